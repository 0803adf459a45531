package molecule;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ResIdentifierTest {

	/** A lipid without an area per lipid entry gives NaN. */
	@Test
	void areaPerLipidOfAListedLipidWithoutEntry() {
		assertEquals(63, ResIdentifier.getAPL("DLPG"));
		// A lipid listed without an area per lipid gives NaN, not 0.
		assertTrue(Double.isNaN(ResIdentifier.getAPL("DOPC")));
	}
}

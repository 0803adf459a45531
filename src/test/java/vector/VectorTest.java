package vector;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VectorTest {

	/** Clones keep every entry, whatever the length. */
	@Test
	void clonesOfTwoAndFourEntries() {
		assertArrayEquals(new double[] {1, 2}, new Vector(1, 2).clone().x);
		assertArrayEquals(new double[] {1, 2, 3, 4}, new Vector(new double[] {1, 2, 3, 4}).clone().x);
		assertArrayEquals(new int[] {1, 2}, new VectorInt(1, 2).clone().x);
		assertArrayEquals(new int[] {1, 2, 3, 4}, new VectorInt(new int[] {1, 2, 3, 4}).clone().x);
	}

	/** No rotation in a tilted basis leaves the vector as it was. */
	@Test
	void zeroRotationInATiltedBasis() {
		// All three angles are zero and the basis vector (1, 1, 1) is not of unit length, so the
		// result must be the input whatever the basis norm.
		Vector v = Vector.rotate(0, 0, 0, new Vector(1, 2, 3), new Vector(1, 1, 1));
		assertArrayEquals(new double[] {1, 2, 3}, v.x, 1e-9);
	}
}

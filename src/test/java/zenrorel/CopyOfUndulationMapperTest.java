/*
 * Builds a one-frame 2 by 2 DLPC system, sums the upper leaflet's grid heights before calling
 * floor, and expects average[1] to equal that sum spread over a 400 by 400 grid.
 */
package zenrorel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import box.Box;
import io.PDBScanner;
import io.PDBScannerTest;
import molecule.MoleculeIndexer;
import testsupport.SystemBuilder;

class CopyOfUndulationMapperTest {

	/** floor() keeps each leaflet's mean grid height; the upper leaflet (1) is not reflected. */
	@Test
	void floorKeepsTheAverages(@TempDir Path dir) throws Exception {
		Path f = dir.resolve("m.gro");
		Files.writeString(f, new SystemBuilder(2, 2, "DLPC").gro(0));
		PDBScannerTest.readAll();
		Box b = PDBScanner.scanAsAtoms(f.toFile());
		CopyOfUndulationMapper um = new CopyOfUndulationMapper(b, new MoleculeIndexer(b));
		double sum = 0;
		for (double[] row : um.atoms[1])
			for (double h : row)
				sum += h;
		um.floor();
		// The divisor assumes atoms[1] is 400 rows of 400 cells.
		assertEquals(sum / (400 * 400), um.average[1], 1e-9);
	}
}

/*
 * Checks how MoleculeIndexer splits indices among threads and how it sorts a SystemBuilder
 * membrane into lipid groups and leaflets.
 */
package molecule;

import static org.junit.jupiter.api.Assertions.*;

import io.PDBScanner;
import io.PDBScannerTest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.SystemBuilder;

class MoleculeIndexerTest {

	@Test
	void rangesAreConsecutiveWithOneRowPerThread() {
		// Seven items over three threads give consecutive rows of 3, 2 and 2, with the extra item
		// in the first row; two items over three threads give the rows shown.
		assertArrayEquals(new int[][] {{0, 1, 2}, {3, 4}, {5, 6}}, MoleculeIndexer.enableMultithreading(3, 7));
		assertArrayEquals(new int[][] {{0}, {1}, {1, 0}}, MoleculeIndexer.enableMultithreading(3, 2));
	}

	/** Leaflets hold the P atom of each lipid; lipid types come in order of appearance. */
	@Test
	void sortsLipidsByTypeAndLeaflet(@TempDir Path dir) throws Exception {
		// This system has two DLPE and one DLPC in each of two leaflets, six lipids in total.
		SystemBuilder sb = new SystemBuilder(3, 1, "DLPE", "DLPC");
		Path f = dir.resolve("m.gro");
		Files.writeString(f, sb.gro(0));
		PDBScannerTest.readAll();
		MoleculeIndexer index = new MoleculeIndexer(PDBScanner.scanAsAtoms(f.toFile()));
		assertArrayEquals(new String[] {"DLPE", "DLPC"}, index.getLipidGroups());
		assertEquals(6, index.noOfLipids());
		Molecule[][][] mol = index.populateLipidTypesAsMolecules();
		for (int l = 0; l < 2; l++) {
			assertEquals(2, mol[0][l].length);
			assertEquals(1, mol[1][l].length);
			for (int i : index.leaflets[l])
				assertTrue(sb.leaflets.get(l).contains(i + 1));
		}
		// The DLPC P atoms are the second entry of each leaflet, one per leaflet.
		assertArrayEquals(new int[] {index.leaflets[0][1], index.leaflets[1][1]}, index.indexAtomType("P", "DLPC"));
	}
}

package box;

import static org.junit.jupiter.api.Assertions.*;

import dorvizo.Charmm;
import io.PDBScanner;
import io.PDBScannerTest;
import io.StdOut;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;

import molecule.Atom;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.SystemBuilder;
import vector.Vector;

class BoxTest {

	/** The bounding box spans the atoms, also where they all lie below zero or above 1000. */
	@Test
	void generatedDimensionsSpanNegativeAndFarCoordinates() {
		Atom[] atoms = new Atom[2];
		for (int i = 0; i < 2; i++) {
			atoms[i] = new Atom(i);
			// x at -50 and -40, y at 2000 and 2005, z at 0 and 3 give spans of 10, 5 and 3.
			atoms[i].setR(new Vector(-50 + 10 * i, 2000 + 5 * i, 3 * i));
		}
		Box b = new Box(atoms, new Vector(3));
		b.generateBoxDims();
		assertArrayEquals(new double[] {10, 5, 3}, b.getDimensions().x, 1e-9);
	}

	/** A box read as atoms groups them into molecules when asked for its peptides. */
	@Test
	void proteinMoleculesOfABoxReadAsAtoms(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(0, 0);
		sb.peptide = 5;
		SystemBuilder.write(dir.resolve("p.gro"), sb.gro(0));
		// The read flags are static, so they are reset in case an earlier test turned some off.
		PDBScannerTest.readAll();
		Box b = PDBScanner.scanAsAtoms(dir.resolve("p.gro").toFile());
		assertEquals(1, b.getProteinMolecules().length);
	}

	/** Without sorting by type (the default, not verbose) the leaflet counts still print. */
	@Test
	void leafletDistributionPrintsWithoutSortingByType(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		SystemBuilder.write(dir.resolve("m.gro"), sb.gro(0));
		PDBScannerTest.readAll();
		StringWriter log = new StringWriter();
		// Output is captured so the leaflet lines can be checked.
		StdOut.out = new PrintWriter(log);
		// The static flag is saved and restored in finally, so later tests see it unchanged even
		// if this one throws.
		boolean sort = MembraneBox.sortLeafletsByType;
		MembraneBox.sortLeafletsByType = false;
		try {
			MembraneBox mb = new MembraneBox(PDBScanner.scanAsAtoms(dir.resolve("m.gro").toFile()), false);
			mb.identifyLipids(new Charmm());
			mb.printLeafletDistrubution();
		} finally {
			MembraneBox.sortLeafletsByType = sort;
		}
		// On failure the message shows the whole log.
		assertTrue(log.toString().contains("Leaflet 2:\t\t4 lipids"), log.toString());
	}
}

/*
 * Tests the older writers through their static switches; each switch is set before a try and
 * restored in finally so that later tests see the defaults.
 */
package io;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;

import java.nio.file.Files;
import java.nio.file.Path;

import molecule.Atom;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vector.Vector;

/** MDWriter_old and PDBWriter_old, whose settings are static. */
class OldWritersTest {

	@TempDir
	Path dir;

	/** Three atoms of one residue at x = 1, 29, 28 in a 30 A box: written at 1, -1, -2. */
	@Test
	void pbcKeepsAResidueWholePastItsFirstShiftedAtom() throws Exception {
		Atom[] atoms = new Atom[3];
		double[] x = {1, 29, 28};
		for (int i = 0; i < 3; i++)
			atoms[i] = MDWriterTest.atom(i, 1, "DLPC", "C2" + i, new Vector(x[i], 5, 5));
		Box b = new Box(atoms, new Vector(30, 30, 30), 0);
		// With pbc on, the residue is kept whole: atom 1 at 29 is written at 29 - 30 = -1, and
		// atom 2 at 28 follows it to 28 - 30 = -2 rather than staying at 28.
		MDWriter_old.pbc = true;
		try {
			MDWriter_old.outputToPDB(b, dir.resolve("o.pdb").toFile());
		} finally {
			MDWriter_old.pbc = false;
		}
		PDBScannerTest.readAll();
		Box r = PDBScanner.scanAsAtoms(dir.resolve("o.pdb").toFile());
		assertEquals(-2, r.getAtom(2).getR().get(0), 1e-9);

		// checkPBC takes the box and its dimensions from static fields, so both are set before it
		// is called for atom 2.
		PDBWriter_old.pbc = true;
		PDBWriter_old.box = b;
		PDBWriter_old.boxDim = b.getDimensions();
		try {
			assertEquals(-2, PDBWriter_old.checkPBC(2).getR().get(0), 1e-9);
		} finally {
			PDBWriter_old.pbc = false;
		}
	}

	/** Residues 5, 5, 5, 6 are renumbered 1, 1, 1, 2. */
	@Test
	void autoResIDCountsResiduesNotAtoms() {
		PDBWriter_old.autoResID = true;
		// savedResID carries the renumbering state between calls; zeroing it makes this run start
		// counting at 1.
		PDBWriter_old.savedResID = 0;
		StringBuilder ids = new StringBuilder();
		try {
			// The first five characters of a .gro line hold the residue number, which is all this
			// loop collects.
			for (int i = 0; i < 4; i++)
				ids.append(PDBWriter_old.atomToGROString(MDWriterTest.atom(i, i < 3 ? 5 : 6, "DLPC", "P", new Vector(3)), i + 1)
						.substring(0, 5).trim());
		} finally {
			PDBWriter_old.autoResID = false;
		}
		assertEquals("1112", ids.toString());
	}
}

/*
 * Writes a two-atom box with MDWriter.writeTrajectory to .gro and to .pdb, reads each file back
 * with PDBScanner and compares time, box, coordinates, residue numbers and names, then one detail
 * particular to each format.
 */
package io;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;

import java.nio.file.Files;
import java.nio.file.Path;

import molecule.Atom;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import vector.Vector;

class MDWriterTest {

	@TempDir
	Path dir;

	/**
	 * Builds an atom from its index, residue id, residue name, atom type and position;
	 * OldWritersTest builds its atoms with this too.
	 */
	static Atom atom(int i, int resID, String name, String type, Vector r) {
		Atom a = new Atom(i);
		a.setResID(resID);
		a.setResName(name);
		a.setAtomType(type);
		a.setR(r);
		return a;
	}

	/** Residues are renumbered from 1 (Writer.autoResID); the ion's element is its name. */
	@ParameterizedTest
	@ValueSource(strings = {"o.gro", "o.pdb"})
	void roundTrip(String name) throws Exception {
		PDBScannerTest.readAll();
		// Writer.autoResID is static; with it set, residues 3 and 7 are written as 1 and 2.
		Writer.autoResID = true;
		Atom c = atom(0, 3, "DLPC", "C21", new Vector(12.3, -4.5, 67.8));
		c.setV(new Vector(1, -2, 3));
		Box b = new Box(new Atom[] {c, atom(1, 7, "CL", "CL", new Vector(1, 2, 3))}, new Vector(50, 60, 70), 5.0);
		Path f = dir.resolve(name);
		MDWriter.writeTrajectory(b, f.toString());
		Box r = PDBScanner.scanAsAtoms(f.toFile());
		assertEquals(5.0, r.getTime());
		assertArrayEquals(new double[] {50, 60, 70}, r.getDimensions().x, 1e-9);
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(b.getAtom(i).getR().x, r.getAtom(i).getR().x, 1e-9);
			assertEquals(i + 1, r.getAtom(i).getResID());
			assertEquals(b.getAtom(i).getResName() + b.getAtom(i).getAtomType(), r.getAtom(i).getResName() + r.getAtom(i).getAtomType());
		}
		// Velocities are checked only for .gro; for .pdb the pattern checks that z is followed by
		// occupancy 1.00 and B factor 0.00, and that the lines end in the element C for the lipid
		// carbon and CL for the ion.
		if (name.endsWith(".gro"))
			assertArrayEquals(new double[] {1, -2, 3}, r.getAtom(0).getV().x, 1e-9);
		else
			assertTrue(Files.readString(f).matches("(?s).*67\\.800  1\\.00  0\\.00 {11}C\n.* {10}CL\n.*"));
	}
}

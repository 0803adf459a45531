/*
 * Reads small .gro and .pdb files with PDBScanner: GRO positions, velocities and box in nm must
 * come back in Angstrom, PDB columns as written, and one scanner must step through a two-frame
 * file one frame per call.
 */
package io;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PDBScannerTest {

	@TempDir
	Path dir;

	/** The read flags are static: other programs' runs may have changed them. */
	public static void readAll() {
		// Turns every static read flag on; other test classes call this before they read a file.
		PDBScanner.readResID = PDBScanner.readResName = PDBScanner.readAtomType = PDBScanner.readLabel
				= PDBScanner.readCoords = PDBScanner.readVelocities = true;
	}

	@Test
	void readsGroFramesInAngstrom() throws Exception {
		readAll();
		// The %s after "t=" takes the frame time; the first atom carries velocities and the second
		// none; the last line is the box in nm.
		String frame = "t= %s\n2\n    1DLPC     P    1   1.000   2.000   3.000  0.1000 -0.2000  0.3000\n"
				+ "    2SOL     OW    2  -1.500  10.250   0.000\n   5.00000   6.00000   7.00000\n";
		Path f = dir.resolve("a.gro");
		// The two frames are at 10 and 20 ps; the second moves the first atom's x from 1.000 to
		// 1.100 nm.
		Files.writeString(f, String.format(frame, "10.0") + String.format(frame.replace("1.000", "1.100"), "20.0"));
		Box b = PDBScanner.scanAsAtoms(f.toFile());
		// scanAsAtoms keeps the first frame: the box of 5, 6, 7 nm reads 50, 60, 70 Angstrom, and
		// velocity 0.1 reads 1, scaled by ten like the positions.
		assertEquals(10.0, b.getTime());
		assertArrayEquals(new double[] {50, 60, 70}, b.getDimensions().x, 1e-9);
		assertArrayEquals(new double[] {10, 20, 30}, b.getAtom(0).getR().x, 1e-9);
		assertArrayEquals(new double[] {1, -2, 3}, b.getAtom(0).getV().x, 1e-9);
		assertArrayEquals(new double[] {-15, 102.5, 0}, b.getAtom(1).getR().x, 1e-9);
		assertNull(b.getAtom(1).getV());
		// The atom listed as number 2 in the file comes back with index 1.
		assertEquals("2 SOL OW 1", b.getAtom(1).getResID() + " " + b.getAtom(1).getResName() + " "
				+ b.getAtom(1).getAtomType() + " " + b.getAtom(1).getIndex());

		// A new scanner starts at the top of the file: two calls to scanFrame leave the second
		// frame in b (20 ps, x = 1.100 nm = 11 Angstrom), and a third call returns false at the
		// end of the file.
		PDBScanner scanner = new PDBScanner(f.toFile());
		assertTrue(scanner.scanFrame(b));
		assertTrue(scanner.scanFrame(b));
		assertEquals(20.0, b.getTime());
		assertEquals(11.0, b.getAtom(0).getR().get(0), 1e-9);
		assertFalse(scanner.scanFrame(b));
	}

	@Test
	void readsPdbColumns() throws Exception {
		readAll();
		Path f = dir.resolve("a.pdb");
		Files.writeString(f, "CRYST1   50.000   60.000   70.000  90.00  90.00  90.00 P 1           1\n"
				+ "ATOM      1  C31 DLPCB   7      -1.500  10.250   3.000  1.00  0.00           C\nEND\n");
		Box b = PDBScanner.scanAsAtoms(f.toFile());
		assertArrayEquals(new double[] {50, 60, 70}, b.getDimensions().x, 1e-9);
		// PDB coordinates are already in Angstrom and are read unscaled; the character after the
		// residue name is read as the label, B here.
		assertArrayEquals(new double[] {-1.5, 10.25, 3}, b.getAtom(0).getR().x, 1e-9);
		assertEquals("7 DLPC C31 B", b.getAtom(0).getResID() + " " + b.getAtom(0).getResName() + " "
				+ b.getAtom(0).getAtomType() + " " + b.getAtom(0).getLabel());
	}
}

/*
 * Runs structure-editing programs as separate processes on SystemBuilder systems, then reads each
 * output back as molecules to check box size, molecule counts and positions. write and run both
 * parse through PDBScanner.scanAsMolecules, so input and output are compared in the same form.
 * count reduces a box to a sorted map of residue names, which lets the expected compositions be
 * compared as strings. Several tests also check that a missing or invalid input makes the program
 * exit with code 1.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;

import io.PDBScanner;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import molecule.Molecule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

/** SplitBox, ShrinkBox, ShrinkMembrane, MergeBox and MutateResidue on SystemBuilder structures. */
class StructureEditTest {

	/**
	 * Writes the time-0 frame and parses it back, so the test compares the program's output with
	 * the input as the scanner reads it.
	 */
	static Box write(Path dir, String name, SystemBuilder sb) throws Exception {
		SystemBuilder.write(dir.resolve(name), sb.gro(0));
		return PDBScanner.scanAsMolecules(dir.resolve(name).toFile());
	}

	/**
	 * Asserts a zero exit code, showing the program's output if it fails, before parsing the
	 * output file named by out.
	 */
	static Box run(Path dir, String out, String program, String... args) throws Exception {
		ProgramRunner run = ProgramRunner.run(dir, "programs." + program, args);
		assertEquals(0, run.exitCode, run.output);
		return PDBScanner.scanAsMolecules(dir.resolve(out).toFile());
	}

	/** Molecules per residue name, e.g. {CL=2, DLPC=4, ...}. */
	static String count(Box b) {
		// The TreeMap keeps names sorted, so the string form is fixed; each molecule is counted
		// under its first atom's residue name.
		Map<String, Integer> n = new TreeMap<String, Integer>();
		for (Molecule m : b.getMoleculeArray())
			n.merge(m.getAtom(0).getResName(), 1, Integer::sum);
		return n.toString();
	}

	/**
	 * An n×n DLPC/DLPE bilayer with 40 waters and kOut and clOut set to 2.
	 */
	static SystemBuilder bilayer(int n) {
		SystemBuilder sb = new SystemBuilder(n, n, "DLPC", "DLPE");
		sb.waters = 40;
		sb.kOut = sb.clOut = 2;
		return sb;
	}

	@Test
	void splitDoubleBilayerIntoTwoBilayers(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 1, "DLPC", "DLPE");
		sb.doubleBilayer = true;
		sb.waters = 20;
		Box in = write(dir, "db.gro", sb);
		Box box2 = run(dir, "box2.gro", "SplitBox", "-f", "db.gro", "-z");
		// SplitBox also writes box1.gro, which run does not return.
		Box box1 = PDBScanner.scanAsMolecules(dir.resolve("box1.gro").toFile());
		double half = in.getDimensions().get(2) / 2;
		assertEquals(half, box1.getDimensions().get(2), 1e-6);
		assertEquals(half, box2.getDimensions().get(2), 1e-6);
		assertEquals("{DLPC=2, DLPE=2, SOL=20}", count(box1));
		assertEquals("{DLPC=2, DLPE=2, SOL=20}", count(box2));
		// the upper bilayer's first lipid, moved down by half the box
		Molecule lipid = in.getMolecule(4);
		// Atom 0 of box2 is that lipid's first atom, lowered by half the original box height.
		assertEquals(lipid.getAtom(0).getR().get(2) - half, box2.getAtom(0).getR().get(2), 1e-6);

		ProgramRunner missing = ProgramRunner.run(dir, "programs.SplitBox", "-f", "missing.gro");
		assertEquals(1, missing.exitCode);
		assertTrue(missing.output.contains("Unable to find input file: missing.gro"), missing.output);
	}

	@Test
	void shrinkBoxDropsTheTopWaterAndCentresTheBilayer(@TempDir Path dir) throws Exception {
		Box in = write(dir, "bilayer.gro", bilayer(2));
		Box out = run(dir, "shrunk.gro", "ShrinkBox", "-f", "bilayer.gro", "-z", "60", "-o", "shrunk.gro");
		assertEquals(60, out.getDimensions().get(2), 1e-6);
		// the top water layer (centres at 62.8 Ang) goes
		assertEquals("{CL=1, DLPC=4, DLPE=4, K=1, SOL=20}", count(out));
		// midplane 32.2 -> 30: the lipids move down 2.2, the bottom water wraps to the top
		assertEquals(in.getAtom(0).getR().get(2) - 2.2, out.getAtom(0).getR().get(2), 1e-6);
		// The first molecule after the eight lipids is the bottom water: 1.6 - 2.2 = -0.6 Å wraps
		// by +60 to 59.4 Å.
		assertEquals(1.6 - 2.2 + 60, out.getMolecule(8).getGeocenter(2), 0.01);

		// Without -z the program exits with 1 and writes no output file.
		ProgramRunner noHeight = ProgramRunner.run(dir, "programs.ShrinkBox", "-f", "bilayer.gro", "-o", "none.gro");
		assertEquals(1, noHeight.exitCode, noHeight.output);
		assertFalse(dir.resolve("none.gro").toFile().exists());
	}

	@Test
	void shrinkMembraneKeepsAPatch(@TempDir Path dir) throws Exception {
		write(dir, "bilayer.gro", bilayer(4));
		Box out = run(dir, "output.gro", "ShrinkMembrane", "-f", "bilayer.gro", "-lipids", "4");
		assertEquals(16, out.getDimensions().get(0), 1e-6);
		assertEquals(16, out.getDimensions().get(1), 1e-6);
		// 4 lipids a leaflet; 5 of each row of 10 waters, two rows a side; the ions in the patch
		assertEquals("{CL=2, DLPC=4, DLPE=4, K=2, SOL=20}", count(out));
	}

	@Test
	void mergeBoxStacksACopyAndRefusesADoubleBilayer(@TempDir Path dir) throws Exception {
		Box in = write(dir, "bilayer.gro", bilayer(2));
		Box out = run(dir, "output.gro", "MergeBox", "-f", "bilayer.gro");
		double h = in.getDimensions().get(2);
		assertEquals(2 * h, out.getDimensions().get(2), 1e-6);
		int n = in.noOfAtoms();
		assertEquals(2 * n, out.noOfAtoms());
		// The last atom of the stacked copy is the input's last atom raised by one box height h.
		assertEquals(in.getAtom(n - 1).getR().get(2) + h, out.getAtom(2 * n - 1).getR().get(2), 1e-6);

		// Running MergeBox again on its own output is refused.
		ProgramRunner again = ProgramRunner.run(dir, "programs.MergeBox", "-f", "output.gro", "-o", "x.gro");
		assertEquals(1, again.exitCode);
		assertTrue(again.output.contains("already is a double bilayer"), again.output);
	}

	@Test
	void mutateResidueSuperposesTheCopy(@TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer(3);
		sb.peptide = 5;
		Box in = write(dir, "peptide.gro", sb);
		// the helix repeats its residues rigidly, so LEU 2 superposed on LYS 3 lands on its atoms
		Box out = run(dir, "output.gro", "MutateResidue", "-f", "peptide.gro", "-resid_to_copy", "2",
				"-resname_to_copy", "LEU", "-resid_to_mutate", "3", "-resname_to_mutate", "LYS");
		// The atom count stays the same, and the loop takes atoms 14 to 20 as residue 3, the third
		// block of seven atoms.
		assertEquals(in.noOfAtoms(), out.noOfAtoms());
		for (int i = 14; i < 21; i++) {
			assertEquals("LEU", out.getAtom(i).getResName());
			assertEquals(3, out.getAtom(i).getResID());
			for (int d = 0; d < 3; d++)
				assertEquals(in.getAtom(i).getR().get(d), out.getAtom(i).getR().get(d), 0.03);
		}
	}
}

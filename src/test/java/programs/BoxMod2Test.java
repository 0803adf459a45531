package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import box.Box;
import io.PDBScanner;
import molecule.Atom;
import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class BoxMod2Test {

	@Test
	void concentrationAndCharge(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 100;
		// The input starts with 2 K and 2 CL.
		sb.kOut = sb.clOut = 2;
		SystemBuilder.write(dir.resolve("in.gro"), sb.gro(0));
		// 2 pairs for 100 waters at 1.11 mol/L and an anion against -charge 1: a CL replaces a water
		ProgramRunner run = ProgramRunner.run(dir, "programs.BoxMod2", "-f", "in.gro", "-conc", "1.11", "-charge", "1",
				"-o", "out.gro");
		assertEquals(0, run.exitCode, run.output);
		// Two pairs plus one anion make 2 K and 3 CL. Net charge is 0 once -charge 1 is counted.
		assertTrue(run.output.contains("SOL           99\nK              2\nCL             3\n\nNet charge (with -charge 1): 0\n"
				+ "Lower compartment: 1 cations, 1 anions\nUpper compartment: 1 cations, 2 anions"), run.output);
		Box b = PDBScanner.scanAsAtoms(dir.resolve("out.gro").toFile());
		// A 3-atom water becomes a 1-atom CL, so the file loses 2 atoms.
		assertEquals(PDBScanner.scanAsAtoms(dir.resolve("in.gro").toFile()).noOfAtoms() - 2, b.noOfAtoms());
		// the new CL, last, in place of the upper compartment's first water's oxygen
		Atom cl = b.getAtom(b.noOfAtoms() - 1);
		assertEquals("CL (1.6, 1.6, 69.2)", String.format("%s (%.1f, %.1f, %.1f)", cl.getAtomType(), cl.getR().get(0),
				cl.getR().get(1), cl.getR().get(2)));
	}

	@Test
	void imbalanceOfADoubleBilayer(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 1, "DLPC", "DLPE");
		sb.doubleBilayer = true;
		sb.waters = 24;
		sb.kIn = sb.clOut = 3;
		sb.kOut = sb.clIn = 1;
		SystemBuilder.write(dir.resolve("in.gro"), sb.gro(0));
		// 4 cations (1 outside) and an odd imbalance: one more pair, then cations move out until
		// outside - inside = 3; 2 inner K become water, 3 outer and 1 inner water become ions
		ProgramRunner run = ProgramRunner.run(dir, "programs.BoxMod2", "-f", "in.gro", "-imbalance", "3", "-o", "out.gro");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Inner compartment: 1 cations, 2 anions\nOuter compartment: 4 cations, 3 anions"),
				run.output);
		Box b = PDBScanner.scanAsAtoms(dir.resolve("out.gro").toFile());
		int water = 0, hydrogens = 0, inner = 0, outer = 0;
		for (int i = 0; i < b.noOfAtoms(); i++) {
			Atom a = b.getAtom(i);
			// Scanned positions are in Angstrom, while sb.midplanes is in nm, hence the division
			// by 10.
			double z = a.getR().get(2) / 10;
			water += a.getAtomType().equals("OW") ? 1 : 0;
			hydrogens += a.getAtomType().matches("HW[12]") ? 1 : 0;
			// A K between the two midplanes counts as inner; any other K counts as outer.
			if (a.getAtomType().equals("K") && z > sb.midplanes[0] && z < sb.midplanes[1])
				inner++;
			else if (a.getAtomType().equals("K"))
				outer++;
		}
		// Each remaining water carries two HW hydrogens, so 92 = 2 x 46.
		assertArrayEquals(new int[] {46, 92, 1, 4}, new int[] {water, hydrogens, inner, outer});
	}
}

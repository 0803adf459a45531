package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import box.Box;
import io.PDBScanner;
import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class BoxModTest {

	static int count(Box b, String atomType) {
		int n = 0;
		for (int i = 0; i < b.noOfAtoms(); i++)
			n += b.getAtom(i).getAtomType().equals(atomType) ? 1 : 0;
		return n;
	}

	@Test
	void removesIonsAndAWaterSlice(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 100;
		sb.kOut = sb.clOut = 4;
		SystemBuilder.write(dir.resolve("in.gro"), sb.gro(0));
		// 1 pair for 100 waters at 0.555 mol/L, plus a cation against -net -1
		ProgramRunner run = ProgramRunner.run(dir, "programs.BoxMod", "-f", "in.gro", "-o", "out.pdb", "-ions",
				"-conc", "0.555", "-net", "-1", "-slice", "6.4");
		assertEquals(0, run.exitCode, run.output);
		Box b = PDBScanner.scanAsAtoms(dir.resolve("out.pdb").toFile());
		// sb.box is in nm, so x10 gives Angstrom, and the height drops by exactly the 6.4 slice.
		assertEquals(sb.box[2] * 10 - 6.4, b.getDimensions().get(2), 1e-3);
		// water layers at 1.6, 4.8 (bottom), 69.2, 72.4 (top): the 1.6 one is within 3.2 of the
		// water's middle (z = 0); 72.4 wraps to 1.6, 3.2 from 4.8 across the closed gap
		assertEquals(75, count(b, "OW"));
		// One pair plus one extra cation for net -1 leaves 2 K and 1 CL.
		assertEquals(2, count(b, "K"));
		assertEquals(1, count(b, "CL"));
		TreeSet<Double> z = new TreeSet<Double>();
		for (int i = 0; i < b.noOfAtoms(); i++)
			if (b.getAtom(i).getAtomType().matches("OW|P|CL"))
				z.add(b.getAtom(i).getR().get(2));
		// P planes unmoved; the kept upper CL (75.6, in the slab) at the slab's edge, 74.0 - 70.8
		assertEquals("[1.6, 3.2, 4.8, 16.6, 60.6, 69.2]", z.toString());
	}

	@Test
	void missingStructure(@TempDir Path dir) throws Exception {
		ProgramRunner run = ProgramRunner.run(dir, "programs.BoxMod", "-f", "none.gro", "-ions");
		// A missing input file must end with exit code 1 and this message.
		assertEquals(1, run.exitCode);
		assertTrue(run.output.contains("Unable to find input file: none.gro"), run.output);
	}
}

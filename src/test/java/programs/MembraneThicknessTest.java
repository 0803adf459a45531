/*
 * Runs MembraneThickness as a separate process on SystemBuilder bilayers and reads back the sets
 * in thickness.agr. One test gives it a two-frame double-bilayer trajectory and expects one set
 * per bilayer, with one point per frame. The other checks the thickness of a DLPC/DLPG bilayer
 * under the CHARMM and Martini force fields.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class MembraneThicknessTest {

	@Test
	void eachBilayerEachFrame(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 1, "DLPC", "DLPE");
		sb.doubleBilayer = true;
		sb.waters = 24;
		String first = sb.gro(0);
		// The shift is set only after the first frame is built, so only the frame at time 10
		// carries it.
		sb.shift = 0.1;
		SystemBuilder.write(dir.resolve("double.gro"), first);
		SystemBuilder.write(dir.resolve("frames.gro"), first, sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.MembraneThickness", "-f", "double.gro", "-t", "frames.gro");
		assertEquals(0, run.exitCode, run.output);
		// double bilayer detected; P-P 44 A, then the upper leaflets 1 A higher
		ArrayList<XmgraceDataSet> sets = XmgraceReader.readFile(dir.resolve("thickness.agr").toString());
		assertEquals(2, sets.size());
		for (XmgraceDataSet bilayer : sets) {
			assertEquals(44, bilayer.getY(0), 1e-6);
			// The second point's x is that frame's time, 10.
			assertEquals(10, bilayer.getX(1), 1e-9);
			assertEquals(45, bilayer.getY(1), 1e-6);
		}
	}

	/** DLPG's head (P, and OC3 or PO4, GL0) from the built-in library, CHARMM and Martini */
	@Test
	void dlpcDlpgBilayer(@TempDir Path dir) throws Exception {
		// Both passes share one directory, and each pass rewrites bilayer.gro before the program
		// reads it.
		for (String ff : new String[] {"CHARMM", "Martini"}) {
			SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPG");
			sb.ff = ff;
			SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
			ProgramRunner run = ProgramRunner.run(dir, "programs.MembraneThickness", "-f", "bilayer.gro", "-ff", ff);
			assertEquals(0, run.exitCode, run.output);
			assertEquals(44, XmgraceReader.readFile(dir.resolve("thickness.agr").toString()).get(0).getY(0), 1e-6);
		}
	}
}

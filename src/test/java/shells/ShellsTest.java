/*
 * Runs Zenrorel2's -shells analysis on a 4 x 4 bilayer with a peptide at the box centre. It checks
 * lipid counts, order parameters and headgroup angles for the shell and its control, and the error
 * exit when the box holds no peptide.
 */
package shells;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class ShellsTest {

	static ArrayList<XmgraceDataSet> read(Path dir, String file) {
		return XmgraceReader.readFile(dir.resolve(file).toString());
	}

	@Test
	void shellAndControlOfAPeptide(@TempDir Path dir) throws Exception {
		// types[(i+j)%5]: the 4 sites around the peptide are all DLPC (DLPE is type 0)
		SystemBuilder sb = new SystemBuilder(4, 4, "DLPE", "DLPE", "DLPC", "DLPC", "DLPC");
		sb.waters = 40;
		sb.peptide = 20;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		// The file holds two identical frames, at 0 and 10 ps.
		SystemBuilder.write(dir.resolve("frames.gro"), sb.gro(0), sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "frames.gro",
				"-shells", "-rad", "4", "-order", "-angles");
		assertEquals(0, run.exitCode, run.output);

		ArrayList<XmgraceDataSet> count = read(dir, "shell-lipids.agr");
		for (int f = 0; f < 2; f++) {
			assertEquals(10 * f, count.get(0).getX(f), 1e-9);
			assertEquals(0, count.get(0).getY(f), 1e-9);
			// The nearest site centres lie sqrt(0.4^2 + 0.4^2) = 0.57 nm from the box centre,
			// beyond the builder's 0.5 nm cut, so all four stay. Over two leaflets they give 8.
			assertEquals(8, count.get(1).getY(f), 1e-9);
		}
		ArrayList<XmgraceDataSet> order = read(dir, "saturated-order-parameters.agr");
		assertEquals(2, order.size());
		for (XmgraceDataSet set : order)
			assertEquals(SystemBuilder.SCD, set.getY(0), 1e-3);
		assertEquals(SystemBuilder.SCD, read(dir, "DLPE1_control.agr").get(0).getY(0), 1e-3);

		// sets: DLPE, DLPC of the shell, then of the control; the shell holds no DLPE
		ArrayList<XmgraceDataSet> angles = read(dir, "headgroup-angles.agr");
		assertEquals(4, angles.size());
		for (int s = 0; s < 4; s++)
			for (int i = 0; i < angles.get(s).size(); i++)
				assertEquals(s > 0 && angles.get(s).getX(i) == -36.5 ? 1 : 0, angles.get(s).getY(i), 1e-9, "set " + s);
	}

	@Test
	void noPeptide(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC");
		sb.waters = 40;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-shells", "-order");
		assertEquals(1, run.exitCode, run.output);
		assertTrue(run.output.contains("-shells needs a peptide in the box"), run.output);
	}
}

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

class PeptideLipidShellsTest {

	static ArrayList<XmgraceDataSet> read(Path dir, String file) {
		return XmgraceReader.readFile(dir.resolve(file).toString());
	}

	@Test
	void allOverATrajectory(@TempDir Path dir) throws Exception {
		// types[(i+j)%5]: the 4 sites around the peptide are all DLPC (DLPE is type 0)
		SystemBuilder sb = new SystemBuilder(4, 4, "DLPE", "DLPE", "DLPC", "DLPC", "DLPC");
		sb.waters = 40;
		sb.peptide = 20;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		SystemBuilder.write(dir.resolve("frames.gro"), sb.gro(0), sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.PeptideLipidShells", "-f", "bilayer.gro", "-t", "frames.gro",
				"-all", "-rad", "4");
		assertEquals(0, run.exitCode, run.output);

		// the peptide's centre lies just above the midplane: its shell is those 4 DLPC of the upper leaflet
		ArrayList<XmgraceDataSet> count = read(dir, "shell-composition.agr");
		// X is the frame time (0, then 10). Set 0 counts DLPE and set 1 counts DLPC.
		for (int f = 0; f < 2; f++) {
			assertEquals(10 * f, count.get(1).getX(f), 1e-9);
			assertEquals(0, count.get(0).getY(f), 1e-9);
			assertEquals(4, count.get(1).getY(f), 1e-9);
		}
		// shell and control: deuterium and gmx order S_CD
		for (String file : new String[] {"saturated-order-parameters.agr", "DLPC1_g_order.agr", "DLPC2_g_order.agr"}) {
			ArrayList<XmgraceDataSet> sets = read(dir, file);
			// Each file has two sets, shell and control, and every carbon must match
			// SystemBuilder.SCD to 1e-3.
			assertEquals(2, sets.size(), file);
			for (XmgraceDataSet set : sets)
				for (int c = 0; c < set.size(); c++)
					assertEquals(SystemBuilder.SCD, set.getY(c), 1e-3, file);
		}
		// P->N 36.87 deg to the plane (bin 36.5); sets: DLPE, DLPC by leaflet
		ArrayList<XmgraceDataSet> shell = read(dir, "headgroup-angles_shell.agr");
		for (int s = 0; s < 4; s++)
			for (int i = 0; i < shell.get(s).size(); i++)
				assertEquals(s == 3 && shell.get(s).getX(i) == 36.5 ? 1 : 0, shell.get(s).getY(i), 1e-9, "set " + s);
		for (XmgraceDataSet set : read(dir, "headgroup-angles_control.agr"))
			for (int i = 0; i < set.size(); i++)
				assertTrue(set.getY(i) == 0 || set.getX(i) == 36.5);
	}

	/** Berger tails: the deuterium files start at C12 (x = 1), and gmx order's too */
	@Test
	void gromosOrderOfBothKinds(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(3, 2, "DMPC");
		sb.ff = "GROMOS";
		sb.peptide = 20;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		// The force field is given in lower case here.
		ProgramRunner run = ProgramRunner.run(dir, "programs.PeptideLipidShells", "-f", "bilayer.gro", "-ff", "gromos", "-order");
		assertEquals(0, run.exitCode, run.output);
		// x = 1 is C12, the first carbon reported for these tails.
		assertEquals(1, read(dir, "DMPC1_shell.agr").get(0).getX(0), 1e-9);
		assertEquals(1, read(dir, "DMPC1_g_order.agr").get(0).getX(0), 1e-9);
	}

	@Test
	void unknownScanIsRefused(@TempDir Path dir) throws Exception {
		// No bilayer.gro is written. The test relies only on the option message and exit code 1.
		ProgramRunner run = ProgramRunner.run(dir, "programs.PeptideLipidShells", "-f", "bilayer.gro", "-scan", "tails");
		assertEquals(1, run.exitCode, run.output);
		assertTrue(run.output.contains("Unrecognised option: -scan tails"), run.output);
	}
}

package zenrorel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

/**
 * -thickness, -flipflop, -voltage and the leaflet options through Zenrorel2.
 */
class Zenrorel2FlagsTest {

	static double[] ys(Path dir, String file, int set) {
		XmgraceDataSet s = XmgraceReader.readFile(dir.resolve(file).toString()).get(set);
		double[] y = new double[s.size()];
		for (int i = 0; i < y.length; i++)
			y[i] = s.getY(i);
		return y;
	}

	/** An .xtc of a bilayer whose upper leaflet moves up 1 A a frame; lipid 0 (DLPC) flips at 20 ps. */
	@Test
	void singleBilayerTrajectory(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 40;
		sb.kOut = sb.clOut = 2;
		String[] frames = new String[3];
		for (int f = 0; f < 3; f++) {
			// Each 0.1 nm of shift adds 1 A of thickness, giving 44, 45 and 46 A.
			sb.shift = 0.1 * f;
			// A flip of -1 flips no lipid; only the last frame flips lipid 0.
			sb.flip = f == 2 ? 0 : -1;
			frames[f] = sb.gro(10 * f);
		}
		SystemBuilder.write(dir.resolve("bilayer.gro"), frames[0]);
		SystemBuilder.write(dir.resolve("frames.gro"), frames);
		// gmx must be on the PATH; its output goes to gmx.log so that it stays out of the test
		// output.
		assertEquals(0, new ProcessBuilder("gmx", "trjconv", "-f", "frames.gro", "-o", "traj.xtc").directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("gmx.log").toFile()).start().waitFor());

		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "traj.xtc",
				"-ldm", "vector", "-updatedt", "10", "-v", "-thickness", "-flipflop", "-voltage");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Flip-flop detected\nLeaflet distribution: \n\tLeaflet 1:\t\t3 lipids\n\tDLPC\t1 lipids"),
				run.output);
		assertArrayEquals(new double[] {44, 45, 46}, ys(dir, "thickness.agr", 0), 1e-6);
		// One lipid changing leaflet moves the leaflet count difference from 0 to 2.
		assertArrayEquals(new double[] {0, 0, 2}, ys(dir, "leaflet-symmetry.agr", 0), 0);
		// K and CL are both 2 outside, so there is no net charge and no voltage.
		assertArrayEquals(new double[] {0, 0, 0}, ys(dir, "voltage.agr", 0), 0);
	}

	/** Cholesterol (CHL1, built as a lipid) has no tails to count: the straight DLPC tails are all gel. */
	@Test
	void gelLeavesCholesterolOut(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("chl.gro"), new SystemBuilder(2, 2, "DLPC", "CHL1").gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "chl.gro", "-gel");
		assertEquals(0, run.exitCode, run.output);
		// gel.agr has three sets, and each must read 100 in its first point.
		for (int set = 0; set < 3; set++)
			assertEquals(100, ys(dir, "gel.agr", set)[0], 1e-9);
	}

	/**
	 * A double bilayer, inner compartment +2 e (3 K, 1 CL), outer -2 e, lipid 0 (DLPC, leaflet 1 in
	 * the index file) mirrored into leaflet 2.
	 */
	@Test
	void doubleBilayer(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 1, "DLPC", "DLPE");
		sb.doubleBilayer = true;
		sb.waters = 24;
		// Inside, 3 K and 1 CL give +2 e; outside, 1 K and 3 CL give -2 e.
		sb.kIn = sb.clOut = 3;
		sb.kOut = sb.clIn = 1;
		sb.flip = 0;
		SystemBuilder.write(dir.resolve("db.gro"), sb.gro(0));
		sb.index(dir.resolve("leaflets.ndx"));

		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "db.gro", "-thickness", "-flipflop",
				"-voltage");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Double bilayer system\nLeaflet distribution: \n\tLeaflet 1:\t\t1 lipids"), run.output);
		for (int b = 0; b < 2; b++)
			assertEquals(44, ys(dir, "thickness.agr", b)[0], 1e-6);
		List<XmgraceDataSet> symmetry = XmgraceReader.readFile(dir.resolve("leaflet-symmetry.agr").toString());
		// Set 0 is the bilayer holding the mirrored lipid, with a difference of 2; the other
		// bilayer stays symmetric.
		assertEquals(2, symmetry.get(0).getY(0));
		assertEquals(0, symmetry.get(1).getY(0));
		// V = (q_in - q_out) / 2 / (2 c A): 2 e / (2 * 1 uF/cm^2 * 1.6 x 0.8 nm^2) = 12517.0 mV
		assertEquals(1.602176634e-19 / (1e-6 * 1.28e-14) * 1e3, ys(dir, "voltage.agr", 0)[0], 1e-6);

		// the index file keeps lipid 0 in leaflet 1
		run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "db.gro", "-db", "-ldm", "index", "-n", "leaflets.ndx",
				"-thickness");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Leaflet 1:\t\t2 lipids"), run.output);
		// With -db and the index file there are four leaflets of 2 lipids each.
		assertTrue(run.output.contains("Leaflet 4:\t\t2 lipids"), run.output);

		run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "db.gro", "-ldm", "index", "-n", "leaflets.ndx",
				"-updatedt", "10", "-thickness");
		// Index leaflets are fixed, so combining them with -updatedt must end with exit code 1.
		assertEquals(1, run.exitCode, run.output);
		assertTrue(run.output.contains("You cannot use argument -ldm index with -updatedt"), run.output);
	}
}

package order;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

/** Zenrorel2 -order -hist on tilted GROMOS and Martini bilayers; hand values in SystemBuilder.uaLipid. */
class OtherForceFieldsOrderTest {

	static XmgraceDataSet read(Path dir, String file) {
		return XmgraceReader.readFile(dir.resolve(file).toString()).get(0);
	}

	static void check(Path dir, String file, double... values) {
		XmgraceDataSet set = read(dir, file);
		assertEquals(values.length, set.size(), file);
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], set.getY(i), 1e-9, file + " " + i);
	}

	/**
	 * Builds a tilted 2-per-side bilayer of the given types and runs Zenrorel2 on it. u.lib is
	 * always passed, so each test writes one first, even if empty.
	 */
	static ProgramRunner run(Path dir, String ff, String... types) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, types);
		sb.ff = ff;
		sb.tilt = true;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		return ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-ff", ff, "-lib", "u.lib", "-order", "-hist");
	}

	/** Berger DMPC, and POPC from the library with a double bond C15=C16 in tail 1, whose single H lies
	 * along the H-C-H bisector (x): -0.5 there instead of -0.14. */
	@Test
	void gromosBergerBilayer(@TempDir Path dir) throws Exception {
		// Tails are listed as C11 to C114 and C21 to C214, with four carbons marking the double
		// bond.
		String lib = "Identifier = POPC\nForceField = GROMOS\nHeadgroupAtoms = N P\nReferenceAtoms = P N\nUnsat1 = C14 C15 C16 C17\n";
		for (int t = 1; t <= 2; t++) {
			lib += "Tail" + t + " =";
			for (int k = 1; k <= 14; k++)
				lib += " C" + t + k;
			lib += "\n";
		}
		Files.writeString(dir.resolve("u.lib"), lib);
		ProgramRunner run = run(dir, "GROMOS", "DMPC", "POPC");
		assertEquals(0, run.exitCode, run.output);
		// Each per-tail file holds 12 values.
		double[] s1 = new double[12], s2 = new double[12], sat = new double[12];
		java.util.Arrays.fill(s1, -0.14);
		java.util.Arrays.fill(s2, -0.32);
		java.util.Arrays.fill(sat, -0.26); // DMPC1, DMPC2, POPC2
		check(dir, "DMPC1.agr", s1);
		check(dir, "DMPC2.agr", s2);
		check(dir, "POPC2.agr", s2);
		// With the first point at C12, indices 3 and 4 are C15 and C16, the carbons of the double
		// bond.
		s1[3] = s1[4] = -0.5;
		check(dir, "unsaturated-order-parameters.agr", s1);
		check(dir, "saturated-order-parameters.agr", sat);
		// tail 1's H at acos(+-.6*sqrt(2/3)) = 60.67 and 119.33 degrees
		XmgraceDataSet hist = read(dir, "histograms/DMPC_C12.agr");
		// Tail 1's hydrogens split evenly between the two angles, half in each bin.
		assertEquals(0.5, hist.getY(60), 1e-9);
		assertEquals(0.5, hist.getY(119), 1e-9);
	}

	/** Two Martini lipid types; each bond leans 36.87 deg from its leaflet's normal: P2 = 0.46. */
	@Test
	void martiniBilayerOfTwoTypes(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("u.lib"), "");
		ProgramRunner run = run(dir, "Martini", "DLPC", "DMPC");
		assertEquals(0, run.exitCode, run.output);
		for (String f : new String[] {"DLPC1.agr", "DLPC2.agr", "DMPC1.agr", "DMPC2.agr", "saturated-order-parameters.agr"})
			check(dir, f, 0.46, 0.46);
		// Every bond of this bead pair falls in the 36-degree bin.
		assertEquals(1, read(dir, "histograms/DMPC_C2B.agr").getY(36), 1e-9);
	}
}

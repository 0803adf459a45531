/*
 * Runs Zenrorel2 in a child JVM on membranes written by SystemBuilder and checks the .agr files it
 * leaves against values that follow from the builder's fixed geometry: 0.8 nm lipid spacing, a 4.4
 * nm P-P thickness, P->N at 36.87 degrees to the plane and S_CD of -0.5. Multi-frame inputs are
 * written as several .gro frames, and some tests convert them to .xtc with the external gmx
 * trjconv, which must exit with 0. The program's merged output serves as each assertion message.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class Zenrorel2Test {

	static SystemBuilder bilayer() {
		// The 2 x 2 sites take their types by (i+j)%2, so each leaflet holds 2 DLPC and 2 DLPE as
		// a checkerboard; the 40 waters, 2 K and 2 CL are split below and above the bilayer.
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 40;
		sb.kOut = 2;
		sb.clOut = 2;
		return sb;
	}

	static ArrayList<XmgraceDataSet> read(Path dir, String file) {
		return XmgraceReader.readFile(dir.resolve(file).toString());
	}

	@Test
	void analysesOfOneStructure(@TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer();
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		// index() reads the leaflets filled by the last gro() call, so gro must run first.
		sb.index(dir.resolve("leaflets.ndx"));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-n", "leaflets.ndx",
				"-ldm", "index", "-apl", "-gel", "-entropy", "-angles", "-order");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Leaflet 1:\t\t4 lipids\n\tDLPC\t2 lipids\n\tDLPE\t2 lipids"), run.output);
		assertTrue(Files.exists(dir.resolve("log.txt")));
		// 1.6 x 1.6 nm box, 4 lipids a leaflet
		assertEquals(64, read(dir, "apl.agr").get(0).getY(0), 1e-9);
		assertEquals(100, read(dir, "gel.agr").get(0).getY(0), 1e-9);
		assertEquals(2, read(dir, "entropy.agr").get(0).size() + read(dir, "entropy-scaled.agr").get(0).size());
		for (String file : new String[] {"DLPC1.agr", "DLPE2.agr", "saturated-order-parameters.agr"}) {
			XmgraceDataSet carbons = read(dir, file).get(0);
			// Every tail hydrogen lies in its carbon's xy plane, so each carbon's order parameter
			// is -0.5.
			assertEquals(10, carbons.size(), file);
			for (int c = 0; c < carbons.size(); c++)
				assertEquals(SystemBuilder.SCD, carbons.getY(c), 1e-3, file);
		}
		// every P->N vector lies 36.87 degrees off the plane: one bin, centred at -36.5
		XmgraceDataSet angles = read(dir, "headgroup-angles.agr").get(1);
		for (int i = 0; i < angles.size(); i++)
			assertEquals(angles.getX(i) == -36.5 ? 1 : 0, angles.getY(i), 1e-9);
	}

	@Test
	void oneValueEachFrameOfAnXtc(@TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer();
		String[] frames = new String[3];
		for (int f = 0; f < 3; f++) {
			sb.shift = 0.1 * f;
			frames[f] = sb.gro(10 * f);
		}
		SystemBuilder.write(dir.resolve("bilayer.gro"), frames[0]);
		SystemBuilder.write(dir.resolve("frames.gro"), frames);
		// Converts the three-frame .gro into an .xtc; gmx's own output goes to gmx.log.
		Process trjconv = new ProcessBuilder("gmx", "trjconv", "-f", "frames.gro", "-o", "traj.xtc")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("gmx.log").toFile()).start();
		assertEquals(0, trjconv.waitFor());

		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "traj.xtc",
				"-apl", "-gel", "-entropy", "-order");
		assertEquals(0, run.exitCode, run.output);
		for (String file : new String[] {"apl.agr", "gel.agr", "entropy.agr"}) {
			XmgraceDataSet set = read(dir, file).get(0);
			assertEquals(3, set.size(), file);
			// There are three frames, the last at 10 * 2 = 20 ps.
			assertEquals(20, set.getX(2), 1e-6, file);
		}

		// .gro frames with -dt: only the times that are multiples of it
		run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "frames.gro", "-dt", "20", "-apl");
		XmgraceDataSet apl = read(dir, "apl.agr").get(1);
		// Of the times 0, 10 and 20, only 0 and 20 are multiples of 20.
		assertEquals(2, apl.size(), run.output);
		assertEquals(20, apl.getX(1), 1e-6);
	}

	/** The N of lipid 0 (DLPC) moves 0.08 nm toward its P a frame: P->N 36.87, 45, 56.31 deg off the plane. */
	@Test
	void anglesVsTime(@TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer();
		String[] frames = new String[3];
		for (int f = 0; f < 3; f++) {
			String gro = sb.gro(10 * f);
			// A .gro atom line has 5-character residue name and atom name fields followed by a
			// 5-character atom number. So +15 from the start of "DLPC     N" lands on the
			// 8-character x field. indexOf finds only the first DLPC N, which belongs to the lower
			// leaflet's lipid at site (0,0).
			int n = gro.indexOf("DLPC     N") + 15;
			// The new x is written back at the same %8.3f width with Locale.ROOT, so the fixed
			// columns after it stay in place and the decimal separator stays a dot.
			frames[f] = gro.substring(0, n) + String.format(Locale.ROOT, "%8.3f", Double.parseDouble(gro.substring(n, n + 8)) - .08 * f)
					+ gro.substring(n + 8);
		}
		SystemBuilder.write(dir.resolve("bilayer.gro"), frames[0]);
		SystemBuilder.write(dir.resolve("frames.gro"), frames);
		assertEquals(0, new ProcessBuilder("gmx", "trjconv", "-f", "frames.gro", "-o", "traj.xtc").directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("gmx.log").toFile()).start().waitFor());

		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "traj.xtc", "-angles",
				"-angles_vs_time");
		assertEquals(0, run.exitCode, run.output);
		XmgraceDataSet dlpc = read(dir, "headgroup-angle-vs-time.agr").get(0), dlpe = read(dir, "headgroup-angle-vs-time.agr").get(1);
		for (int f = 0; f < 3; f++) {
			assertEquals(10 * f, dlpc.getX(f), 1e-6);
			// Each frame averages the 4 DLPC of both leaflets. Three stay at -36.87 and the moved
			// one gives atan(0.24 / (0.32 - 0.08f)); for f = 1 the mean is -(3 * 36.87 + 45) / 4 =
			// -38.9.
			assertEquals(-(3 * 36.87 + Math.toDegrees(Math.atan(.24 / (.32 - .08 * f)))) / 4, dlpc.getY(f), 0.05);
			assertEquals(-36.87, dlpe.getY(f), 0.05);
		}
	}

	/** DMPC has no CHARMM tails built in; a library force field builds no tail atom types */
	@Test
	void orderOnTypesWithoutChains(@TempDir Path dir) throws Exception {
		// With no library, DLPC gets an order-parameter file and DMPC gets none.
		SystemBuilder.write(dir.resolve("bilayer.gro"), new SystemBuilder(2, 2, "DLPC", "DMPC").gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-order");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(Files.exists(dir.resolve("DLPC1.agr")) && !Files.exists(dir.resolve("DMPC1.agr")));
		String lib = "ForceField = myff\nTailConnector = C21\n";
		for (String type : new String[] {"DLPC", "DMPC"})
			lib += "\nIdentifier = " + type + "\nForceField = myff\nHeadgroupAtoms = N P\nReferenceAtoms = P N\nTail1 = C21 C22\n";
		Files.writeString(dir.resolve("my.lib"), lib);
		run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-lib", "my.lib", "-ff", "myff", "-order");
		assertEquals(0, run.exitCode, run.output);
	}

	/** .trr and .xtc frames are selected as .gro frames are; the run ends normally after the last frame. */
	@ParameterizedTest
	@CsvSource({"traj.trr, '', 0 10 20 30", "traj.trr, -e 20 -dt 20, 0 20", "traj.xtc, -b 10 -dt 20, 20"})
	void framesWithinTheTimeOptions(String traj, String options, String times, @TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer();
		String[] frames = new String[4];
		for (int f = 0; f < 4; f++) {
			sb.shift = 0.1 * f;
			frames[f] = sb.gro(10 * f);
		}
		PeptideProgramsTest.trajectory(dir, traj, frames);
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2",
				("-f first.gro -t " + traj + " -thickness " + options).trim().split(" "));
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.endsWith("done\n"), run.output);
		XmgraceDataSet thickness = read(dir, "thickness.agr").get(0);
		String[] t = times.split(" ");
		assertEquals(t.length, thickness.size(), run.output);
		// 44 is the 4.4 nm P-P thickness of the first frame, in angstroms.
		for (int i = 0; i < t.length; i++) {
			assertEquals(Double.parseDouble(t[i]), thickness.getX(i), 1e-6);
			assertEquals(44 + thickness.getX(i) / 10, thickness.getY(i), 1e-6);	// 1 A thicker each 10 ps
		}
	}

	/** The bilayer moved up 1.8 nm and wrapped back into the box: lipids broken across its z edge, no -v */
	@Test
	void leafletsOfBrokenMolecules(@TempDir Path dir) throws Exception {
		SystemBuilder sb = bilayer();
		String[] lines = sb.gro(0).split("\n");
		// The first two lines hold the title and atom count and the last holds the box, so only
		// atom lines are moved.
		for (int i = 2; i < lines.length - 1; i++) {
			// Columns 36 to 44 hold z. Adding 1.8 and taking the result modulo the box height puts
			// atoms pushed past the top back near z = 0, which splits some lipids across the edge.
			double z = (Double.parseDouble(lines[i].substring(36, 44)) + 1.8) % sb.box[2];
			lines[i] = lines[i].substring(0, 36) + String.format(Locale.ROOT, "%8.3f", z) + lines[i].substring(44);
		}
		SystemBuilder.write(dir.resolve("broken.gro"), String.join("\n", lines) + "\n");
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "broken.gro", "-apl");
		assertEquals(0, run.exitCode, run.output);
		// Both leaflets must come out as in the unbroken box, at 64 each.
		for (XmgraceDataSet leaflet : read(dir, "apl.agr"))
			assertEquals(64, leaflet.getY(0), 1e-9, run.output);
	}

	@Test
	void harmlessMistakes(@TempDir Path dir) throws Exception {
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "missing.gro", "-apl");
		assertEquals(1, run.exitCode);
		assertTrue(run.output.contains("Unable to find input file: missing.gro"), run.output);

		SystemBuilder.write(dir.resolve("bilayer.gro"), bilayer().gro(0));
		// The library describes DSPC, which the box does not hold, yet the run must still count
		// all 8 lipids, 4 per leaflet.
		Files.writeString(dir.resolve("my.lib"), "Identifier = DSPC\nForceField = CHARMM\nHeadgroupAtoms = N P\n"
				+ "ReferenceAtoms = P N\nTail1 = C21 C22 C23\nTail2 = C31 C32 C33\n");
		run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-lib", "my.lib", "-apl");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Total:\t8"), run.output);
	}
}

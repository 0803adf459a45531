package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import box.Box;
import io.PDBScanner;
import molecule.MoleculeGroup;
import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

/**
 * A 19-residue helix (5 turns: its first and last residues line up, so its backbone tilt is the
 * tilt it is built with), alone (nx 0) or in a DLPC/DLPE bilayer, its centre at the midplane.
 */
class PeptideProgramsTest {

	/**
	 * nx sets both lateral counts, and nx 0 leaves the peptide alone. Shift and time apply to the
	 * frame built.
	 */
	static String peptide(int nx, double tilt, double shift, double time) {
		SystemBuilder sb = new SystemBuilder(nx, nx, "DLPC", "DLPE");
		sb.peptide = 19;
		sb.peptideTilt = tilt;
		sb.shift = shift;
		return sb.gro(time);
	}

	static ProgramRunner run(Path dir, String program, String... args) throws Exception {
		ProgramRunner run = ProgramRunner.run(dir, "programs." + program, args);
		assertEquals(0, run.exitCode, run.output);
		return run;
	}

	static XmgraceDataSet set(Path dir, String file, int set) {
		return XmgraceReader.readFile(dir.resolve(file).toString()).get(set);
	}

	/** The frames as traj.xtc, the first as first.gro. */
	static void xtc(Path dir, String... frames) throws Exception {
		trajectory(dir, "traj.xtc", frames);
	}

	/** The frames as the trajectory out (e.g. traj.trr), the first as first.gro. */
	static void trajectory(Path dir, String out, String... frames) throws Exception {
		// Needs gmx on the PATH. Its output goes to gmx.log rather than an unread pipe, which
		// could otherwise block waitFor.
		SystemBuilder.write(dir.resolve("first.gro"), frames[0]);
		SystemBuilder.write(dir.resolve("frames.gro"), frames);
		assertEquals(0, new ProcessBuilder("gmx", "trjconv", "-f", "frames.gro", "-o", out).directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("gmx.log").toFile()).start().waitFor());
	}

	@Test
	void sequenceOfEachPeptide(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("p.gro"), peptide(0, 0, 0, 0));
		// 19 residues of 7 atoms each give 133 atoms.
		assertTrue(run(dir, "PeptideSequencer", "-f", "p.gro").output.contains("Peptide 1:\n\tSequence:\tALKLAALKLAALKLAALKL\n"
				+ "\tResidues:\t19\tAtoms: 133\n\tHydrophobic:\t8\tNet charge: 4\n"));
		ProgramRunner missing = ProgramRunner.run(dir, "programs.PeptideSequencer", "-f", "none.gro");
		assertEquals(1, missing.exitCode);
		assertTrue(missing.output.contains("Unable to find input file: none.gro"), missing.output);
	}

	@Test
	void tiltEachFrameOfAnXtc(@TempDir Path dir) throws Exception {
		xtc(dir, peptide(0, 30, 0, 0), peptide(0, 40, 0, 10), peptide(0, 50, 0, 20));
		run(dir, "PeptideTilt", "-f", "first.gro", "-t", "traj.xtc", "-backbone", "1");
		XmgraceDataSet tilt = set(dir, "tilt.agr", 0);
		for (int f = 0; f < 3; f++)
			assertEquals(30 + 10 * f, tilt.getY(f), 0.01);
		// The backbone file's set 1 holds one point per frame.
		assertEquals(3, set(dir, "backbone.agr", 1).size());
	}

	@Test
	void angleToAnAxisInABilayer(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("p.gro"), peptide(4, 30, 0, 0));
		run(dir, "PeptideAngleAnalyzer", "-f", "p.gro", "-axis", "x");
		// Expected 60 = 90 - 30 for the 30-degree build.
		assertEquals(60, set(dir, "angle-x.agr", 0).getY(0), 0.01);
	}

	@Test
	void heightRelativeToTheBilayerCentreOverAnXtc(@TempDir Path dir) throws Exception {
		xtc(dir, peptide(4, 0, 0, 0), peptide(4, 0, 0.1, 10), peptide(4, 0, 0.2, 20));
		run(dir, "PeptideZ", "-f", "first.gro", "-t", "traj.xtc");
		// backbone centre 0.425 A above the midplane (mean dz of N, CA, C, O); the upper leaflet's
		// shift s (nm) raises the mean lipid height by 5 s A
		XmgraceDataSet z = set(dir, "peptide-z.agr", 0);
		for (int f = 0; f < 3; f++)
			assertEquals(0.425 - 0.5 * f, z.getY(f), 0.01);
	}

	@Test
	void depthOfEachResidue(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("p.gro"), peptide(4, 0, 0, 0));
		run(dir, "ResidueAnalyser", "-f", "p.gro");
		// residue r at (r - 9) * 1.5 A + 0.6/7 A (mean dz of its 7 atoms)
		XmgraceDataSet depth = set(dir, "residue-depth.agr", 0);
		assertEquals(19, depth.size());
		assertEquals(13.5 - 0.6 / 7, depth.getY(0), 1e-6);
		// Residue 9 sits at the midplane, so only its 0.6/7 A mean offset remains.
		assertEquals(0.6 / 7, depth.getY(9), 1e-6);
	}

	@Test
	void alignedTiltedAndMovedUp(@TempDir Path dir) throws Exception {
		// built 30 degrees off -z: alignToAxis(2) turns a backbone pointing down onto -z
		SystemBuilder.write(dir.resolve("p.gro"), peptide(0, 150, 0, 0));
		run(dir, "Test5", "-f", "p.gro");
		MoleculeGroup in = group(dir.resolve("p.gro")), out = group(dir.resolve("test5.gro"));
		// The 150-degree build must keep its tilt after alignment, within 0.05 degree.
		assertEquals(150, 90 - out.angleToPlane(2), 0.05);
		// The geocentre must rise by 10, within 0.01.
		assertEquals(10, out.getGeocenter().get(2) - in.getGeocenter().get(2), 0.01);
	}

	static MoleculeGroup group(Path gro) {
		Box b = PDBScanner.scanAsAtoms(new File(gro.toString()));
		b.getMoleculeArray();
		return new MoleculeGroup(b.getProteinMolecules());
	}
}

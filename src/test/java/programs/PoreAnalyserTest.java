package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import vector.Vector;

class PoreAnalyserTest {

	/**
	 * Headless there is no window to click, so this runs the program on args[2..] in its own JVM
	 * and then sets the pore centre (x args[0], y args[1], Angstrom) as a click does.
	 */
	public static void main(String[] args) {
		PoreAnalyser p = new PoreAnalyser(Arrays.copyOfRange(args, 2, args.length));
		p.poreCentre = new Vector(new double[] {Double.parseDouble(args[0]), Double.parseDouble(args[1]), p.zCentre});
		p.getLipidShell();
		p.printRatios();
		p.terminate();
	}

	@Test
	void shellOfThePoresBilayer(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(6, 6, "DLPC", "DLPE");
		sb.waters = 40;
		sb.peptide = 20;
		sb.doubleBilayer = true;
		SystemBuilder.write(dir.resolve("pore.gro"), sb.gro(0));
		String classes = Paths.get("target", "test-classes").toAbsolutePath() + File.pathSeparator
				+ Paths.get("target", "classes").toAbsolutePath();
		// A second -cp (the last one counts) adds the test classes for main above.
		ProgramRunner run = ProgramRunner.run(dir, "-cp", classes, "programs.PoreAnalyserTest", "12", "12",
				"-f", "pore.gro", "-db", "-rad", "9");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(Files.exists(dir.resolve("images/0.0ps.png")));
		// The peptide sits in the lower bilayer. Lipid sites lie 8 A apart: the one at (12,12) A, a
		// DLPC, and its four neighbours, DLPE.
		for (int l = 1; l <= 2; l++)
			assertTrue(run.output.contains("Leaflet " + l + ":\t5 lipids\tDLPC 1 (0.20)\tDLPE 4 (0.80)"), run.output);
	}
}

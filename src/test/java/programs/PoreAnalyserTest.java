package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import graphics.PoreAnalyserPanel;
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
		// Only x and y come from the arguments; z stays at the program's own zCentre.
		p.poreCentre = new Vector(new double[] {Double.parseDouble(args[0]), Double.parseDouble(args[1]), p.zCentre});
		// The shell must be found before ratios are printed, and terminate comes last.
		p.getLipidShell();
		p.printRatios();
		p.terminate();
	}

	/**
	 * Runs main (of a test class) with x, y and then -f pore.gro -db -rad 9 on a 6x6 DLPC/DLPE double
	 * bilayer with a peptide in the lower bilayer.
	 */
	static ProgramRunner run(Path dir, String main, String x, String y) throws Exception {
		SystemBuilder sb = new SystemBuilder(6, 6, "DLPC", "DLPE");
		sb.waters = 40;
		sb.peptide = 20;
		sb.doubleBilayer = true;
		SystemBuilder.write(dir.resolve("pore.gro"), sb.gro(0));
		// Assumes the build's target directory layout under the working directory.
		String classes = Paths.get("target", "test-classes").toAbsolutePath() + File.pathSeparator
				+ Paths.get("target", "classes").toAbsolutePath();
		// A second -cp (the last one counts) adds the test classes for main.
		return ProgramRunner.run(dir, "-cp", classes, main, x, y, "-f", "pore.gro", "-db", "-rad", "9");
	}

	@Test
	void shellOfThePoresBilayer(@TempDir Path dir) throws Exception {
		ProgramRunner run = run(dir, "programs.PoreAnalyserTest", "12", "12");
		assertEquals(0, run.exitCode, run.output);
		// Frame 0 writes its image as 0.0ps.png.
		assertTrue(Files.exists(dir.resolve("images/0.0ps.png")));
		// The peptide sits in the lower bilayer. Lipid sites lie 8 A apart: the one at (12,12) A, a
		// DLPC, and its four neighbours, DLPE.
		for (int l = 1; l <= 2; l++)
			assertTrue(run.output.contains("Leaflet " + l + ":\t5 lipids\tDLPC 1 (0.20)\tDLPE 4 (0.80)"), run.output);
	}

	/**
	 * Runs the program on args[2..] and clicks leaflet 1's panel, joined to the program as its frame
	 * joins it, with Mirror Images ticked at pixel (args[0], args[1]).
	 */
	static class MirrorClick {
		public static void main(String[] args) {
			PoreAnalyser p = new PoreAnalyser(Arrays.copyOfRange(args, 2, args.length));
			// Panel index 0 is leaflet 1's panel.
			PoreAnalyserPanel panel = new PoreAnalyserPanel(p.um, 0, true);
			// The panel is sized to the map resolution, so the click's pixel is read against that
			// many pixels each way.
			panel.setSize(p.um.resolution, p.um.resolution);
			panel.setInstance(0);
			panel.addPoreAnalyserListener(p);
			panel.toggleMirrorImages(true);
			// A single click with no modifiers at the pixel given in args[0] and args[1].
			panel.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, Integer.parseInt(args[0]),
					Integer.parseInt(args[1]), 1, false));
			p.terminate();
		}
	}

	@Test
	void mirrorClickCountsTheSpotShown(@TempDir Path dir) throws Exception {
		// The 400-pixel panel shows the 800-pixel mirror image whole, the 48 A map in its central
		// half: pixel (150, 50) shows (12, 11.88) A, by the DLPC site at (12, 12) A.
		ProgramRunner run = run(dir, "programs.PoreAnalyserTest$MirrorClick", "150", "50");
		assertEquals(0, run.exitCode, run.output);
		for (int l = 1; l <= 2; l++)
			assertTrue(run.output.contains("Leaflet " + l + ":\t5 lipids\tDLPC 1 (0.20)\tDLPE 4 (0.80)"), run.output);
	}
}

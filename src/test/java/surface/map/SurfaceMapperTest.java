package surface.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class SurfaceMapperTest {

	@Test
	void oneImageEachFrame(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 40;
		SystemBuilder.write(dir.resolve("bilayer.gro"), sb.gro(0));
		SystemBuilder.write(dir.resolve("frames.gro"), sb.gro(0), sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "frames.gro",
				"-smap", "-nographics", "-res", "20", "-iterations", "5");
		assertEquals(0, run.exitCode, run.output);
		for (String time : new String[] {"0.0", "10.0"}) {
			// two leaflet maps side by side, 5 pixels apart
			BufferedImage image = ImageIO.read(dir.resolve("images/" + time + "ps.png").toFile());
			// Width is 20 + 5 + 20: two 20-pixel maps and the 5-pixel gap. Height is one map.
			assertEquals(45, image.getWidth());
			assertEquals(20, image.getHeight());
		}
	}

	@Test
	void noMapsKeptWithoutAWindow(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		String[] frames = new String[30];
		for (int t = 0; t < frames.length; t++)
			frames[t] = sb.gro(t);
		SystemBuilder.write(dir.resolve("frames.gro"), frames);
		// Each frame's two 400x400 maps take about 4 MB, so 30 kept frames do not fit in 40 MB. The
		// JVM option goes where ProgramRunner puts the main class.
		ProgramRunner run = ProgramRunner.run(dir, "-Xmx40m", "programs.Zenrorel2", "-f", "frames.gro", "-t",
				"frames.gro", "-smap", "-nographics", "-iterations", "1");
		assertEquals(0, run.exitCode, run.output);
		// The last of the 30 frames, at 29 ps, is written.
		assertTrue(Files.exists(dir.resolve("images/29.0ps.png")), run.output);
	}

	/** Counts the pixels of each map (left, right of the 5-pixel gap) whose colour test gives. */
	static int[] pixels(Path png, int res, java.util.function.IntPredicate test) throws Exception {
		BufferedImage image = ImageIO.read(png.toFile());
		int[] n = new int[2];
		for (int m = 0; m < 2; m++)
			for (int x = 0; x < res; x++)
				for (int y = 0; y < res; y++)
					if (test.test(image.getRGB(m * (res + 5) + x, y) & 0xffffff))
						n[m]++;
		return n;
	}

	/** After 50 passes every cell of the -smap field is negative; its highest cell is pure blue. */
	@Test
	void highestCellIsBlue(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("bilayer.gro"), new SystemBuilder(2, 2, "DLPC", "DLPE").gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-smap", "-nographics",
				"-res", "20", "-iterations", "50");
		assertEquals(0, run.exitCode, run.output);
		// Each map must have at least one pixel of exactly 0x0000ff.
		for (int n : pixels(dir.resolve("images/0.0ps.png"), 20, c -> c == 0x0000ff))
			assertTrue(n > 0);
	}

	/**
	 * After one pass each cell holding atoms is a quarter of its height (100 plus up to 26 A), about
	 * -25 to -32, low in the range up to the empty cells' 0 (drawn black); those are in colour.
	 */
	@Test
	void lowCellsAreDrawn(@TempDir Path dir) throws Exception {
		SystemBuilder.write(dir.resolve("bilayer.gro"), new SystemBuilder(2, 2, "DLPC", "DLPE").gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.SurfaceMapper", "-f", "bilayer.gro", "-res", "8",
				"-iterations", "1");
		assertEquals(0, run.exitCode, run.output);
		// Each map must have at least one pixel that is not black.
		for (int n : pixels(dir.resolve("images/0.0ps.png"), 8, c -> c != 0))
			assertTrue(n > 0);
	}
}

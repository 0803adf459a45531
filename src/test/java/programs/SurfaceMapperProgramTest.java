/*
 * Runs SurfaceMapper on a two-frame bilayer with two potassium ions and checks the PNG written for
 * each frame. It checks the image size and that each K shows as a white pixel on the map of the
 * leaflet it faces. The K positions come from parsing the input .gro columns directly.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class SurfaceMapperProgramTest {

	@Test
	void mapsOfEachFrameWithIons(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 40;
		sb.kOut = 2;
		SystemBuilder.write(dir.resolve("frames.gro"), sb.gro(0), sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.SurfaceMapper", "-f", "frames.gro", "-t", "frames.gro",
				"-res", "20", "-iterations", "5", "-ions");
		assertEquals(0, run.exitCode, run.output);
		for (String time : new String[] {"0.0", "10.0"}) {
			// two leaflet maps side by side, 5 pixels apart
			BufferedImage image = ImageIO.read(dir.resolve("images/" + time + "ps.png").toFile());
			// Two 20-pixel maps at -res 20 plus a 5-pixel gap give 20 + 5 + 20 = 45.
			assertEquals(45, image.getWidth());
			assertEquals(20, image.getHeight());
			// each K (one below the bilayer, one above) white on the map of the leaflet it faces
			for (String line : Files.readAllLines(dir.resolve("frames.gro")))
				if (line.length() >= 44 && line.substring(5, 10).trim().equals("K")) {
					double[] r = {Double.parseDouble(line.substring(20, 28)), Double.parseDouble(line.substring(28, 36)),
							Double.parseDouble(line.substring(36, 44))};
					int l = r[2] < sb.midplanes[0] ? 0 : 1;
					// The column is l·25 + ⌊x/boxX·20⌋, and the row is flipped because image row 0
					// is the top; for example, a K at mid-box on the upper map lands in column 35.
					assertEquals(Color.white.getRGB(), image.getRGB(l * 25 + (int) (r[0] / sb.box[0] * 20),
							19 - (int) (r[1] / sb.box[1] * 20)));
				}
		}
	}
}

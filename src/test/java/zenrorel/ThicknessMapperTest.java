/*
 * Runs programs.Zenrorel2 with -tmap over a two-frame DLPC/DLPE trajectory and expects the map
 * file to name both frames and give a thickness of 45 in each of the 100 by 100 non-empty rows.
 */
package zenrorel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class ThicknessMapperTest {

	@Test
	void averageMapOverFrames(@TempDir Path dir) throws Exception {
		// thin water: the 44 A bilayer is thicker than half the box
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		sb.waters = 40;
		String first = sb.gro(0);
		// first was built with no shift (44 A thick), and 0.2 here adds 2 A, so the mean over both
		// frames is (44 + 46) / 2 = 45.
		sb.shift = 0.2;
		SystemBuilder.write(dir.resolve("bilayer.gro"), first);
		SystemBuilder.write(dir.resolve("frames.gro"), first, sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "bilayer.gro", "-t", "frames.gro",
				"-tmap", "-nographics");
		assertEquals(0, run.exitCode, run.output);

		List<String> lines = Files.readAllLines(dir.resolve("thickness-map1.dat"));
		assertTrue(lines.get(0).contains("over 2 frames"), lines.get(0));
		int cells = 0;
		for (String line : lines.subList(1, lines.size()))
			if (!line.isEmpty()) {
				assertEquals(45, Double.parseDouble(line.split(" ")[2]), 1e-3, line);
				cells++;
			}
		assertEquals(100 * 100, cells);
	}
}

/*
 * Checks three small Xmgrace-file programs against a two-set xydy file written into a JUnit
 * temporary directory. SmoothGraph and PlotStdDevs are called in-process through main, and Test3
 * runs in a child JVM through ProgramRunner. XmgraceReader reads each output back for comparison.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class XmgraceProgramsTest {

	@TempDir
	Path dir;

	String input() throws Exception {
		Path in = dir.resolve("in.agr");
		// Set 0 has y 0, 2, 4, 0, 8 with dy 0.1 to 0.5, and set 1 has y 1, 1 with dy 0.7, 0.8;
		// each set ends at its & line.
		Files.writeString(in, "@ s0 legend \"L1\"\n@ s1 legend \"L2\"\n@target G0.S0\n@type xydy\n"
				+ "1 0 0.1\n2 2 0.2\n3 4 0.3\n4 0 0.4\n5 8 0.5\n&\n@target G0.S1\n@type xydy\n1 1 0.7\n2 1 0.8\n&\n");
		return in.toString();
	}

	double[] ys(XmgraceDataSet d) {
		double[] y = new double[d.size()];
		for (int i = 0; i < y.length; i++)
			y[i] = d.getY(i);
		return y;
	}

	@Test
	void smoothGraphAveragesNeighboursWithoutCentre() throws Exception {
		String in = input(), out = dir.resolve("out.agr").toString(), prog = dir.resolve("prog.agr").toString();
		SmoothGraph.main(new String[] {"-f", in, "-o", out, "-smooth", "1"});
		ArrayList<XmgraceDataSet> sets = XmgraceReader.readFile(out);
		// Each inner point becomes the mean of its two neighbours, with its own value left out:
		// (0+4)/2 = 2, (2+0)/2 = 1 and (4+8)/2 = 6. The end points keep 0 and 8.
		assertArrayEquals(new double[] {0, 2, 1, 6, 8}, ys(sets.get(0)));
		assertEquals("L2", sets.get(1).getLegend());
		assertFalse(sets.get(0).useDY);
		// window 1 then window 2 over the result: ends keep 1 neighbour a side, the middle 2
		SmoothGraph.main(new String[] {"-f", in, "-o", prog, "-smooth", "2", "-prog"});
		// Starting from 0, 2, 1, 6, 8: point 1 is (0+1)/2 = 0.5, point 2 is (0+2+6+8)/4 = 4 and
		// point 3 is (1+8)/2 = 4.5.
		assertArrayEquals(new double[] {0, 0.5, 4, 4.5, 8}, ys(XmgraceReader.readFile(prog).get(0)));
	}

	@Test
	void test3SkipsCommentsAndBlankLines() throws Exception {
		Files.writeString(dir.resolve("d.xvg"), "# comment\n@target G0.S0\n10000 1\n\n20000 3\n");
		ProgramRunner run = ProgramRunner.run(dir, "programs.Test3", "d.xvg");
		assertEquals(0, run.exitCode, run.output);
		// The mean of 1 and 3 is 2, and a standard deviation of 1 is the population form; dividing
		// by n-1 would give 1.41.
		assertTrue(run.output.contains("Average: 2.0    StdDev: 1.0"), run.output);
	}

	@Test
	void plotStdDevsPlotsErrorsAsY() throws Exception {
		String out = dir.resolve("sd.agr").toString();
		PlotStdDevs.main(new String[] {"-f", input(), "-o", out});
		ArrayList<XmgraceDataSet> sets = XmgraceReader.readFile(out);
		assertArrayEquals(new double[] {0.1, 0.2, 0.3, 0.4, 0.5}, ys(sets.get(0)));
		assertArrayEquals(new double[] {0.7, 0.8}, ys(sets.get(1)));
		assertFalse(sets.get(1).useDY);
		assertEquals("L1", sets.get(0).getLegend());
	}
}

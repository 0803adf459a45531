/*
 * Runs the Zenrorel program in a child JVM on 3 x 2 POPC/POPG membranes from SystemBuilder and
 * checks its .xvg outputs. One test covers thickness and neighbour entropy over two frames and
 * rebuilding a thickness file from its .hist file. Another covers gel, thickness and
 * headgroup-angle outputs of a double bilayer.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class ZenrorelTest {

	/** 3 x 2 sites of POPC and POPG (checkerboard) with 18-carbon tails, ResIdentifier's chain ends. */
	static SystemBuilder system() {
		// Types follow (i+j)%2, so each leaflet holds 3 POPC and 3 POPG.
		SystemBuilder sb = new SystemBuilder(3, 2, "POPC", "POPG");
		sb.carbons = 18;
		sb.waters = 40;
		return sb;
	}

	static XmgraceDataSet read(Path dir, String file) {
		return XmgraceReader.readFile(dir.resolve(file).toString()).get(0);
	}

	@Test
	void bilayerOverFramesAndBackFromHist(@TempDir Path dir) throws Exception {
		SystemBuilder sb = system();
		String first = sb.gro(0);
		sb.shift = 0.1;
		// The second frame, at 10 ps, has its upper leaflet 0.1 nm higher.
		SystemBuilder.write(dir.resolve("frames.gro"), first, sb.gro(10));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel", "-f", "frames.gro", "-thickness", "-demixing",
				"-demixing_atom_type", "P");
		assertEquals(0, run.exitCode, run.output);
		// glycerol C2 at midplane -+17.5 A; the upper leaflet 1 A higher in the second frame
		XmgraceDataSet thickness = read(dir, "frames_thickness1.xvg");
		assertEquals(35, thickness.getY(0), 1e-6);
		assertEquals(10, thickness.getX(1), 1e-9);
		assertEquals(36, thickness.getY(1), 1e-6);
		assertEquals(0, read(dir, "frames_thickness1_2.xvg").getY(1), 1e-4);
		// nearest neighbours (file order breaks ties): PC-PG 2/6, PG-PC 3/6, PC-PC 1/6
		assertEquals(0.5 * Math.log(4 / 3.0) + Math.log(4) / 6, read(dir, "frames_entropy1.xvg").getY(1), 1e-6);

		// Keeps the written bytes, deletes the file and rebuilds it from frames_thickness1.hist;
		// the rebuilt file must match byte for byte.
		byte[] written = Files.readAllBytes(dir.resolve("frames_thickness1.xvg"));
		Files.delete(dir.resolve("frames_thickness1.xvg"));
		run = ProgramRunner.run(dir, "programs.Zenrorel", "-h", "frames_thickness1.hist", "-f", "frames.gro");
		assertEquals(0, run.exitCode, run.output);
		assertArrayEquals(written, Files.readAllBytes(dir.resolve("frames_thickness1.xvg")));

		// Here -h is followed by another option, so no hist file is named and the run must exit
		// with 1.
		run = ProgramRunner.run(dir, "programs.Zenrorel", "-h", "-f", "frames.gro");
		assertEquals(1, run.exitCode);
		assertTrue(run.output.contains("no hist files were detected"), run.output);
	}

	@Test
	void leafletsOfADoubleBilayer(@TempDir Path dir) throws Exception {
		SystemBuilder sb = system();
		sb.doubleBilayer = true;
		SystemBuilder.write(dir.resolve("double.gro"), sb.gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel", "-f", "double.gro", "-db", "-gel", "-zwitter",
				"-pg", "-matlab");
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("Loops: 4"), run.output);
		// straight chains of 20 and 17.5 A, both above ResIdentifier's PO gel start
		assertEquals(100, read(dir, "double-gelFormation4.xvg").getY(0), 1e-9);
		assertEquals(100, read(dir, "double-gelTotalLeaflet2.xvg").getY(0), 1e-9);
		// 18.75 is the mean of the 20 and 17.5 A chains.
		assertEquals(18.75, read(dir, "double-avThickness2.xvg").getY(0), 1e-6);
		// P->N (POPC) and P->OC3 (POPG) 36.87 deg below (lower leaflets) or above the plane, + 90
		XmgraceDataSet lower = read(dir, "double_zwitterAngle3.xvg"), upper = read(dir, "double_pgAngle4.xvg");
		assertEquals(180, lower.size());
		// The histogram has 180 bins of 1 degree, and 90 - 36.87 = 53.13 falls into bin 53 for the
		// lower leaflet.
		assertEquals(1, lower.getY(53), 1e-9);
		assertEquals(126.5, upper.getX(126), 1e-9);
		assertEquals(1, upper.getY(126), 1e-9);
		// The file holds one 90 + 36.87 angle for each of the leaflet's three POPG.
		assertEquals("126.870 126.870 126.870", Files.readString(dir.resolve("double_pgAngle_matlab4.txt")).trim());
	}
}

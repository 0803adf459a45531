/*
 * Checks that XmgraceReader reads back what XmgracePlotter writes after a rewrite, and that a
 * GROMACS-style .xvg file turns each y column into its own set, with the first column as the
 * shared x.
 */
package xmgrace;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmgraceReaderTest {

	@TempDir
	Path dir;

	@Test
	void plotterFileReadsBackAfterEveryRewrite() {
		String file = dir.resolve("p.agr").toString();
		XmgracePlotter out = new XmgracePlotter(file);
		out.addDataSet("A");
		out.addDataSet("B");
		out.addDataSet("C");
		out.addDataValue(0, 1, 5.0);
		out.addDataValue(2, 1, 7.0);
		out.writeDataSets();
		// Next frame: values replaced, set A now with errors, set B left out.
		out.clearDataSets();
		out.addDataValue(0, 1, 0.5, 0.1);
		out.addDataValue(0, 2, 0.4, 0.2);
		// Set B gets no values in this frame, so the reader is expected to return only A and C.
		out.skipDataSet(1);
		out.addDataValue(2, 3, 9.0);
		out.writeDataSets();

		// Only the last write should count: A holds two rows with errors, and C's 9.0 at x 3 has
		// replaced the earlier 7.0.
		ArrayList<XmgraceDataSet> sets = XmgraceReader.readFile(file);
		assertEquals(2, sets.size());
		XmgraceDataSet a = sets.get(0), c = sets.get(1);
		assertEquals("A", a.getLegend());
		assertTrue(a.useDY);
		assertEquals(2, a.size());
		assertEquals(0.4, a.getY(1));
		assertEquals(0.2, a.getDY(1));
		assertEquals("C", c.getLegend());
		assertFalse(c.useDY);
		assertEquals(1, c.size());
		assertEquals(3.0, c.getX(0));
		assertEquals(9.0, c.getY(0));
	}

	@Test
	void xvgColumnsAreSetsSharingX() throws Exception {
		Path xvg = dir.resolve("energy.xvg");
		// Lines starting with # or @ are headers, the s0 and s1 legend lines name the two sets,
		// and -4e-1 checks exponent parsing.
		Files.writeString(xvg, "# gmx energy\n@    title \"GROMACS Energies\"\n@TYPE xy\n@ legend on\n"
				+ "@ s0 legend \"Bond\"\n@ s1 legend \"Angle\"\n    0.000000  10.5  -3\n    2.000000  11.0  -4e-1\n");
		ArrayList<XmgraceDataSet> sets = XmgraceReader.readFile(xvg.toString());
		assertEquals(2, sets.size());
		assertEquals("Angle", sets.get(1).getLegend());
		assertEquals(2.0, sets.get(1).getX(1));
		assertEquals(-0.4, sets.get(1).getY(1));
		assertEquals(10.5, sets.get(0).getY(0));
	}
}

/*
 * Runs Zenrorel2 with axial headgroup angles on a SystemBuilder double bilayer and checks that
 * every histogram puts all its weight in one bin.
 */
package ralrotor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;
import xmgrace.XmgraceDataSet;
import xmgrace.XmgraceReader;

class AxialHeadgroupAnglesTest {

	/** Every P->N vector of a double bilayer lies 53.13 deg off its leaflet's outward normal. */
	@Test
	void axialAnglesOfADoubleBilayer(@TempDir Path dir) throws Exception {
		// The 2 x 1 sites give one DLPC and one DLPE in each of the four leaflets.
		SystemBuilder sb = new SystemBuilder(2, 1, "DLPC", "DLPE");
		sb.doubleBilayer = true;
		SystemBuilder.write(dir.resolve("double.gro"), sb.gro(0));
		ProgramRunner run = ProgramRunner.run(dir, "programs.Zenrorel2", "-f", "double.gro", "-db", "-angles", "-angles_type", "axial");
		assertEquals(0, run.exitCode, run.output);
		// 53.13 degrees falls in the bin centred at 53.5 in both output files.
		for (String file : new String[] {"headgroup-angles.agr", "headgroup-angles-compartments.agr"})
			for (XmgraceDataSet set : XmgraceReader.readFile(dir.resolve(file).toString()))
				for (int i = 0; i < set.size(); i++)
					assertEquals(set.getX(i) == 53.5 ? 1 : 0, set.getY(i), 1e-9, file);
	}
}

/*
 * Runs TopologyScanner and TopologyScanner2 on the same small system: a 4×1 DLPC/DLPE bilayer with
 * a 3-residue peptide, 3 waters, one K and one CL. Both programs must print the same summary of
 * every group.
 */
package programs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import testsupport.ProgramRunner;
import testsupport.SystemBuilder;

class TopologyScannerTest {

	@ParameterizedTest
	@ValueSource(strings = {"programs.TopologyScanner", "programs.TopologyScanner2"})
	void countsEveryGroup(String program, @TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(4, 1, "DLPC", "DLPE");
		sb.peptide = 3;
		sb.waters = 3;
		sb.kOut = 1;
		sb.clOut = 1;
		SystemBuilder.write(dir.resolve("sys.gro"), sb.gro(0));
		ProgramRunner run = ProgramRunner.run(dir, program, "-f", "sys.gro");
		assertEquals(0, run.exitCode, run.output);
		// The four lipids split 2 DLPC and 2 DLPE, the peptide's sequence is ALK, and cholesterol
		// and other groups count zero.
		assertTrue(run.output.contains("Proteins:\t1\n\t\tProtein 1:\t3 residues\tALK\n\tLipids:\t\t4\n\t\tDLPC:\t2\n"
				+ "\t\tDLPE:\t2\n\tCholesterol:\t0\n\tWater:\t\t3\n\tCations:\t1\n\tAnions:\t\t1\n\tOther:\t\t0\n"), run.output);
	}
}

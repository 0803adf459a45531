/*
 * Builds one system twice from the same SystemBuilder, once as a single bilayer and once with
 * doubleBilayer set, and checks that ArgumentsScanner.detectDoubleBilayer tells the two apart from
 * their atoms alone.
 */
package arguments;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.PDBScanner;
import testsupport.SystemBuilder;

class ArgumentsScannerTest {

	@Test
	void detectsADoubleBilayerFromTheLipidsFacing(@TempDir Path dir) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		SystemBuilder.write(dir.resolve("single.gro"), sb.gro(0));
		// The flag is set only after the first file is written, so both files share the same lipid
		// counts and names and differ only in the bilayer layout.
		sb.doubleBilayer = true;
		SystemBuilder.write(dir.resolve("double.gro"), sb.gro(0));
		assertFalse(ArgumentsScanner.detectDoubleBilayer(PDBScanner.scanAsAtoms(dir.resolve("single.gro").toFile())));
		assertTrue(ArgumentsScanner.detectDoubleBilayer(PDBScanner.scanAsAtoms(dir.resolve("double.gro").toFile())));
	}
}

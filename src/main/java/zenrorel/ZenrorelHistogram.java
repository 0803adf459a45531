package zenrorel;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A Zenrorel histogram read back from a .hist file (placeholder).
 */
public class ZenrorelHistogram {
	public ZenrorelHistogram() {
	}

	public void readFromFile(BufferedReader in) throws IOException {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
}

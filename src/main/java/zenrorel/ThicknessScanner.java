package zenrorel;

import box.MembraneBox;

/**
 * Membrane thickness per frame (placeholder).
 */
public class ThicknessScanner {
	MembraneBox b;

	public ThicknessScanner(MembraneBox b) {
		this.b = b;
	}

	public void getThickness() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}

	public void close() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
}

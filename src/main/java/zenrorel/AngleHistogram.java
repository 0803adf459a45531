package zenrorel;

/**
 * Histogram of angles (placeholder).
 */
public class AngleHistogram {
	public AngleHistogram(int noOfBins, double min, double max) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
}

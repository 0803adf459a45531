package porebuilder;

/**
 * The pores built so far (placeholder).
 */
public class DataStorage {
	public DataStorage() {
	}

	public void addComplex(String name, double radius, double angle, double skew) {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public Complex getComplex(int i) {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public void printResults() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public int size() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}
}

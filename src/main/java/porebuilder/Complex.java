package porebuilder;

import box.Box;

/**
 * A pore of peptides, minimised and scored with GROMACS (placeholder).
 */
public class Complex {
	public Complex(Box b, int noOfMonomericPeptides, String name) {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public void displayStats() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public void minimise() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public void loadEnergies() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getETot() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getLJ() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getCoulomb() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public String getName() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getRadius() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getAngle() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}

	public double getSkew() {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}
}

package porebuilder;

import java.util.ArrayList;

/**
 * The pores built so far, in the order they were added.
 */
public class DataStorage {
	ArrayList<Complex> complexes = new ArrayList<Complex>();

	public DataStorage() {
	}

	public void addComplex(String name, double radius, double angle, double skew) {
		complexes.add(new Complex(name, radius, angle, skew));
	}

	public Complex getComplex(int i) {
		return complexes.get(i);
	}

	/**
	 * Prints a table of the pores whose energies are loaded, in order, and names the one of lowest
	 * total energy.
	 */
	public void printResults() {
		Complex lowest = null;
		System.out.println(String.format("\n%-24s%8s%8s%8s%12s%12s%12s", "Pore", "Radius", "Angle", "Skew", "E-tot", "LJ", "Coulomb"));
		for (Complex c : complexes) {
			// A pore whose energy is still NaN is left out of both the table and the search for
			// the lowest.
			if (Double.isNaN(c.getETot()))
				continue;
			System.out.println(String.format("%-24s%8.2f%8.2f%8.2f%12.2f%12.2f%12.2f", c.getName(), c.getRadius(), c.getAngle(),
					c.getSkew(), c.getETot(), c.getLJ(), c.getCoulomb()));
			// Strict less-than: on a tie the earlier pore stays the lowest.
			if (lowest == null || c.getETot() < lowest.getETot())
				lowest = c;
		}
		// Null when no pore has an energy, and then no pore is named.
		if (lowest != null)
			System.out.println("Lowest energy: " + lowest.getName() + " (" + String.format("%.2f", lowest.getETot()) + ")");
	}

	public int size() {
		return complexes.size();
	}
}

package porebuilder;

/**
 * Prepares the GROMACS energy minimisation in the working directory (placeholder).
 */
public class Minim {
	public Minim(String cwd) {
		throw new UnsupportedOperationException("filled by issue: Pore builders with GROMACS");
	}
}

package order;

import box.MembraneBox;

/**
 * Deuterium order parameters S_CD of the all-atom (CHARMM) acyl chains, from each C-H bond's angle
 * to the bilayer normal.
 */
public class DeuteriumOrderParameters extends OrderParameters {

	public DeuteriumOrderParameters(MembraneBox b) {
		// The chains are built on the first frame, in OrderParameters.setup.
		super(b);
	}
}

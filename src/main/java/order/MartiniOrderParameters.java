package order;

import box.MembraneBox;

/**
 * Order parameters of the coarse-grained (Martini) bonds; the chains come from AcylChainMartini.
 */
public class MartiniOrderParameters extends OrderParameters {

	public MartiniOrderParameters(MembraneBox b) {
		super(b);
	}
}

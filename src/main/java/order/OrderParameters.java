package order;

import box.MembraneBox;

import java.util.ArrayList;

import molecule.Lipid;
import molecule.MoleculeIdentifier;

/**
 * Order parameters of every acyl chain in a membrane: one AcylChain per lipid type and tail, of the
 * kind the lipid type's force field asks for (AcylChain.newAcylChain). Each frame's sampling runs on
 * a thread started by getOrderParameters(); join() waits for it and writes the averages.
 */
public abstract class OrderParameters {

	protected MembraneBox b;
	/** Null until the first frame; built then, so a suffix set after construction still counts. */
	protected AcylChain[] chains;
	private Thread runThread;

	/** Appended to each chain's output name, <LIPID><tail><suffix>.agr */
	public String suffix = "";

	public OrderParameters(MembraneBox b) {
		this.b = b;
	}

	/**
	 * Indexes the acyl chain atoms of the lipids and builds one chain per lipid type and tail.
	 * Cholesterol has no acyl chains, and a force field newAcylChain does not know gives none.
	 */
	protected void setup() {
		Lipid.indexAcylChainAtoms(b);

		ArrayList<AcylChain> chainsAL = new ArrayList<AcylChain>();
		for (int i = 0; i < b.noOfLipidTypes(); i++) {
			if (MoleculeIdentifier.isCholesterol(b.getLipidTypes()[i].getName()))
				continue;
			for (int tail = 0; tail < b.getLipidTypes()[i].noOfTails(); tail++) {
				AcylChain chain = AcylChain.newAcylChain(b, b.getLipidTypes()[i], tail, this);
				if (chain != null)
					chainsAL.add(chain);
			}
		}
		chains = chainsAL.toArray(new AcylChain[chainsAL.size()]);
	}

	/**
	 * The order parameter of one bond, S = (3cos^2(theta) - 1)/2.
	 * @param angle angle between the bond and the bilayer normal, in radians (AcylChain.getAngle)
	 */
	public double getOrder(double angle) {
		double cos = Math.cos(angle);
		return (3*cos*cos - 1)/2;
	}

	/**
	 * Starts sampling the current frame of every lipid in the box on a separate thread.
	 */
	public void getOrderParameters() {
		if (chains == null)
			setup();

		// Only the last thread started is kept, so join() waits on that one alone. Call join()
		// before the next frame.
		runThread = new Thread() {
			public void run() {
				for (int i = 0; i < chains.length; i++)
					chains[i].getOrderParameters();
			}
		};
		runThread.start();
	}

	/**
	 * Starts sampling only the given lipids on a separate thread.
	 * @param lipids lipids grouped by lipid type index (MembraneBox.getLipidTypes())
	 */
	public void getOrderParameters(final ArrayList<Lipid>[] lipids) {
		if (chains == null)
			setup();

		runThread = new Thread() {
			public void run() {
				for (int i = 0; i < chains.length; i++)
					chains[i].getOrderParameters(lipids[chains[i].lipidTypeIndex]);
			}
		};
		runThread.start();
	}

	/**
	 * Waits for the frame's thread, then writes the averages over all chains so far.
	 */
	public void join() {
		try {
			if (runThread != null)
				runThread.join();
		} catch (InterruptedException e) {}

		AcylChain.dumpAverages(chains);
	}

	/**
	 * Waits for the frame's threads of this and of the control, then writes the averages of both
	 * side by side (AcylChain.dumpAverages(chains, chains_control)).
	 * @param control built on the same box, so its chains come in the same order
	 */
	public void join(OrderParameters control) {
		try {
			if (runThread != null)
				runThread.join();
			if (control.runThread != null)
				control.runThread.join();
		} catch (InterruptedException e) {}

		// Chains are paired by position, so both objects must list them in the same order.
		AcylChain.dumpAverages(chains, control.chains);
	}
}

package zenrorel;

import arguments.MoleculesProgram;

import box.MembraneBox;

import molecule.Molecule;
import molecule.ResIdentifier;

import programs.Zenrorel2;

import xmgrace.XmgracePlotter;

/**
 * Transmembrane voltage of a double bilayer over time, from the ion charge imbalance between its
 * inner (MembraneBox compartment 0) and outer (compartment 1) compartments, written to
 * voltage.agr. Cations count +1 and anions -1 elementary charge.
 * <p>
 * The charge imbalance is dq = (q_in - q_out) / 2, the charge moved across from a balanced
 * state (for a neutral ion set it is the inner compartment's net charge). The two membranes both
 * lie between the inner compartment and the outer one (which is one compartment through the
 * periodic boundary), so they act as two capacitors of c * A in parallel, each membrane carrying
 * dq / 2: V = dq / (2 * c * A), with c = 1 uF/cm^2 and A the box's xy area. For example, inner
 * +2 e and outer -2 e over a 1.6 x 0.8 nm^2 box give 1 e / (1.28e-20 F) = 12517 mV. A single
 * bilayer has every ion in compartment 0, so a neutral ion set reads 0.
 */
public class VoltageVsTime extends MoleculesProgram {
	Zenrorel2 zenrorel;
	MembraneBox b;
	XmgracePlotter out;

	/** Specific membrane capacitance (uF/cm^2). */
	public static final double capacitance = 1.0;
	/** Elementary charge (C). */
	public static final double e = 1.602176634e-19;

	public VoltageVsTime(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Voltage vs Time";
	}

	@Override
	protected int localArgs(String[] args, int i) {
		// The flag takes no value, so i comes back unchanged.
		if (args[i].equals("-voltage")) {
			isEnabled = true;
		}
		return i;
	}

	@Override
	protected void localSummary() {
		printArg("Voltage vs Time:", "-voltage", isEnabled);
	}

	@Override
	protected void setup() {
		b = zenrorel.getMembraneBox();
		out = new XmgracePlotter("voltage.agr");
		out.setTitle("Transmembrane Voltage");
		out.setSubtitle(b);
		out.setXAxis("Time (ps)");
		out.setYAxis("Voltage (mV)");
		out.addDataSet("Voltage");
	}

	@Override
	protected void analyzeFrame() {
		// Each frame adds one point and rewrites voltage.agr.
		out.addDataValue(0, b.getTime(), getVoltage());
		out.writeDataSets();
	}

	/**
	 * @return the voltage of the inner compartment against the outer one (mV)
	 */
	public double getVoltage() {
		int[] charge = new int[2];
		for (int i = 0; i < b.noOfMolecules(); i++) {
			Molecule m = b.getMolecule(i);
			// Molecules that are neither cations nor anions add nothing. getCompartment must
			// return 0 or 1, since charge has only two slots.
			if (ResIdentifier.isCation(m))
				charge[b.getCompartment(m)]++;
			else if (ResIdentifier.isAnion(m))
				charge[b.getCompartment(m)]--;
		}
		// Dividing by 2.0 keeps an odd difference from being truncated: inner +3 and outer 0 give
		// dq = 1.5 e.
		double dq = (charge[0] - charge[1]) / 2.0 * e;
		// Angstrom^2 to cm^2, uF to F
		double area = b.getDimensions().get(0) * b.getDimensions().get(1) * 1e-16;
		// capacitance * 1e-6 * area is one membrane's capacitance in F. The factor 2 accounts for
		// the two membranes in parallel, and * 1000 turns V into mV.
		return dq / (2 * capacitance * 1e-6 * area) * 1000;
	}

	public void close() {
		out.close();
	}
}

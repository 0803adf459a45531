package order;

import box.MembraneBox;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Atom;
import molecule.Lipid;
import molecule.MoleculeIdentifier;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Order parameters as gmx order (g_order) computes them, from the carbon positions alone. For
 * carbon n of a tail, z' runs from carbon n-1 to carbon n+1, x' is normal to the plane of the
 * three carbons and y' completes the frame; with S_ii = (3cos^2(theta_i) - 1)/2 for the angle of
 * each axis to the bilayer normal, S_CD = 2/3 S_xx + 1/3 S_yy = (S_xx - S_zz)/3, as the three sum
 * to zero. Three carbons in line leave x' and y' undefined; their mean over a turn about z',
 * S_xx = S_yy = -S_zz/2, is taken then. For a CH2 with tetrahedral hydrogens and equal C-C bonds
 * on both sides this is what AcylChainGromos gets from its built hydrogens. The carbons are those
 * of the tail's atom type rows (LipidTail.getTailAtomTypes); the first and last row have one
 * neighbour and are left out. Each group of lipids (e.g. shell and control) is one data set of
 * <LIPID><tail>_g_order.agr: the mean over all frames so far against the x the deuterium files of
 * the force field give that carbon: row + 1 (1 = first, as in AcylChainCharmm's files), for GROMOS
 * the row (AcylChainGromos's files start at the second carbon).
 */
public class GromacsOrderParameters {

	MembraneBox b;
	/** [lipid type index][tail]; none for cholesterol, nor for a type without tail atom types (CustomFF) */
	Chain[][] chains;

	/**
	 * @param groups the legends of the lipid groups passed to getOrderParameters, in that order
	 */
	public GromacsOrderParameters(MembraneBox b, String... groups) {
		this.b = b;
		// sample() reads getAcylChainAtoms, so the chain atoms must be indexed before any frame.
		Lipid.indexAcylChainAtoms(b);
		chains = new Chain[b.noOfLipidTypes()][];
		for (int t = 0; t < chains.length; t++) {
			LipidType type = b.getLipidTypes()[t];
			// An empty row makes every loop over chains[t] skip this type.
			chains[t] = new Chain[MoleculeIdentifier.isCholesterol(type.getName()) || type.getTail(0) == null
					|| type.getTail(0).getTailAtomTypes() == null ? 0 : type.noOfTails()];
			for (int tail = 0; tail < chains[t].length; tail++)
				chains[t][tail] = new Chain(type, tail, groups);
		}
	}

	/**
	 * Adds the current frame of each group and rewrites the files.
	 * @param groups one per legend given to the constructor, each grouped by lipid type index
	 */
	@SafeVarargs
	public final void getOrderParameters(ArrayList<Lipid>[]... groups) {
		// groups[g] is indexed by lipid type, so it may not be longer than chains.
		for (int g = 0; g < groups.length; g++)
			for (int t = 0; t < groups[g].length; t++)
				for (int i = 0; i < groups[g][t].size(); i++)
					for (int tail = 0; tail < chains[t].length; tail++)
						chains[t][tail].sample(groups[g][t].get(i).getAcylChainAtoms()[tail], g);

		for (int t = 0; t < chains.length; t++)
			for (int tail = 0; tail < chains[t].length; tail++)
				chains[t][tail].dump();
	}

	/**
	 * (3cos^2 - 1)/2 of the angle between v and the membrane axis.
	 */
	double order(Vector v) {
		double cos = v.get(b.getAxis()) / v.mag();
		return (3 * cos * cos - 1) / 2;
	}

	class Chain {
		/** [group][carbon row] */
		double[][] sum, sumSquared;
		int[][] count;
		XmgracePlotter out;
		/** x of row c is c + first */
		int first;

		Chain(LipidType type, int tail, String[] groups) {
			int rows = type.getTail(tail).getTailAtomTypes().length;
			// For example, row 1 is written at x 1 for GROMOS and at x 2 for other force fields.
			first = "GROMOS".equals(type.getFF().getName()) ? 0 : 1;
			// The first and last rows never get samples; dump skips them because their count stays
			// 0.
			sum = new double[groups.length][rows];
			sumSquared = new double[groups.length][rows];
			count = new int[groups.length][rows];
			out = new XmgracePlotter(type.getName() + (tail + 1) + "_g_order.agr");
			out.setTitle("Order Parameters (gmx order)");
			out.setSubtitle(type.getName());
			out.setXAxis("Carbon Number");
			out.setYAxis(XmgracePlotter.Scd);
			for (int g = 0; g < groups.length; g++)
				out.addDataSet(groups[g]);
		}

		/**
		 * @param rows the tail's atoms, one row per carbon with the carbon first
		 */
		void sample(Atom[][] rows, int g) {
			for (int c = 1; c < rows.length - 1; c++) {
				Vector prev = rows[c - 1][0].getR(), carbon = rows[c][0].getR(), next = rows[c + 1][0].getR();
				// z' runs from carbon n-1 to carbon n+1.
				double szz = order(b.getSeparation(next, prev));
				// x' is the normal of the plane of the three carbons, found from the two bonds.
				Vector x = Vector.crossProduct(b.getSeparation(carbon, prev), b.getSeparation(next, carbon));
				// Below 1e-6 the three carbons count as collinear, and the mean over a turn about
				// z' is used.
				double sxx = x.mag() < 1e-6 ? -szz / 2 : order(x);
				// For example, a chain straight along the normal gives Szz = 1, Sxx = -1/2 and
				// S_CD = -1/2.
				double scd = (sxx - szz) / 3;
				sum[g][c] += scd;
				sumSquared[g][c] += scd * scd;
				count[g][c]++;
			}
		}

		void dump() {
			// The file is rewritten every frame with the means over all frames so far.
			out.clearDataSets();
			for (int g = 0; g < sum.length; g++)
				for (int c = 0; c < sum[g].length; c++)
					if (count[g][c] > 0) {
						double av = sum[g][c] / count[g][c];
						// Standard deviation as sqrt(<s^2> - <s>^2); max(0, ...) keeps rounding
						// from giving a small negative under the root.
						out.addDataValue(g, c + first, av, Math.sqrt(Math.max(0, sumSquared[g][c] / count[g][c] - av * av)));
					}
			out.writeDataSets();
		}
	}
}

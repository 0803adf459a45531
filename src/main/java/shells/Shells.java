package shells;

import arguments.MoleculesProgram;

import box.MembraneBox;

import io.StdOut;

import java.util.ArrayList;

import molecule.Atom;
import molecule.Lipid;
import molecule.Protein;

import order.AcylChain;
import order.DeuteriumOrderParameters;
import order.MartiniOrderParameters;
import order.OrderParameters;

import programs.Zenrorel2;

import ralrotor.AxialHeadgroupAngles2;
import ralrotor.HeadgroupAngles2;
import ralrotor.LateralHeadgroupAngles2;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Lipid shells sub-program of Zenrorel2: each frame, the lipids with an atom within -rad Angstrom of
 * a peptide atom form the shell and the other lipids the control. Zenrorel2's -order and -angles
 * are then computed for both, and the shell's lipid count per type is written against time.
 * Zenrorel2 calls analyzeFrame() instead of its own analyses, so the frame is joined here too.
 */
public class Shells extends MoleculesProgram {
	Zenrorel2 zenrorel;
	MembraneBox b;
	/**
	 * Default 5 Angstrom; -rad replaces it.
	 */
	double radius = 5;
	Protein[] peptides;
	/** Lipids grouped by lipid type index, rebuilt each frame. */
	ArrayList<Lipid>[] shell, control;

	OrderParameters op, op_control;
	HeadgroupAngles2 ha, ha_control;
	XmgracePlotter countOut;

	public Shells(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Lipid Shells";
	}

	@Override
	protected int localArgs(String[] args, int i) {
		if (args[i].equals("-shells")) {
			isEnabled = true;
		}
		else if (args[i].equals("-rad")) {
			// Consumes the next argument and returns its index so the caller skips it. A missing
			// or non-numeric value throws.
			radius = Double.parseDouble(args[i+1]);
			i++;
		}
		return i;
	}

	@Override
	protected void localSummary() {
		printArg("Enable Lipid Shells:", "-shells", isEnabled);
		printArg("Shell radius:", "-rad", radius, "(Angstroms)");
	}

	/**
	 * Finds the peptides (exits when the box holds none) and builds the analyses Zenrorel2's
	 * -order and -angles ask for, one for the shell and one for the control.
	 */
	@Override
	protected void setup() {
		b = zenrorel.getMembraneBox();
		peptides = b.getProteinMolecules();
		// Without a peptide every lipid would fall in the control, so the run stops here.
		if (peptides.length == 0) {
			StdOut.println("ERROR: -shells needs a peptide in the box, but " + zenrorel.structureFile
					+ " holds none.\nExiting...");
			StdOut.flush();
			System.exit(1);
		}

		if (zenrorel.getOrderParameters) {
			// A static flag, so it reaches every AcylChain, not only these two analyses.
			if (zenrorel.orderParameterHistograms) AcylChain.useHistograms = true;
			// Any force field not named exactly "Martini" gets deuterium order parameters.
			if (zenrorel.ff.getName().equals("Martini")) {
				op = new MartiniOrderParameters(b);
				op_control = new MartiniOrderParameters(b);
			}
			else {
				op = new DeuteriumOrderParameters(b);
				op_control = new DeuteriumOrderParameters(b);
			}
			// The suffixes keep the shell and control output files apart.
			op.suffix = "_shell";
			op_control.suffix = "_control";
		}
		if (zenrorel.getHeadgroupAngles) {
			// Lateral wins when both are asked for. With neither, ha stays null and no angles are
			// computed.
			if (zenrorel.getLateralHeadgroupAngles) {
				ha = new LateralHeadgroupAngles2(b, "_shell");
				ha_control = new LateralHeadgroupAngles2(b, "_control");
			}
			else if (zenrorel.getAxialHeadgroupAngles) {
				ha = new AxialHeadgroupAngles2(b);
				ha_control = new AxialHeadgroupAngles2(b);
			}
		}

		countOut = new XmgracePlotter("shell-lipids.agr");
		countOut.setTitle("Lipids in the shell (" + radius + " " + XmgracePlotter.angstroms + ")");
		countOut.setXAxis("Time (ps)");
		countOut.setYAxis("Lipids");
		for (int i = 0; i < b.noOfLipidTypes(); i++)
			countOut.addDataSet(b.getLipidTypes()[i].getName());
	}

	/**
	 * Splits the lipids into shell and control, runs the analyses of both on their threads and
	 * waits for them, then writes the shell's lipid count per type at this time.
	 */
	@Override
	public void analyzeFrame() {
		// shell and control must be rebuilt before the analyses below read them.
		findShell();

		if (op != null) {
			// The shell count is written before the joins below, so it overlaps with these
			// analyses.
			op.getOrderParameters(shell);
			op_control.getOrderParameters(control);
		}
		if (ha != null) {
			ha.getHeadgroupAngles(shell);
			ha_control.getHeadgroupAngles(control);
		}

		for (int i = 0; i < shell.length; i++)
			countOut.addDataValue(i, b.getTime(), shell[i].size());
		countOut.writeDataSets();

		// Both analyses must finish before the next frame rebuilds shell and control.
		if (op != null) op.join(op_control);
		if (ha != null) ha.join(ha, ha_control);
	}

	/**
	 * A lipid is in the shell when any of its atoms lies within the radius of any peptide atom
	 * (minimum image).
	 */
	@SuppressWarnings("unchecked")
	void findShell() {
		// Fresh lists each frame. A type with no lipids in the shell still gets an empty list, so
		// its count is 0.
		shell = new ArrayList[b.noOfLipidTypes()];
		control = new ArrayList[b.noOfLipidTypes()];
		for (int i = 0; i < shell.length; i++) {
			shell[i] = new ArrayList<Lipid>();
			control[i] = new ArrayList<Lipid>();
		}

		Vector dim = b.getDimensions();
		// Squared distances are compared, so no square root is taken per atom pair.
		double rad2 = radius * radius;
		for (int i = 0; i < b.noOfLipids(); i++) {
			Lipid lipid = b.getLipid(i);
			boolean inShell = false;
			// The !inShell tests stop all three loops at the first atom pair within range.
			for (int p = 0; p < peptides.length && !inShell; p++)
				for (int j = 0; j < lipid.noOfAtoms() && !inShell; j++)
					for (int k = 0; k < peptides[p].noOfAtoms() && !inShell; k++)
						inShell = distanceSquared(lipid.getAtom(j), peptides[p].getAtom(k), dim) <= rad2;
			if (inShell)
				shell[lipid.getType().getIndex()].add(lipid);
			else
				control[lipid.getType().getIndex()].add(lipid);
		}
	}

	static double distanceSquared(Atom a, Atom c, Vector dim) {
		double d2 = 0;
		for (int k = 0; k < 3; k++) {
			double d = a.getR().get(k) - c.getR().get(k);
			// Minimum image for a rectangular box: whole box lengths are subtracted. For example,
			// with a length of 60, a difference of 50 gives round(0.83) = 1 and becomes -10.
			d -= dim.get(k) * Math.round(d / dim.get(k));
			d2 += d * d;
		}
		return d2;
	}

	/**
	 * Writes the lipid counts a last time.
	 */
	public void close() {
		countOut.close();
	}
}

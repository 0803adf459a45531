package shells;

import box.MembraneBox;

import java.util.ArrayList;

import molecule.Lipid;

import xmgrace.XmgracePlotter;

/**
 * The shell's composition: the number of its lipids of each lipid type against time, in
 * shell-composition.agr.
 */
public class ShellAnalysis {
	MembraneBox b;
	XmgracePlotter out;

	public ShellAnalysis(MembraneBox b) {
		this.b = b;
		out = new XmgracePlotter("shell-composition.agr");
		out.setTitle("Shell Composition");
		out.setXAxis("Time (ps)");
		out.setYAxis("Lipids");
		// Set i is lipid type i; addFrame relies on shell being indexed the same way.
		for (int i = 0; i < b.noOfLipidTypes(); i++)
			out.addDataSet(b.getLipidTypes()[i].getName());
	}

	/**
	 * @param shell this frame's shell, grouped by lipid type index
	 */
	public void addFrame(ArrayList<Lipid>[] shell) {
		// Every type gets a point each frame, 0 when the shell holds none of it.
		for (int i = 0; i < shell.length; i++)
			out.addDataValue(i, b.getTime(), shell[i].size());
		out.writeDataSets();
	}
}

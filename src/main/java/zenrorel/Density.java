/*
 * Builds a histogram of atom z coordinates, optionally shifted by a centre-of-mass height, and
 * writes it to an Xmgrace plotter. Each getDensity call adds the current frame's positions into
 * the same histogram, so counts build up across frames until dump.
 */
package zenrorel;

import box.Box;

import histogram.Histogram;

import molecule.MoleculeIndexer;

import xmgrace.XmgracePlotter;

public class Density {

	Box box;
	int atoms[];
	Histogram hist;
	MoleculeIndexer index;
	int slices;
	double com;
	
	public Density(Box box, MoleculeIndexer index, int slices) {
		this.com = 0;
		this.box = box;
		this.index = index;
		this.slices = slices;
		// The bins run from 0 to the box height at construction plus 40.
		hist = new Histogram(slices, 0, box.getDimensions().get(2) + 40.0);
	}
	
	public Density(Box box, MoleculeIndexer index, int slices, int atoms[]) {
		this.com = 0;
		this.box = box;
		this.index = index;
		this.slices = slices;
		this.atoms = atoms;
		hist = new Histogram(slices, 0, box.getDimensions().get(2) + 40.0);
	}
	
	public void useCOM() {
		// Swaps in a new histogram centred on zero, which drops any counts gathered so far, so
		// call it before the first getDensity.
		hist = new Histogram(slices, -40.0, 40.0);
	}
	
	public void getDensity(int atoms[], double com) {
		this.atoms = atoms;
		this.com = com;
		getDensityMain();
	}
	
	/**
	 * This keeps the com from the previous call, or 0 if none was given.
	 */
	public void getDensity(int atoms[]) {
		this.atoms = atoms;
		getDensityMain();
	}
	
	public void getDensity() {
		throw new Error("Unresolved compilation problems: \n\tThe method getCutoffs() is undefined for the type MoleculeIndexer\n\tmiddleCutoff cannot be resolved or is not a field\n");
	}
	
	private void getDensityMain() {
		double height = box.getDimensions().get(2);
		for (int i = 0; i < atoms.length; i++) {
			// Grab the z coordinate
			double z = box.getAtom(atoms[i]).getR().get(2);
			// Change the position depending on where the COM is 
			hist.add(z - com);
		}
	}
	
	public void dump(XmgracePlotter out) {
		hist.dump(out);
	}
	
}

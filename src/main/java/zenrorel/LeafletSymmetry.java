package zenrorel;

import box.Box;

import molecule.Molecule;
import molecule.MoleculeIndexer;

import xmgrace.XmgracePlotter;

public class LeafletSymmetry {

	Box box;
	MoleculeIndexer index;
	Molecule mol[][][];
	XmgracePlotter out;
	
	public LeafletSymmetry(Box box, MoleculeIndexer index) {
		this.box = box;
		this.index = index;
		setup();
	}
	
	public void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe method setSubtitle(String) in the type XmgracePlotter is not applicable for the arguments (Box, MoleculeIndexer)\n");
	}
	
	public void scanFrame() {
		// Every lipid type must have at least four molecule groups, since indices 0 to 3 are read
		// below.
		mol = index.populateLipidTypesAsMolecules();
		
		// For every lipid type there are 4 molecule groups
		for (int i = 0; i < mol.length; i++) {
			int diff = mol[i][1].length - mol[i][0].length;
			// Dataset 2i holds group 1 minus group 0, and dataset 2i+1 holds group 2 minus group
			// 3.
			out.addDataValue((i * 2), box.getTime(), diff);
			diff = mol[i][2].length - mol[i][3].length;
			out.addDataValue((i * 2) + 1, box.getTime(), diff);
		}
		// Rewrites all datasets after each frame.
		out.writeDataSets();
		
	}
	
	public void close() {
		out.close();
	}
	
}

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
	
	/**
	 * Two datasets per lipid type, in the indexer's order, written to leaflet-symmetry.agr.
	 */
	public void setup() {
		out = new XmgracePlotter("leaflet-symmetry.agr");
		out.setTitle("Leaflet Symmetry");
		out.setSubtitle(String.join(", ", index.getLipidGroups()));
		out.setXAxis("Time (ps)");
		out.setYAxis("Lipids (difference between leaflets)");
		for (String type : index.getLipidGroups()) {
			out.addDataSet(type + ": leaflet 2 - leaflet 1");
			out.addDataSet(type + ": leaflet 3 - leaflet 4");
		}
	}
	
	public void scanFrame() {
		// Groups are the leaflets from the bottom: 4 in a double bilayer, 2 in a single one.
		mol = index.populateLipidTypesAsMolecules();
		
		for (int i = 0; i < mol.length; i++) {
			int diff = mol[i][1].length - mol[i][0].length;
			// Dataset 2i holds group 1 minus group 0, and dataset 2i+1 holds group 2 minus group
			// 3 (the leaflets facing the inner compartment minus those facing the outer one).
			out.addDataValue((i * 2), box.getTime(), diff);
			if (mol[i].length < 4)
				continue;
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

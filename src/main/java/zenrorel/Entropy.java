package zenrorel;

import box.Box;

import molecule.MoleculeIndexer;

import vector.Vector;

import xmgrace.XmgracePlotter;

public class Entropy {
	
	Box box;
	MoleculeIndexer index;
	int[][] leaflets;
	int lipids[][];
	double[] entropy;
	String[] lipidTypes;
	XmgracePlotter out;
	
	public Entropy(Box box, MoleculeIndexer index) {
		throw new Error("Unresolved compilation problems: \n\tThe method getForceField() is undefined for the type Box\n\toutputPrefix cannot be resolved or is not a field\n\tThe method setSubtitle(String) in the type XmgracePlotter is not applicable for the arguments (Box, MoleculeIndexer)\n");
	}
	
	public void getEntropy() {
		// One area per lipid for the whole system, shared by all leaflets.
		double apl = getAPL();
		entropy = new double[leaflets.length];
		for (int l = 0; l < lipids.length; l++) {
			for (int i = 0; i < lipids[l].length; i++) {
				// Set up the histogram (m)
				double [] p = new double[lipidTypes.length];
				// Get the new histogram (m = m')
				for (int j = 0; j < lipids[l].length; j++) {
					// ___ Find the index for the lipid
					int type = checkLipidType(box.getAtom(lipids[l][j]).getResName());
					// ___ Get distance from atom A to atom B
					Vector ri = box.getSeparation(box.getAtom(lipids[l][i]).getR(), box.getAtom(lipids[l][j]).getR());
					// ___ Get the XY magnitude of the vector
					double xyMag = getXYMag(ri);
					// ___ Calculate the value for the exponential
					double factor = xyMag / (-2 * apl);
					// A residue name with no match returns lipidTypes.length, which is one past
					// the end of p.
					p[type] += Math.exp(factor);
				}
				// Normalize
				double norm = 0;
				for (int k = 0; k < p.length; k++) {
					norm += p[k];
				}
				for (int k = 0; k < p.length; k++) {
					p[k] /= norm;
					// Zero terms are skipped because 0 * log(0) would give NaN.
					if (p[k]!=0) {
						entropy[l] += -p[k] * Math.log(p[k]);
					}
				}
			}
			// Per-lipid mean entropy for this leaflet.
			entropy[l] /= lipids[l].length;
		}
		
		
		
		dump();
	}
	
	public void dump() {
		double average = 0;
		for (int i = 0; i < entropy.length; i++) {
			average += entropy[i];
		}
		// Plain mean over leaflets.
		average /= entropy.length;
		out.println(box.getTime() + " " + average);
	}
	
	// Gets the XY magnitude of the vector
	private double getXYMag(Vector v) {
		return Math.sqrt((v.get(0) * v.get(0)) + (v.get(1) * v.get(1)));
	}
	
	// Checks what index the lipid type is
	private int checkLipidType(String lipidType) {
		for (int i = 0; i < lipidTypes.length; i++) {
			// The residue name is used as a regular expression that must match the whole type
			// name.
			if (lipidTypes[i].matches(lipidType)) return i;
		}
		return (lipidTypes.length);
	}
	
	// This is used to get the average area per lipid
	private double getAPL() {
		// Area of the box
		double boxArea = box.getDimensions().get(0) * box.getDimensions().get(1); 
		// Each leaflet covers the full box area. For example, 2 leaflets of 80 x 80 with 256
		// lipids give 12800 / 256 = 50.
		return (boxArea * leaflets.length) / index.noOfLipids();
	}
	
	public void setupPlotter() {
		throw new Error("Unresolved compilation problems: \n\toutputPrefix cannot be resolved or is not a field\n\tThe method setSubtitle(String) in the type XmgracePlotter is not applicable for the arguments (Box, MoleculeIndexer)\n");
	}
	
}

package lipids;

import box.MembraneBox;

import dorvizo.ForceField;

import molecule.Lipid;

/**
 * One acyl chain of a lipid type: its carbon atom types in order from the headgroup, the
 * unsaturated carbons (in groups of four around each double bond, see Charmm), and the atom
 * types the force field builds from them.
 */
public class LipidTail {

	public String name;
	private String[] carbonChain;
	private String[] unsatChain;
	private String unsatSuffix;
	private ForceField ff;
	private int chain;
	/**
	 * Null until setTailAtomTypes is called.
	 */
	private String[][] tailAtomTypes = null;
	private double length;
	
	/**
	 * The unsaturated hydrogen suffix follows CHARMM36 naming: "1" on the first chain (H91),
	 * "X" on the second (H9X).
	 */
	public LipidTail(String[] carbons, String[] unsat, ForceField ff, int chain) {
		this(null, carbons, unsat, null, ff, chain);
	}
	
	/**
	 * A null unsatSuffix takes the default of the other constructor.
	 */
	public LipidTail(String name, String[] carbons, String[] unsat, String unsatSuffix, ForceField ff, int chain) {
		this.name = name;
		this.carbonChain = carbons;
		this.unsatChain = unsat;
		if (unsatSuffix == null)
			unsatSuffix = (chain == 0) ? "1" : "X";
		this.unsatSuffix = unsatSuffix;
		this.ff = ff;
		this.chain = chain;
	}
	
	/**
	 * Sets the length of every tail of every lipid type in the box to the mean separation (with
	 * pbc, Angstrom) between that tail's first and last carbon over the lipids of that type.
	 * Tails of types without lipids, or missing tails, are left as they are.
	 */
	public static void generateTailLengths(MembraneBox mb) {
		// Must run first: getTailReferenceAtoms below uses the atoms it indexes.
		Lipid.indexTailReferenceAtoms(mb);
		
		for (int t = 0; t < mb.noOfLipidTypes(); t++) {
			LipidType type = mb.getLipidTypes()[t];
			Lipid[] lipids = mb.getLipidsByType()[t];
			
			for (int i = 0; i < type.noOfTails(); i++) {
				// Also prevents dividing by zero for a type with no lipids.
				if (type.getTail(i) == null || lipids.length == 0)
					continue;
				
				double sum = 0;
				for (int j = 0; j < lipids.length; j++)
					sum += mb.getSeparation(lipids[j].getTailReferenceAtoms(i)[0], 
							lipids[j].getTailReferenceAtoms(i)[1]).mag();
				
				// Separations of 14, 15 and 16 give a length of 15.
				type.getTail(i).length = sum / lipids.length;
			}
		}
	}
	
	public String[] getCarbonChain() {
		return carbonChain;
	}
	
	public String[] getUnsatChain() {
		return unsatChain;
	}
	
	public String getUnsatSuffix() {
		return unsatSuffix;
	}
	
	public int getChain() {
		return chain;
	}
	
	/**
	 * Null until LipidType.constructTailAtomTypes has run.
	 */
	public String[][] getTailAtomTypes() {
		return tailAtomTypes;
	}
	
	public void setTailAtomTypes(String[][] tailAtomTypes) {
		this.tailAtomTypes = tailAtomTypes;
	}
	
	/**
	 * Mean end-to-end separation set by generateTailLengths; 0 before.
	 */
	public double getLength() {
		return length;
	}
}

package order;

import box.MembraneBox;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Atom;
import molecule.Lipid;

import vector.Vector;

/**
 * C-H order parameters of a united-atom (GROMOS, Berger) tail. The file has no hydrogens, so each
 * carbon's C-H directions are built from its two neighbouring carbons; the first and last carbon
 * have only one neighbour and are left out, so row c is carbon c+1 of the tail.
 */
public class AcylChainGromos extends AcylChain{
	
	/** cos and sin of half the tetrahedral H-C-H angle, 109.47 deg */
	static final double COS_HALF = 1/Math.sqrt(3), SIN_HALF = Math.sqrt(2.0/3);
	
	/** Rows of the double-bond carbons, which carry one hydrogen */
	boolean[] doubleBond;
	
	public AcylChainGromos(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		super(box, lipidType, chain, orderParams);
		
		// The unsaturated chain is read in groups of four, C(n-1) Cn C(n+1) C(n+2), whose middle
		// two are the double-bond carbons (as in Charmm).
		String[][] atomTypes = lipidType.getTail(chain).getTailAtomTypes();
		String[] unsat = lipidType.getTail(chain).getUnsatChain();
		// average must already be sized here (setupAverages). Row c is carbon c+1, hence
		// atomTypes[c+1].
		doubleBond = new boolean[average[0].length];
		for(int c=0; c<doubleBond.length; c++)
			for(int u=0; unsat != null && u+2<unsat.length; u+=4)
				if(atomTypes[c+1][0].matches(unsat[u+1]) || atomTypes[c+1][0].matches(unsat[u+2]))
					doubleBond[c] = true;
	}
	
	/**
	 * One slot per carbon with two neighbours: the tail atom type rows less the first and last.
	 */
	public void setupAverages(){
		// For example, 16 tail rows give 14 slots, because the two end carbons have only one
		// neighbour.
		int carbons = lipidType.getTail(chain).getTailAtomTypes().length-2;
		average = new double[b.noOfLeaflets()][carbons];
		avSquared = new double[b.noOfLeaflets()][carbons];

		masterCounter = new int[b.noOfLeaflets()][carbons];
	}
	
	/**
	 * Samples every lipid of this type in the box, adds to the running totals and rewrites the
	 * output file.
	 */
	public void getOrderParameters(){
		for(int i=0; i<b.getLipidsByType()[lipidTypeIndex].length; i++)
			sample(b.getLipidsByType()[lipidTypeIndex][i]);
		
		dump();
	}

	/**
	 * Same as the whole-box version but only for the given lipids.
	 */
	public void getOrderParameters(ArrayList<Lipid> lipids){
		for(int i=0; i<lipids.size(); i++)
			sample(lipids.get(i));
		
		dump();
	}
	
	/**
	 * With unit vectors uA and uB from carbon c+1 to its neighbours c and c+2, the bisector
	 * d = -(uA+uB)/|uA+uB| points away from both and n = uA x uB/|uA x uB| is normal to the C-C-C
	 * plane. The two hydrogens of a CH2 lie in the plane of d and n at half the tetrahedral angle
	 * on either side of d, d cos + n sin and d cos - n sin; the one hydrogen of a double-bond
	 * carbon lies along d. Each hydrogen gives one sample, as in AcylChainCharmm.
	 */
	private void sample(Lipid lipid){
		Atom[] carbons = new Atom[lipid.getAcylChainAtoms()[chain].length];
		for(int c=0; c<carbons.length; c++)
			carbons[c] = lipid.getAcylChainAtoms()[chain][c][0];
		int l = lipid.getLeaflet();
		
		for(int c=0; c<average[l].length; c++){
			Vector carbon = carbons[c+1].getR();
			Vector uA = b.getSeparation(carbons[c].getR(), carbon).unitVector();
			Vector uB = b.getSeparation(carbons[c+2].getR(), carbon).unitVector();
			Vector d = Vector.negate(Vector.add(uA, uB)).unitVector();
			Vector n = Vector.crossProduct(uA, uB).unitVector();
			
			Vector[] hydrogens;
			// A double-bond carbon gives one sample per lipid here, a CH2 gives two.
			if(doubleBond[c])
				hydrogens = new Vector[] {d};
			else
				hydrogens = new Vector[] {
					Vector.add(Vector.scalarMultiply(d, COS_HALF), Vector.scalarMultiply(n, SIN_HALF)),
					Vector.subtract(Vector.scalarMultiply(d, COS_HALF), Vector.scalarMultiply(n, SIN_HALF))};
			
			for(int j=0; j<hydrogens.length; j++){
				// The C-H direction is given as two points, the carbon and the carbon plus the
				// unit hydrogen vector.
				double angle = getAngle(carbon, Vector.add(carbon, hydrogens[j]), l);
				if(useHistograms)
					hist[l][c].add(Math.toDegrees(angle) - 90);
				double value = order.getOrder(angle);

				// avSquared and masterCounter let the spread be found later. There is one count
				// per hydrogen, not per carbon.
				average[l][c] += value;
				avSquared[l][c] += value*value;
				masterCounter[l][c]++;
			}
		}
	}
}

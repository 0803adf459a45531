package order;

import box.MembraneBox;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Atom;
import molecule.Lipid;

/**
 * Bond order parameters of a coarse-grained (Martini) tail: P2 = (3cos^2(theta) - 1)/2 of the
 * angle theta between the bond of two consecutive beads and the bilayer normal. Row c is the bond
 * of beads c and c+1.
 */
public class AcylChainMartini extends AcylChain{
	
	public AcylChainMartini(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		super(box, lipidType, chain, orderParams);
	}
	
	/**
	 * One slot per bond: the tail atom type rows less one.
	 */
	public void setupAverages(){
		// For example, 5 beads give 4 bonds.
		int bonds = lipidType.getTail(chain).getTailAtomTypes().length-1;
		average = new double[b.noOfLeaflets()][bonds];
		avSquared = new double[b.noOfLeaflets()][bonds];

		masterCounter = new int[b.noOfLeaflets()][bonds];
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
	 * The bond is taken from bead c+1 back to bead c, toward the headgroup, so a tail straight
	 * along its leaflet's outward normal gives 0 degrees.
	 */
	private void sample(Lipid lipid){
		Atom[][] beads = lipid.getAcylChainAtoms()[chain];
		int l = lipid.getLeaflet();
		
		for(int c=0; c<average[l].length; c++){
			// The order of the arguments sets the bond direction, from bead c+1 to bead c.
			double angle = getAngle(beads[c+1][0].getR(), beads[c][0].getR(), l);
			if(useHistograms)
				hist[l][c].add(Math.toDegrees(angle) - 90);
			double value = order.getOrder(angle);

			average[l][c] += value;
			avSquared[l][c] += value*value;
			// One sample per bond per lipid.
			masterCounter[l][c]++;
		}
	}
}

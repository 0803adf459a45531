/*
 * Computes CHARMM order parameters, where each carbon row of a tail holds the carbon atom followed
 * by its hydrogens and every C-H bond is one sample. The sums are sized by the number of carbon
 * rows, filled by each lipid's leaflet, and written through the inherited dump at the end of each
 * call, so the file holds running totals over all calls so far.
 */
package order;

import box.MembraneBox;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Lipid;

public class AcylChainCharmm extends AcylChain{
	
	public AcylChainCharmm(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		super(box, lipidType, chain, orderParams);
	}
	
	public void setupAverages(){
		// One column per carbon row of the tail, one row per leaflet of the box.
		average = new double[b.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length];
		avSquared = new double[b.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length];

		masterCounter = new int[b.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length];
	}
	
	
	public void getOrderParameters(){
	
		// Walks every lipid of this type in the box; getLipidsByType is indexed by the lipid
		// type's index.
		for(int i=0; i<b.getLipidsByType()[lipidTypeIndex].length; i++){
			for(int c=0; c<b.getLipidsByType()[lipidTypeIndex][i].getAcylChainAtoms()[chain].length; c++){
				// Starts at 1 because element 0 of each row is the carbon; a carbon with two
				// hydrogens adds two samples per lipid per call.
				for(int j=1; j<b.getLipidsByType()[lipidTypeIndex][i].getAcylChainAtoms()[chain][c].length; j++){
					double angle = getAngle(b.getLipidsByType()[lipidTypeIndex][i].getAcylChainAtoms()[chain][c][0].getR(),
						b.getLipidsByType()[lipidTypeIndex][i].getAcylChainAtoms()[chain][c][j].getR(),
							b.getLipidsByType()[lipidTypeIndex][i].getLeaflet());
					if(useHistograms)
						hist[b.getLipidsByType()[lipidTypeIndex][i].getLeaflet()][c].add(Math.toDegrees(angle) - 90);
					double value = order.getOrder(angle);

					// The lipid's leaflet picks the row, so it must be below the box's leaflet
					// count used in setupAverages.
					average[b.getLipidsByType()[lipidTypeIndex][i].getLeaflet()][c] += value;
					avSquared[b.getLipidsByType()[lipidTypeIndex][i].getLeaflet()][c] += value*value;
					masterCounter[b.getLipidsByType()[lipidTypeIndex][i].getLeaflet()][c]++;

				}
			}
		}
		
		dump();
	}

	/**
	 * Same accumulation as the no-argument version but only over the given lipids, which must
	 * already have their acyl chain atoms indexed.
	 */
	public void getOrderParameters(ArrayList<Lipid> lipids){
		
		for(int i=0; i<lipids.size(); i++){
			for(int c=0; c<lipids.get(i).getAcylChainAtoms()[chain].length; c++){
				for(int j=1; j<lipids.get(i).getAcylChainAtoms()[chain][c].length; j++){
					double angle = getAngle(lipids.get(i).getAcylChainAtoms()[chain][c][0].getR(),
						lipids.get(i).getAcylChainAtoms()[chain][c][j].getR(),
							lipids.get(i).getLeaflet());
					if(useHistograms)
						hist[lipids.get(i).getLeaflet()][c].add(Math.toDegrees(angle) - 90);
					double value = order.getOrder(angle);

					average[lipids.get(i).getLeaflet()][c] += value;
					avSquared[lipids.get(i).getLeaflet()][c] += value*value;
					masterCounter[lipids.get(i).getLeaflet()][c]++;
				}
			}
		}
		
		dump();
	}
}

package order;

import box.MembraneBox;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Lipid;

public class AcylChainMartini extends AcylChain{
	
	public AcylChainMartini(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		super(box, lipidType, chain, orderParams);
	}
	
	public void setupAverages(){
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
	
	public void getOrderParameters(){
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
	
	public void getOrderParameters(ArrayList<Lipid> lipids){
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
}

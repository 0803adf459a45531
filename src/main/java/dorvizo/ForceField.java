/*
 * Public geometry, water, ion and hydrogen-suffix fields that subclass constructors assign, plus
 * getters and an abstract per-tail naming method each subclass defines.
 */
package dorvizo;

import io.StdOut;

import lipids.LipidTail;

public abstract class ForceField {
		
	public String ffname;
	public FFType type;
	
	public double ccLength;
	public double cdbcLength;
	public double ccdbLength;
	
	public double cccAngle;
	public double ccdbcAngle;
	
	public double waterBondAngle;
	public double waterBondLength;
	
	public String waterOxygenAtomType;
	public String waterHydrogenAtomType1;
	public String waterHydrogenAtomType2;
	public String waterResName;

	public String anionAtomType;
	public String anionResName;
	
	public String cationAtomType;
	public String cationResName;
	
	
	public String[] hydrogenChainSuffix1;
	public String[] hydrogenChainSuffix2;
	
	public String tailConnector;


	public ForceField()
	{
		
	}
	
	public ForceField(String ffname)
	{
		this.ffname = ffname;
	}
	

	
	/**
	 * Returns one name array per carbon; which carbons appear and whether hydrogens follow depends
	 * on the subclass.
	 */
	public abstract String[][] getLipidTailAtomTypes(LipidTail tail);
	
	public String getName()
	{
		return ffname;
	}

	/**
	 * Chain 0 and 1 select the two suffix arrays; any other chain, or unset arrays, yields null.
	 */
	public String[] getHydrogenChainSuffix(int chain) {
		
		if (chain == 0)
		{
			return hydrogenChainSuffix1;
		}
		else if (chain == 1)
		{
			return hydrogenChainSuffix2;
		}
		else
		{
			return null;
		}
		
	}
	
	public void summary()
	{
		StdOut.println("FF Name: "+getName());
	}
}

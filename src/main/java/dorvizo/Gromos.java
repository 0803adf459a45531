package dorvizo;

import lipids.LipidTail;

public class Gromos extends ForceField {

	public Gromos()
	{
		ffname = "GROMOS";
		type = FFType.UnitedAtom;
		
		/* Bond Data */
		ccLength = 1.53;
		cdbcLength = 1.34;
		ccdbLength= 1.502;
		/* Angle Data */
		cccAngle = 113.6;
		ccdbcAngle= 123.5;
		/*Water Data*/
		waterBondAngle = 104.45;
		waterBondLength = 0.9584;
		waterOxygenAtomType = "OW";
		waterHydrogenAtomType1= "HW1";
		waterHydrogenAtomType2= "HW2";
		waterResName = "SOL";
		/* ion names*/
		anionAtomType = "CL";
		anionResName = "CL";
		cationAtomType = "NA";
		cationResName = "NA";
		
		
	}
	
	/**
	 * The chain is unfiltered and has no hydrogens, so atomTypes has the same length as
	 * carbonNames.
	 */
	public String[][] getLipidTailAtomTypes(LipidTail tail)
	{
		/*This method returns a list containing the atom names for
		 * all atoms of a single tail. In this united atom force field each
		 * array holds only the name of the carbon of the corresponding index,
		 * so atomTypes[4] holds tail.carbonChain[4].
		 * */
		String[] carbonNames = tail.getCarbonChain();
		String[][] atomTypes = new String[carbonNames.length][];
		
		for (int c=0;c<atomTypes.length;c++)
		{
			atomTypes[c]=new String[1];
			atomTypes[c][0] = carbonNames[c];
		}
		return atomTypes;
	}

}

package dorvizo;

import lipids.LipidTail;

public class Charmm extends ForceField {

	
	public Charmm()
	{
		
		ffname = "CHARMM";
		type = FFType.AllAtom;
		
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
		cationAtomType = "K";
		cationResName = "K";
		
		hydrogenChainSuffix1 = new String[]{"R","S"};
		hydrogenChainSuffix2 = new String[]{"X","Y"};
		
		
		tailConnector="C2";
	}

	/**
	 * Terminal carbons are skipped, so atomTypes[c] describes carbonNames[c+1]. Each entry has
	 * length 2 for a double-bond carbon and 3 otherwise.
	 */
	@Override
	public String[][] getLipidTailAtomTypes(LipidTail tail) {

		/*This method returns the atom names for the atoms of a single tail,
		 * skipping the first and last carbon. atomTypes[c] holds the name of
		 * the carbon tail.carbonChain[c+1] followed by the names of the
		 * hydrogens bonded to it.
		 * */
		
		/* This first part we set up the atom ordering and their suffixes. 
		 * Note that only 2 suffixes should be used! */
		String[] carbonNames = tail.getCarbonChain();
		String[] unsatNames = tail.getUnsatChain();
		String[] hydrogenSuffix = getHydrogenChainSuffix(tail.getChain());
		String[][] atomTypes = new String[carbonNames.length-2][];
		for (int c=0;c<atomTypes.length;c++)
		{
			if (unsatNames != null)
			{
				boolean isUnsat = false;
				int u=0;
					// unsatNames is read in groups of four, and entries u+1 and u+2 are the two
					// double-bond carbons. A length that is not a multiple of four leads to the
					// rethrown out-of-bounds error. matches treats the name as a regex.
					while(u<unsatNames.length)
					{
						try
						{
							if ((carbonNames[c+1].matches(unsatNames[u+1])) || (carbonNames[c+1].matches(unsatNames[u+2])))
							{
								isUnsat=true;
								break;
							}
							u=u+4;
						}
						catch(ArrayIndexOutOfBoundsException e)
						{
							System.out.println("The error is for lipid "+tail.name+" "+tail.getChain());
							throw(new ArrayIndexOutOfBoundsException());
						}
					}
				if (isUnsat==true)
				{
					atomTypes[c]=new String[2];
				}
				else
				{
					atomTypes[c]=new String[3];
				}
			}
			else
			{
				atomTypes[c]=new String[3];
			}
			/* A carbon in a double bond gets one hydrogen with the unsaturation
			 * suffix; any other carbon gets two hydrogens with the chain suffixes.
			 * The hydrogen names take the digits following "C" and the chain
			 * letter of the carbon name. */
			String prefix="";
			atomTypes[c][0] = carbonNames[c+1] ;
			
			
			// For "C2" or longer names the prefix stays empty. For example "C21" gives "1" and
			// "C210" gives "10", which yields hydrogens such as "H10R".
			if (carbonNames[c+1].length() == 3)
			{
				prefix = ""+carbonNames[c+1].charAt(2);
			}
			else if (carbonNames[c+1].length() == 4)
			{
				prefix = ""+carbonNames[c+1].charAt(2)+carbonNames[c+1].charAt(3);
			}
			
			if (atomTypes[c].length == 2)
			{
				atomTypes[c][1] = "H"+prefix+tail.getUnsatSuffix();
			}
			else if (atomTypes[c].length == 3)
			{
				atomTypes[c][1] = "H"+prefix+hydrogenSuffix[0];
				atomTypes[c][2] = "H"+prefix+hydrogenSuffix[1];
			}
			
		}
		return atomTypes;
	}

}

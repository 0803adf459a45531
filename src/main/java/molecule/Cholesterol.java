package molecule;

import box.MembraneBox;

import lipids.LipidType;

public class Cholesterol extends Lipid 
{
	/**
	 * Shares m's atom array rather than copying it, so edits to either affect both.
	 */
	public Cholesterol(Molecule m, LipidType lipidType, MembraneBox b, int index)
	{
		atoms = m.atoms;
		this.lipidType = lipidType;
		this.index = index;
		this.b = b;
	}

	
	public void indexTailReferenceAtoms()
	{
		//cholesterol uses this identically to how lipids use it, as the aligning vector 
		//along the tail (or specifically for this implementation, along the tail of the
		//sterol group for cholesterol)
		
		if (tailRefAtoms == null)
		{
			//cholesterol does not have a tail, but a sterol group
			if (lipidType.getTail(1) != null)
				tailRefAtoms = new Atom[2][2];
			else
				tailRefAtoms = new Atom[1][2]; 

			// Slot 0 takes the first tail carbon and slot 1 the last; with 6 carbons, indices 0
			// and 5. When several atoms match, the latter one in atom order wins.
			for (int i = 0; i < noOfAtoms(); i++)
				for (int chain = 0; chain < tailRefAtoms.length; chain++)
					for (int j = 0; j < 2; j++)
						if (atoms[i].getAtomType().matches(lipidType.getTailCarbons(chain)[j*(lipidType.getTailCarbons(chain).length-1)]))//if the atomtype matches the end of the chain
							tailRefAtoms[chain][j] = atoms[i];
		}
	}
	
}

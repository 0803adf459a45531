package molecule;

import box.MembraneBox;

import io.StdOut;

import java.util.ArrayList;

import lipids.LipidType;

import order.AcylChain;

public class Lipid extends Molecule
{
    protected LipidType lipidType;
    protected Atom headgroupRefAtoms[], headgroupAtoms[], tailRefAtoms[][], acylChain[][][], tailAtoms[];
    /**
     * -1 means no leaflet has been assigned yet.
     */
    protected int leaflet = -1;//used to define whether the headgroup is in the upper (0) or lower (1) 
    protected int index = -1;

    
	public int getIndex() {
		return index;
	}


	public Lipid() {}
    
    
    public Lipid(Molecule m, LipidType lipidType, MembraneBox b, int index)
    {
    	atoms = m.atoms;
    	this.lipidType = lipidType;
    	this.index = index;
    	this.b = b;
    }
    
    
	public void indexTailReferenceAtoms()
	{
		//the first and last carbon of each tail are stored as the reference atoms for that tail
		
		if (tailRefAtoms == null)
		{
			// Row per tail, holding that tail's first and last carbon. Types are matched as
			// regular expressions over the whole type, and a pattern with no match leaves its slot
			// null.
			tailRefAtoms = new Atom[lipidType.noOfTails()][2];  
			
			for (int i = 0; i < noOfAtoms(); i++)
				for (int chain = 0; chain < tailRefAtoms.length; chain++)
					for (int j = 0; j < 2; j++)
						if (atoms[i].getAtomType().matches(lipidType.getTailCarbons(chain)[j*(lipidType.getTailCarbons(chain).length-1)]))//if the atomtype matches the end of the chain
							tailRefAtoms[chain][j] = atoms[i];
		}
	}
	
	
	/**
     * This should be used across the whole box whenever possible to minimize time.
     */
	public static void indexTailReferenceAtoms(MembraneBox b)
	{
		// Only lipid 0 is checked, so this assumes every lipid is indexed together; a box where
		// lipid 0 is done but others are not is left as is.
		if (b.getLipid(0).tailRefAtoms == null)
		{
			for (int i = 0; i < b.noOfLipids(); i++)
			{
				b.getLipid(i).indexTailReferenceAtoms();
			}
		}
	}
    
    
    public void indexHeadgroupReferenceAtoms()
    {
		if (headgroupRefAtoms == null)
		{
			// Slots follow the order of the lipid type's reference patterns; when several atoms
			// fit one pattern, the latter one wins.
			headgroupRefAtoms = new Atom[lipidType.getHeadgroupReferenceAtoms().length];
			
			for (int i = 0; i < noOfAtoms(); i++)
				for (int j = 0; j < lipidType.getHeadgroupReferenceAtoms().length; j++)
					if (atoms[i].getAtomType().matches(lipidType.getHeadgroupReferenceAtoms()[j]))
						headgroupRefAtoms[j] = atoms[i];
		}
    }
    
    
    /**
     * This should be used across the whole box whenever possible to minimize time.
     */
	public static void indexHeadgroupReferenceAtoms(MembraneBox b)
	{
		if (b.getLipid(0).headgroupRefAtoms == null)
		{
			for (int i = 0; i < b.noOfLipids(); i++)
			{
				b.getLipid(i).indexHeadgroupReferenceAtoms();
			}
		}
	}
    
    
	/**
	 * Used for establishing the idendity of the headgroup atoms for each lipid.
	 * 
	 * @param useLargeHeadgroup takes every atom before the force field's tail connecting atom type as the headgroup
	 * @param ignh skips hydrogen atoms
	 */
	public void indexHeadgroupAtoms(boolean useLargeHeadgroup, boolean ignh)
	{
		// Takes atoms in order up to, but not including, the first tail connector. If none
		// matches, every atom counts as headgroup.
		if (useLargeHeadgroup)
		{
			if (lipidType.getFF().tailConnector == null)
			{
				StdOut.println("ERROR:  We are missing the lipid tail connecting atom type in the force field.\nUse the flag 'TailConnector = <atom type>' in the external library file");
				System.exit(1);
			}
			
			ArrayList<Atom> hgAtoms = new ArrayList<Atom>(noOfAtoms());

			for (int i = 0; i < atoms.length; i++)
			{
				if (atoms[i].getAtomType().matches(lipidType.getFF().tailConnector))
					break;
				else
					if (!ignh || !MoleculeIdentifier.isHydrogen(atoms[i]))
						hgAtoms.add(atoms[i]);
			}
			
			headgroupAtoms = hgAtoms.toArray(new Atom[hgAtoms.size()]);
		}
		else
		{
			//here we find all the specific atoms defined by the lipid type
			if (lipidType.getHeadgroupAtoms() != null)
			{
				ArrayList<Atom> hgAtoms = new ArrayList<Atom>(lipidType.getHeadgroupAtoms().length);
				
				// Patterns drive the outer loop, so atoms come out grouped by pattern order, and
				// an atom fitting two patterns is added twice.
				for (int j = 0; j < lipidType.getHeadgroupAtoms().length; j++)
					for (int i = 0; i < noOfAtoms(); i++)
						if (atoms[i].getAtomType().matches(lipidType.getHeadgroupAtoms()[j]))
							if (!ignh || !MoleculeIdentifier.isHydrogen(atoms[i]))
								hgAtoms.add(atoms[i]);
				
				headgroupAtoms = hgAtoms.toArray(new Atom[hgAtoms.size()]);
			}
			else
			{
				StdOut.println("ERROR:  Unable to locate the headgroup atoms for lipid " + lipidType.getName());
				StdOut.println("You can add these in an external library file using the flag 'HeadgroupAtoms = ...'");
				StdOut.println("Also consider using the -large_headgroup flag, which will attempt to guess the headgroup atoms");
				System.exit(1);
			}
		}
	}
    
    
	/**
     * This should be used across the whole box whenever possible to minimize time.
     */
	public static void indexHeadgroupAtoms(MembraneBox b, boolean useLargeHeadgroup, boolean ignh)
	{
		if (b.getLipid(0).getHeadgroupAtoms() == null)
		{
			for (int i = 0; i < b.noOfLipids(); i++)
			{
				b.getLipid(i).indexHeadgroupAtoms(useLargeHeadgroup, ignh);
			}
		}
	}
    
	
	/**
	 * Sets the indices of the atoms that make up the acyl chains of this molecule
	 */
	public void indexAcylChainAtoms()
	{
		AcylChain.indexAcylChainAtoms(this);
	}
	
	
	/**
	 * Sets the indices of the atoms that make up the acyl chains of this every lipid in the box
	 */
	public static void indexAcylChainAtoms(MembraneBox b)
	{
		//build the tail atom types of each non-cholesterol lipid type with tails that lacks them
		for (int i = 0; i < b.noOfLipidTypes(); i++)
			if (!MoleculeIdentifier.isCholesterol(b.getLipidTypes()[i].getName()) && b.getLipidTypes()[i].noOfTails() > 0 && b.getLipidTypes()[i].getTail(0).getTailAtomTypes() == null)
				b.getLipidTypes()[i].constructTailAtomTypes();
		
		// Unlike the other box-wide indexers, each lipid is checked on its own; cholesterol is
		// never given acyl chains.
		for (int i = 0; i < b.noOfLipids(); i++)
		{
			if (!MoleculeIdentifier.isCholesterol(b.getLipid(i)) && b.getLipid(i).getAcylChainAtoms() == null)
				b.getLipid(i).indexAcylChainAtoms();
		}
	}
	
	
	/**
	 * Collects every atom from the first tail carbon to the end of the molecule.
	 */
	public void indexTailAtoms(boolean ignh)
	{
		// Everything from the first carbon of tail 0 to the last atom, so later tails are included
		// too. No match gives an empty array, not null.
		ArrayList<Atom> tailAL = new ArrayList<Atom>(noOfAtoms());

		for (int i = 0; i < noOfAtoms(); i++)
		{
			if (atoms[i].getAtomType().matches(lipidType.getTailCarbons(0)[0]))
			{
				for (int j = i; j < noOfAtoms(); j++)
					if (!ignh || !MoleculeIdentifier.isHydrogen(atoms[j]))
						tailAL.add(atoms[j]);
				
				break;
			}
		}

		tailAtoms = tailAL.toArray(new Atom[tailAL.size()]);
	}
	
	
	/**
	 * Indexes all the tail atoms of every lipid in the box.
	 */
	public static void indexTailAtoms(MembraneBox b, boolean ignh)
	{
		if (b.getLipid(0).getTailAtoms() == null)
		{
			for (int i = 0; i < b.noOfLipids(); i++)
				b.getLipid(i).indexTailAtoms(ignh);
		}
	}
	
	
	public static void indexLipidsNoHydrogen(MembraneBox b)
	{
		if (b.getLipid(0).atomsNoHydrogen == null)	
		{
			for (int i = 0; i < b.noOfLipids(); i++)
				b.getLipid(i).indexMoleculeNoHydrogen();
		}
	}


	public int getLeaflet() 
	{
		return leaflet;
	}


	public void setLeaflet(int leaflet) 
	{
		this.leaflet = leaflet;
	}
    
	
    /**
     * Assumes every atom shares the first atom's residue id; an empty molecule throws.
     */
    public int getResID()
    {
    	return atoms[0].getResID();
    }
	
    
	public String getName()
	{
		return lipidType.getName();
	}
	
	
	public LipidType getType()
	{
		return lipidType;	
	}
	
	
    public Atom[] getHeadgroupReferenceAtoms()
    {
    	return headgroupRefAtoms;
    }
    
    
    /**
     * Throws NullPointerException until the tail reference atoms are indexed.
     */
    public Atom[] getTailReferenceAtoms(int tail)
    {
    	return tailRefAtoms[tail];
    }
	
	
	public Atom[] getHeadgroupAtoms()
	{
		return headgroupAtoms;
	}
	
	
	public Atom[][][] getAcylChainAtoms()
	{
		return acylChain;
	}
	
	
	public Atom[] getTailAtoms()
	{
		return tailAtoms;
	}
	
	
	public void setAcylChainAtoms(Atom[][][] acylChain)
	{
		this.acylChain = acylChain;
	}
}

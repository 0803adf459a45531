/*
 * Sorts molecules and atoms into kinds by exact, case-sensitive matches of residue names against
 * fixed public lists of amino acids, lipids, cholesterol, water and ions. The Molecule overloads
 * read only the first atom's residue name, so the other atoms are not consulted. The lists are
 * mutable, and anything added to them changes every later check.
 */
package molecule;

import java.util.ArrayList;
import java.util.Arrays;

public class MoleculeIdentifier {
	/**
	 * The list includes the terminal caps ACE and NHE, so a peptide that starts with a cap still
	 * counts as protein.
	 */
	public static ArrayList<String> residues = new ArrayList<String>(Arrays.asList(new String [] {"ACE","ALA","ARG","ASN","ASP","CYS",
			"GLU","GLN","GLY","HIS","ILE","LEU","LYS","MET","NHE","PHE","PRO","SER","THR","TRP","TYR","VAL"}));

	public static ArrayList<String> lipids = new ArrayList<String>(Arrays.asList(new String [] {"DAPC","DLPA","DLPC","DLPE","DLPG",
			"DLPS","DMPA","DMPC","DMPE","DMPG","DMPS","DOPA","DOPC","DOPE","DOPG","DOPS","DPPA","DPPC","DPPE","DPPG","DPPS",
			"DSPA","DSPC","DSPE","DSPG","DSPS","LPPC","POPA","POPC","POPE","POPG","POPS","SAPC","SDPC","SOPC","LPOPG","DMPC",
			"DUPC", "PLPC", "PLPE", "PLPG","LLPC","LLPE","SLPE"}));
	
	public static ArrayList<String> cholesterol = new ArrayList<String>(Arrays.asList(new String [] {"CHOL", "CHL1"}));

	public static ArrayList<String> water=new ArrayList<String>(Arrays.asList(new String [] {"SOL","HOH","PW","WAT"}));
	
	public static ArrayList<String> ions=new ArrayList<String>(Arrays.asList(new String [] {"K","NA","KFIX","POT","CL"}));
	
	public static boolean isLipid(String s){
		for (int i=0;i<lipids.size();i++)
			if (s.equals(lipids.get(i))) return true;
		return false;
	}
	
	public static boolean isLipid(Molecule m){
		return isLipid(m.getAtom(0).getResName());
	}
	
	public static boolean isCholesterol(String s){
		for (int i=0;i<cholesterol.size();i++)
			if (s.equals(cholesterol.get(i))) return true;
		return false;
	}

	
	public static boolean isCholesterol(Molecule m){
		return isCholesterol(m.getAtom(0).getResName());
	}
	
	public static boolean isResidue(String s){
		for (int i=0;i<residues.size();i++)
			if (s.equals(residues.get(i))) return true;
		return false;
	}

	/**
	 * The decision rests on atom 0 alone; isResidue is the string test behind it.
	 */
	public static boolean isProtein(Molecule m){
		return isResidue(m.getAtom(0).getResName());
	}
	
	/**
	 * Only the first character is checked, so any atom type starting with uppercase 'H' counts as
	 * hydrogen, and an empty type throws from charAt(0).
	 */
	public static boolean isHydrogen(Atom a){
		if (a.getAtomType().charAt(0)=='H')
			return true;
		
		return false;
	}
	
	public static boolean isWater(String s){
		for (int i=0;i<water.size();i++)
			if (s.equals(water.get(i))) return true;
		return false;
	}
	
	public static boolean isIon(String s) {
		for (int i=0;i<ions.size();i++)
			if (s.equals(ions.get(i))) return true;
		return false;
	}
}

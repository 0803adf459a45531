package molecule;

import java.io.Serializable;

import vector.Vector;

public class Atom implements Serializable
{
	String resName;
	String atomType;
	String label = "";
	int resID;
	int index;
	Vector r;
	Vector v = null, f = null; 
	
	public Atom() {;}

	
	public Atom(int index)
	{
		this.index = index;
	}
	

	/**
	 * Deep copy except the strings; r must be set or this throws, while v and f are copied only
	 * when present.
	 */
	public Atom clone()
	{
		Atom atom = new Atom();
		atom.resName = resName;
		atom.atomType = atomType;
		atom.label = label;
		atom.resID = resID;
		atom.index = index;
		atom.r = r.clone();
		
		if (v != null)
			atom.v = v.clone();
		if (f != null)
			atom.f = f.clone();
		
		return atom;
	}

	
	/**
	 * Moves r in place, so any holder of the same Vector (from getR or setR) sees the shift.
	 */
	public void translate(Vector v)
	{
		r.add(v);
	}

	public void setResID(int resID)
	{
		this.resID = resID;
	}
	
	
	public int getResID()
	{
		return resID;
	}
		
	
	public String getResName() 
	{
		return resName;
	}


	public void setResName(String resName) 
	{
		this.resName = resName;
	}


	public String getAtomType() 
	{
		return atomType;
	}


	public void setAtomType(String atomType) 
	{
		this.atomType = atomType;
	}


	public Vector getR()
	{
		return r;
	}


	/**
	 * Stores the given Vector itself, so later changes to it move this atom.
	 */
	public void setR(Vector r) 
	{
		this.r = r;
	}


	public Vector getV() 
	{
		return v;
	}


	public void setV(Vector v) 
	{
		this.v = v;
	}


	public Vector getF() 
	{
		return f;
	}


	public void setF(Vector f)
	{
		this.f = f;
	}
	
	
	
	@Override
	public String toString()
	{
		return index + ": " + atomType + " " + resName + " " + resID + " " + r;
	}


	public String getLabel() 
	{
		return label;
	}


	/**
	 * Labels longer than one character are rejected and leave the current label unchanged.
	 */
	public void setLabel(String label) 
	{
		// An empty label is accepted, and a null label throws NullPointerException.
		if (label.length() > 1)
			System.out.println("The label should only be one character, and probably a capital letter");
		else
			this.label = label;
	}


	public int getIndex() {
		return index;
	}
	
	
	/**
	 * The element guessed from the atom type: an ion (by its residue name) keeps its atom type,
	 * e.g. NA or CL; any other atom gives the first letter of its type, e.g. CA gives C and 1HB
	 * gives H.
	 */
	public String getElement() {
		if (resName != null && MoleculeIdentifier.isIon(resName))
			return atomType;
		for (int i = 0; i < atomType.length(); i++)
			if (Character.isLetter(atomType.charAt(i)))
				return atomType.substring(i, i + 1);
		return "";
	}


	public void setIndex(int index) {
		this.index = index;
	}	
}

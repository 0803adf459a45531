package molecule;

import java.util.ArrayList;

import vector.Vector;

public class Residue {

	/**
	 * Public and replaced wholesale by removeBackboneAtoms, so references taken to this list
	 * before that call no longer see later changes.
	 */
	public ArrayList<Atom> atom=new ArrayList<Atom>();
	public Vector geoCenter;

	public Residue(){
		
	}
	
	public void translate(Vector t){
		for (int i=0;i<atom.size();i++){
			atom.get(i).setR(Vector.add(atom.get(i).getR(), t));
		}
	}
	
	public void addAtom(Atom a){
		atom.add(a);
	}

	/**
	 * Angles are in degrees about the x, then y, then z axis through the geometric centre. The
	 * centre is computed first, atoms are shifted to the origin, rotated, then shifted back, so
	 * the centre stays in place.
	 */
	public void rotate(double x, double y, double z)
	{
		getGeoCenter();
		this.translate(Vector.scalarMultiply(geoCenter, -1));
		rotateAtoms(x,y,z);
		this.translate(geoCenter);
	} 
	
	/**
	 * Each axis pass reads the coordinates left by the previous pass, so the order x, y, z changes
	 * the result. A zero angle skips that pass. Coordinates are written back into the existing
	 * position vectors.
	 */
	private void rotateAtoms(double x, double y, double z)
	{
		if (x!=0)
		{
			for(int i=0;i<atom.size();i++)
			{
				double newX, newY, newZ;
				newX=atom.get(i).getR().get(0);
				// The new values are computed from the old ones before set is called, so no
				// component is overwritten while it is still needed. Example: x = 90 turns (0,1,0)
				// into (0,0,1).
				newY=atom.get(i).getR().get(1)*Math.cos(Math.toRadians(x))-atom.get(i).getR().get(2)*Math.sin(Math.toRadians(x));
				newZ=atom.get(i).getR().get(1)*Math.sin(Math.toRadians(x))+atom.get(i).getR().get(2)*Math.cos(Math.toRadians(x));
				atom.get(i).getR().set(newX, newY, newZ);
			}
		}
		if (y!=0)
		{
			for(int i=0;i<atom.size();i++)
			{
				double newX, newY, newZ;
				newX=atom.get(i).getR().get(0)*Math.cos(Math.toRadians(y))+atom.get(i).getR().get(2)*Math.sin(Math.toRadians(y));
				newY=atom.get(i).getR().get(1);
				newZ=atom.get(i).getR().get(2)*Math.cos(Math.toRadians(y))-atom.get(i).getR().get(0)*Math.sin(Math.toRadians(y));
				atom.get(i).getR().set(newX, newY, newZ);
			}
		}
		
		if (z!=0)
		{
			for(int i=0;i<atom.size();i++)
			{
				double newX, newY, newZ;
				newX=atom.get(i).getR().get(0)*Math.cos(Math.toRadians(z))-atom.get(i).getR().get(1)*Math.sin(Math.toRadians(z));
				newY=atom.get(i).getR().get(0)*Math.sin(Math.toRadians(z))+atom.get(i).getR().get(1)*Math.cos(Math.toRadians(z));
				newZ=atom.get(i).getR().get(2);
				atom.get(i).getR().set(newX, newY, newZ);
			}
		}
	}
	
	/**
	 * Splits the molecule into residues, a new one wherever the resID changes from the atom
	 * before; the residues hold the molecule's atoms themselves.
	 * @param molecule molecule whose residue content is required;
	 */
	public static Residue[] getResidues(Molecule molecule)
	{
		ArrayList<Residue> residues=new ArrayList<Residue>();
		for (int i=0;i<molecule.noOfAtoms();i++){
			if (i==0||molecule.getAtom(i).getResID()!=molecule.getAtom(i-1).getResID())
				residues.add(new Residue());
			residues.get(residues.size()-1).addAtom(molecule.getAtom(i));
		}
		return residues.toArray(new Residue[residues.size()]);
	}
	
	/**
	 * Removes N,CA,C and O atoms from the polypeptide.
	 */
	public void removeBackboneAtoms(){
		ArrayList<Atom> newAtoms=new ArrayList<Atom>();
		for (int i=0;i<atom.size();i++){
			// matches with these plain literals means an exact name match, so "CB" or "OXT" are
			// kept.
			if (!atom.get(i).getAtomType().matches("N")&&!atom.get(i).getAtomType().matches("CA")&&!atom.get(i).getAtomType().matches("C")&&
				!atom.get(i).getAtomType().matches("O")){
				newAtoms.add(atom.get(i));
			}
		}
		atom=newAtoms;
	}
	
	/**
	 * Calculates the geometric centre from the atom array and stores it in geoCenter.
	 */
	public void getGeoCenter()
	{
		Vector geoC = new Vector();
		
		for (int i=0;i<atom.size();i++)
		{
			geoC.add(atom.get(i).getR());
		}
		// Mean of the positions; atoms at (0,0,0) and (2,0,0) give (1,0,0). With no atoms the
		// factor is 1/0, which is infinity, and the result is not a usable centre.
		geoC.scalarMultiply(1.0/atom.size());
		geoCenter=geoC;
	}
	
	/**
	 * Returns the number of atoms in this residue.
	 * @return
	 */
	public int noOfAtoms(){
		return atom.size();
	}
	
}

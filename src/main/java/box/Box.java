package box;

import java.io.Serializable;
import java.util.ArrayList;

import molecule.Atom;
import molecule.Molecule;
import molecule.MoleculeIdentifier;
import molecule.Protein;

import vector.Vector;

/*
 * Basic box class.  Contains crystal dimensions and methods that act on box 
 * conditions (e.g. pbc).  atoms is not guaranteed to exist; the box may 
 * contain only molecules (Molecule[]).
 */
public class Box implements Serializable {
	
	/**
	 * Either array may be null. The lazy accessors rebuild molecules from atoms, but atoms is
	 * rebuilt from molecules only by the Molecule[] constructor or by moleculesToAtoms.
	 */
	protected Molecule[] molecules = null;
	protected Atom[] atoms = null;
	
	protected Vector boxDim;
	protected double time, previousTime;
	
	public Box() {
		
	}
	
	public Box(Vector boxDim) {
		this.boxDim = boxDim;
	}
	
	public Box(Atom[] atoms, Vector boxdim) {
		this.atoms = atoms;
		this.boxDim = boxdim;
	}
	
	public Box(Atom[] atoms, Vector boxdim, double time) {
		this.atoms = atoms;
		this.boxDim = boxdim;
		this.time = time;
	}
	
	public Box(Molecule[] molecules, Vector boxdim, double time) {
		this.molecules = molecules;
		this.boxDim = boxdim;
		this.time = time;
		
		moleculesToAtoms();
		
	}

	/**
	 * The atom array, the molecule array and the boxDim vector are shared with b, not copied.
	 * previousTime is not carried over.
	 */
	public Box(Box b) {
		this.atoms = b.atoms;
		
		// Molecules rebuilt here are owned by this box. This needs a non-empty atoms array.
		if (b.molecules == null)
			atomsToMolecules();
		else this.molecules = b.molecules;
		
		this.boxDim = b.boxDim;
		this.time = b.time;
	}
	
	public void atomsToMolecules() {
		//Initialize ArrayList into which we will put our discovered molecules
		//Can convert to molecules[] when full
		ArrayList<Molecule> moleculesAL = new ArrayList<Molecule>();
		// An empty array ends the whole process instead of throwing. A null array fails on the
		// length check.
		if (atoms.length == 0) {
			System.out.println("Error, you are trying to convert " +
					"atoms to molecules with an empty atoms array!");
			System.exit(1);
		}
		ArrayList<Atom> m_atoms = new ArrayList<Atom>();
		int oldResID = atoms[0].getResID();

		//Run through all atoms of the system, trying to group by resID
		/*
		 * This is not a bulletproof method.  There will be times when you can 
		 * have a residue name and ID that does NOT equal a molecule
		 * type/identity, for example when you have a titratable amino
		 * acid that has the same residue ID as an unprotonated counterpart.
		 * 
		 * Residues are added to the current molecule if:
		 * 		1.) Residue ID is the same, OR
		 * 		2.) Residue ID is not same BUT the new residue is a 
		 * 			recognized residue AND ResID' is greater than ResID
		 */
		for (int i=0; i<atoms.length; i++) {
			// Only the previous atom is compared, so a resID that comes back later starts a new
			// molecule. Example: resIDs 1,1,2,3 where 2 is a recognized residue and 3 is not give
			// {1,1,2} and {3}. A lower resID always splits.
			if (atoms[i].getResID() != oldResID) {
				if (!(atoms[i].getResID() > oldResID && 
						MoleculeIdentifier.isResidue(atoms[i].getResName()))) {
					
					moleculesAL.add(new Molecule(this, m_atoms
							.toArray(new Atom[m_atoms.size()])));
					
					// toArray has already copied the group, so clearing it does not affect the
					// molecule just built.
					m_atoms.clear();
				}
				oldResID = atoms[i].getResID();
			}
			
			m_atoms.add(atoms[i]);
		}
		
		//Convert the ArrayList<Molecule> to a Molecule[]
		moleculesAL.add(new Molecule(this, 
				m_atoms.toArray(new Atom[m_atoms.size()])));
		// The last group is always flushed, so a non-empty atom array yields at least one
		// molecule.
		this.molecules = moleculesAL.toArray(new Molecule[moleculesAL.size()]);
	}
	
	/**
	 * Two passes: count the atoms first, then fill them in molecule order.
	 */
	public void moleculesToAtoms() {
		int noOfAtoms = 0;
		for (int i=0; i<molecules.length; i++)
			noOfAtoms += molecules[i].noOfAtoms();
		
		atoms = new Atom[noOfAtoms];
		
		int counter = 0;
		for (int i=0; i<molecules.length; i++)
			for (int j=0; j<molecules[i].noOfAtoms(); j++) {
				atoms[counter] = molecules[i].getAtom(j);
				counter++;
			}
	}
	
	public void translate(double x, double y, double z) {
		for (int i=0; i<atoms.length; i++) {
			atoms[i].setR(Vector.add(atoms[i].getR(), new Vector(new double[]{x,y,z})));
		}
	}
	
	public Vector getSeparation(Atom a, Atom b) {
		return getSeparation(a.getR(), b.getR());
	}
	
	/*
	 * Returns vector that gives particle a minus particle b.
	 * This takes pbc into account.
	 */
	public Vector getSeparation(Vector a, Vector b) {
		// Wrapping both points first keeps dr within (-L, L) on each axis, so k below is only -1,
		// 0 or 1.
		Vector pbcA = pbc(a);
		Vector pbcB = pbc(b);

		Vector dr = Vector.subtract(pbcA, pbcB);

		//Individually apply pbc to each dimension
		for (int d=0; d<boxDim.length; d++) {
			// Minimum image: the cast truncates toward zero. With L=10, dr=7 gives k=1 and -3,
			// dr=-7 gives 3, dr=4.9 stays, and dr=5 becomes -5.
			int k = (int) ((2*dr.get(d)/this.boxDim.get(d)));
			if (k != 0)	
				dr.set(d,dr.get(d) - (k * this.boxDim.get(d)));
		}

		return dr;
	}
	
	public double getSeparation(double a, double b, int axis) {
		double pbcA = pbc(a, axis);
		double pbcB = pbc(b, axis);

		double dr = (pbcA-pbcB);

		// Same minimum-image rule as the Vector version, applied to one axis.
		int k = (int) ((2*dr/this.boxDim.get(axis)));
		if (k != 0)	
			dr = dr - (k * this.boxDim.get(axis));

		return dr;
	}
	
	/*
	 * This method checks an entire vector to see if it needs to be 
	 * brought into the box.  This method takes box dimensions into 
	 * account.  That is, if boxDim = (5,6,7) and given vector (8,8,8), 
	 * then the returned PBC vector will be Vector(3,2,1).
	 */
	public Vector pbc(Vector a) {
		double[] x = new double[a.length];
		for (int d=0; d<boxDim.length; d++) {
			// Java % keeps the sign of the dividend, so negative results are shifted up. For
			// example -2 with L=10 becomes 8. The result lies in [0, L).
			x[d] = a.get(d) % boxDim.get(d);
			if (x[d] < 0)	x[d] += boxDim.get(d);
		}
		
		return new Vector(x);
	}
	
	/*
	 * This method checks a coordinate that exists along a given 
	 * axis and brings it within the boxdimensions if needed.
	 */
	public double pbc(double a, int axis) {
		double d = (a % boxDim.get(axis));
		if (d < 0)	d += boxDim.get(axis);
		return d;
	}
	
	/**
	 * Each atom is wrapped on its own, which can split a molecule across the boundary.
	 * fixPBCMolecules keeps each molecule whole.
	 */
	public void fixPBCAtoms() {
		for (int i=0; i<this.noOfAtoms(); i++) {
			this.getAtom(i).setR(this.pbc(this.getAtom(i).getR()));
		}
	}
	
	public void fixPBCMolecules() {
		for (int i=0; i<this.noOfMolecules(); i++) {
			// The whole molecule moves by the wrap of its geocenter, so only the geocenter is sure
			// to end up inside the box.
			Vector com = this.getMolecule(i).getGeocenter();
			Vector newCOM = this.pbc(com);
			this.getMolecule(i).translate(Vector.subtract(newCOM, com));
		}
	}
	
	/*
	 * getProteinMolecules
	 * returns the protein molecules in the box.
	 */
	public Protein[] getProteinMolecules() {
		ArrayList<Protein> proteinAL = new ArrayList<Protein>();
		
		// A new Protein wrapper is made on every call.
		for (int i=0; i<this.noOfMolecules(); i++)
			if (MoleculeIdentifier.isProtein(molecules[i]))
				proteinAL.add(new Protein(this, molecules[i]));
		
		return proteinAL.toArray(new Protein[proteinAL.size()]);
	}
	
	/*
	 * Generates box dimensions based on size of the given atom matrix.
	 * A bounding box is created around the extremities of the system
	 */
	public void generateBoxDims() {
		// With no atoms, each extent comes out as negative infinity.
		double lowestX = Double.MAX_VALUE;
		double lowestY = Double.MAX_VALUE;
		double lowestZ = Double.MAX_VALUE;
		
		double highestX = -Double.MAX_VALUE;
		double highestY = -Double.MAX_VALUE;
		double highestZ = -Double.MAX_VALUE;
		
		for (int i=0; i<this.noOfAtoms(); i++) {
			if (this.getAtom(i).getR().get(0) < lowestX)
				lowestX = this.getAtom(i).getR().get(0);
			if (this.getAtom(i).getR().get(0) > highestX)
				highestX = this.getAtom(i).getR().get(0);
			
			if (this.getAtom(i).getR().get(1) < lowestY)
				lowestY = this.getAtom(i).getR().get(1);
			if (this.getAtom(i).getR().get(1) > highestY)
				highestY = this.getAtom(i).getR().get(1);
			
			if (this.getAtom(i).getR().get(2) < lowestZ)
				lowestZ = this.getAtom(i).getR().get(2);
			if (this.getAtom(i).getR().get(2) > highestZ)
				highestZ = this.getAtom(i).getR().get(2);
		}
		
		// Only the extents are stored. The origin is not moved to the lowest corner, and boxDim
		// must already exist because it is updated in place.
		this.setDimensions(highestX-lowestX, 
				highestY-lowestY, highestZ-lowestZ);
	}
	
	@Override
	public String toString() {
		String s = "";
		
		s += "\nBox Size: " + boxDim;
		
		return s;
	}

	public Atom[] getAtomArray() {
		return atoms;
	}
	
	public Molecule[] getMoleculeArray() {
		// The molecules are also rebuilt when the array exists but is empty.
		if (molecules == null || molecules.length == 0) {
			//Populate molecules from atoms
			atomsToMolecules();
		}
		
		return molecules;
	}

	public void setAtomArray(Atom[] atoms) {
		this.atoms = atoms;
	}

	public Vector getDimensions() {
		return boxDim;
	}
	
	public Molecule getMolecule(int i) {
		return molecules[i];
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getTime() {
		return time;
	}

	public void setDimensions(Vector boxdim) {
		this.boxDim = boxdim;
	}
	
	/**
	 * This changes the existing vector in place, which boxes made by the copy constructor share.
	 */
	public void setDimensions(double x, double y, double z) {
		boxDim.set(x,y,z);
	}

	public Atom getAtom(int i) {
		return atoms[i];
	}

	public int noOfMolecules() {
		if (molecules == null)
			atomsToMolecules();
		return molecules.length;
	}

	public int noOfAtoms() {
		return atoms.length;
	}

}// END Box

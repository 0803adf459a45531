package molecule;

import box.Box;

import io.StdOut;

import java.util.ArrayList;

import vector.Vector;

public class Protein extends Molecule {
	protected String[] sequence;
	
	public Protein(){
	}

	public Protein(Atom[] atoms){
		this.atoms=atoms;
	}
	
	public Protein(Box box,Molecule m){
		super(box,m.atoms);
	}
	
	/**
	 * Computed once and cached; later atom changes are not reflected.
	 */
	public String[] getSequence() {
		if (sequence==null){
			ArrayList<String> sequenceAL = new ArrayList<String>(); // Temp. variable
			// Expects at least one atom and residues in ascending ID order.
			int oldResID=atoms[0].getResID(); // set equal value for the first iteration
			sequenceAL.add(atoms[0].getResName()); // Place the first amino-acid		
			for (int i=1;i<noOfAtoms();i++)
				if (atoms[i].getResID()>oldResID){
					oldResID=atoms[i].getResID();
					sequenceAL.add(atoms[i].getResName());
				}
			sequence = sequenceAL.toArray(new String[sequenceAL.size()]); // Convert to sequence array
		}
		return sequence;
	}
	
	/**
	 * Geometric centre of the backbone atoms (N, CA, C, O).
	 */
	public Vector getBackboneCOM() {
		Vector com = new Vector(3);
		int n = 0;
		for (int i = 0; i < noOfAtoms(); i++)
			if (ResIdentifier.isBackboneAtom(atoms[i].getAtomType())) {
				com.add(atoms[i].getR());
				n++;
			}
		com.scalarMultiply(1.0 / n);
		return com;
	}
	
	/**
	 * Prints the one-letter sequence, the numbers of residues and atoms, the hydrophobic residues
	 * and the net charge of the charged residues (ResIdentifier).
	 */
	public void summary() {
		String letters = "";
		int phobic = 0, charge = 0;
		for (String r : getSequence()) {
			letters += ResIdentifier.getResidueLetter(r);
			phobic += ResIdentifier.isHydrophobic(r) ? 1 : 0;
			charge += (ResIdentifier.isPositive(r) ? 1 : 0) - (ResIdentifier.isNegative(r) ? 1 : 0);
		}
		StdOut.println("\tSequence:\t" + letters);
		StdOut.println("\tResidues:\t" + sequence.length + "\tAtoms: " + noOfAtoms());
		StdOut.println("\tHydrophobic:\t" + phobic + "\tNet charge: " + charge);
	}
}

package molecule;

import box.Box;

import java.util.ArrayList;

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
}

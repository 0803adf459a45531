/*
 * Presents the atoms of the lipids held in an array of shell lists as one flat atom sequence,
 * taking time and box dimensions from the wrapped MembraneBox. The atom count is cached, so update
 * must run after the shell lists change.
 */
package box;

import java.util.ArrayList;

import molecule.Atom;
import molecule.Lipid;

import vector.Vector;

/*
 * ShellBox extends Box
 * This class is like Box class; however, it extends from the lipid list of 
 * a solvation shell.
 */
public class ShellBox extends Box {
	
	MembraneBox b;
	ArrayList<Lipid>[] shell;
	/**
	 * Stays 0 until calculateNoOfAtoms or update runs.
	 */
	int noOfAtoms;
	
	public ShellBox(MembraneBox b, ArrayList<Lipid>[] shell) {
		this.b = b;
		this.shell = shell;
	}
	
	public void calculateNoOfAtoms() {
		noOfAtoms = 0;
		for (int i=0; i<shell.length; i++)
			for (int j=0; j<shell[i].size(); j++)
				noOfAtoms += shell[i].get(j).noOfAtoms();
	}
	
	@Override
	public int noOfAtoms() {
		return noOfAtoms;
	}
	
	@Override
	public Atom getAtom(int index) {
		// Example: lipids of 3 and 4 atoms with index 5 give counter 3, then 7 > 5, back to 3,
		// returning the second lipid's atom 2; an index past the end gives null.
		int counter = 0;
		for (int i=0; i<shell.length; i++) {
			for (int j=0; j<shell[i].size(); j++) {
				counter += shell[i].get(j).noOfAtoms();
				if (counter > index) {
					counter -= shell[i].get(j).noOfAtoms();
					return shell[i].get(j).getAtom(index-counter);
				}
			}
		}
		
		return null;
	}
	
	public void update() {
		calculateNoOfAtoms();
	}
	
	@Override
	public double getTime() {
		return b.getTime();
	}
	
	@Override
	public Vector getDimensions() {
		return b.getDimensions();
	}
	
}

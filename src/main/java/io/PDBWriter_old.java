/*
 * Writes the atoms of a Box as fixed-width GRO text lines. The File overload of outputToGRO opens
 * the output, stores the box and its dimensions in the static box and boxDim fields, and passes
 * the open writer on; checkPBC reads those fields, so they must be set before it runs.
 * atomToGROString builds one atom line by padding each field to a fixed width and scales positions
 * by one tenth. The static counters and the printVelocities flag are shared by every call and
 * never reset here, so their state carries over from one atom, and one file, to the next.
 */
package io;

import box.Box;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import molecule.Atom;
import molecule.Molecule;

import vector.Vector;

public class PDBWriter_old {

	public static void outputToPDB(Molecule[] newMolecules, String outFile) throws IOException{
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe constructor Box(Molecule[]) is undefined\n");
	}

	public static void outputToPDB(Molecule newMolecule, String outFile) throws IOException {
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe constructor Box(Molecule) is undefined\n");
	}
	
	public static void outputToPDB(Molecule[] newMolecules, File outFile) throws IOException {
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe constructor Box(Molecule[]) is undefined\n");
	}

	public static void outputToPDB(Molecule newMolecule, File outFile) throws IOException{
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe constructor Box(Molecule) is undefined\n");
	}

	/**
	 * With autoResID on, lastResID holds the last residue ID seen and savedResID the renumbered
	 * value. Both start at 0, so a first atom with residue ID 0 keeps the number 0.
	 */
	public static int savedResID = 0;
	public static int lastResID = 0;
	public static boolean autoResID = false;
	/**
	 * Turned off for good once an atom without velocity is formatted; later lines, in this and any
	 * later file, then carry no velocity columns.
	 */
	public static boolean printVelocities = true;
	public static boolean pbc = false;
	/**
	 * Set by outputToGRO(Box, File) and read by checkPBC.
	 */
	public static Vector boxDim;
	public static Box box;

	public static void outputToPDB(Box newBox, File outFile) throws IOException{
		throw new Error("Unresolved compilation problem: \n" +
				"\tuseMolecules cannot be resolved or is not a field\n");
	}

	public static void outputToGRO(Box newBox, String outFile) {
		outputToGRO(newBox, new File(outFile));
	}

	public static void outputToGRO(Box newBox, File outFile) {

		// Try-with-resources closes both writers even when writing fails. An IOException is
		// rethrown as UncheckedIOException, so callers need no throws clause.
		try (FileWriter fw = new FileWriter(outFile); PrintWriter out = new PrintWriter(fw)){

			// These fields must be set before delegating, because checkPBC reads the static box
			// and boxDim rather than a parameter.
			box = newBox;
			boxDim = newBox.getDimensions();

			outputToGRO(newBox, out);

		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public static void outputToGRO(Box newBox, PrintWriter writer) {
		throw new Error("Unresolved compilation problems: \n" +
				"\tuseMolecules cannot be resolved or is not a field\n" +
				"\tThe method get(int) is undefined for the type Box\n" +
				"\tThe method get(int) is undefined for the type Box\n" +
				"\tThe field Box.boxDim is not visible\n" +
				"\tThe field Box.boxDim is not visible\n");
	}

	/**
	 * When pbc is on, an atom whose residue matches the previous atom's is shifted by one box
	 * length on each axis where it lies half a box or more from that atom as written (itself
	 * shifted or not). This keeps a residue in one piece across the boundary. For example, with a
	 * box of 30, previous x=1 and x=29 give a difference of 28, which is at least 15, so x becomes
	 * -1. Index 0 is never shifted.
	 */
	public static Atom checkPBC(int index) {

		if (index == 0){

			return box.getAtom(0);
		}

		if (pbc == false) {
			return box.getAtom(index);
		}
		else if (box.getAtom(index).getResID() == box.getAtom(index-1).getResID()){
			// The clone lets the shift change a copy, not the box atom. The previous position
			// comes from checkPBC itself, so the recursion walks back to the residue's first atom
			// (or index 0), and each atom is compared with its neighbour as already shifted.
			Vector atom = box.getAtom(index).getR().clone();
			Vector atomPrev = checkPBC(index-1).getR();

			boolean usePBC = false;

			for (int i = 0; i < boxDim.length; i++){

				if (Math.abs(atom.get(i) - atomPrev.get(i)) >= boxDim.get(i)/2){
					usePBC = true;

					// An atom in the lower half of the box moves up and one in the upper half
					// moves down. For example, with a box of 30, a previous x of 28 and x=2 give a
					// difference of 26, and since 2 is at most 15, x becomes 32.
					if (atom.get(i) <= boxDim.get(i)/2){
						atom.set(i, atom.get(i) + boxDim.get(i));
					}
					else{
						atom.set(i, atom.get(i) - boxDim.get(i));
					}
				}
			}
			if (usePBC){
				// Only the returned copy has the shifted position; the box atom keeps its own.
				Atom a = box.getAtom(index).clone();
				a.setR(atom);
				return a;
			}
			else{
				return box.getAtom(index);
			}
		}


		return box.getAtom(index);
	}

	public static String atomToPDBString(Atom atom) {		
		throw new Error("Unresolved compilation problem: \n" +
				"\tThe method getElement() is undefined for the type Atom\n");
	}
	
	/**
	 * Builds the line in this column order: residue ID, residue name, atom type, index, three
	 * positions, then velocities while printVelocities is on. A field longer than its width gets
	 * no padding, so the line grows wider instead of being cut.
	 */
	public static String atomToGROString(Atom a, int aIndex) {	

		String line = "";

		String resID = "";
		if (autoResID){
			try{
				// With autoResID, the numbering goes up by exactly one whenever the residue ID
				// changes, whatever the gap. The counters are static, so they carry over between
				// calls.
				if (a.getResID() != lastResID){
					savedResID++;
					lastResID = a.getResID();
				}
				// Wrapping keeps renumbered IDs within 5 digits. 99999 is followed by 1, not
				// 100000.
				if (savedResID == 100000){ 
					savedResID = 1;
				}
				resID = savedResID + "";
			}
			catch(NullPointerException e){
				System.out.println("A problem has occured in PDBWriter regarding the atom resID");
				System.exit(1);
			}
		}
		else{
			resID = a.getResID() +"";
		}
		// Right-aligns the residue ID in 5 columns, so 42 becomes "   42".
		if (resID.length() == 1){
			line += "    ";
		}
		if (resID.length() == 2){
			line += "   ";
		}
		if (resID.length() == 3){
			line += "  ";
		}
		if (resID.length() == 4){
			line += " ";
		}
		line += resID;

		String resName = a.getResName();

		// The residue name is padded to 6 characters and the atom type right-aligned in 4, 10
		// columns together. For example, "SOL" plus "OW" gives "SOL     OW".
		line += resName;

		if (resName.length() == 5){
			line += " ";
		}
		if (resName.length() == 4){
			line += "  ";
		}
		if (resName.length() == 3){
			line += "   ";
		}
		if (resName.length() == 2){
			line += "    ";
		}
		if (resName.length() == 1){
			line += "     ";
		}

		String atomType = a.getAtomType();

		if (atomType.length() == 1){
			line += "   ";
		}
		if (atomType.length() == 2){
			line += "  ";
		}
		if (atomType.length() == 3){
			line += " ";
		}
		line += atomType;

		// Right-aligns the atom index in 5 columns.
		String index = aIndex+"";
		if (index.length() == 1){
			line += "    ";
		}
		if (index.length() == 2){
			line += "   ";
		}
		if (index.length() == 3){
			line += "  ";
		}
		if (index.length() == 4){
			line += " ";
		}
		line += index;

		// Positions are divided by 10, so 123.4 prints as 12.340.
		double x = a.getR().get(0)/10.0;
		double y = a.getR().get(1)/10.0;
		double z = a.getR().get(2)/10.0;

		String xS = String.format("%.3f",  x);
		// "-0.000" is rewritten as " 0.000" so that tiny negative values do not print a sign.
		if (xS.equals("-0.000")){
			xS = " 0.000";
		}

		String yS = String.format("%.3f",  y);
		if (yS.equals("-0.000")){
			yS = " 0.000";
		}

		String zS = String.format("%.3f",  z);
		if (zS.equals("-0.000")){
			zS = " 0.000";
		}

		// Each coordinate is padded to 8 characters. "%.3f" gives 5 characters below 9.9995 and 6
		// from there, since such values round up to 10.000. So 9.9996 gets 2 spaces before
		// "10.000", and -1.5 gets 2 spaces before "-1.500". A rewritten " 0.000" also ends up 8
		// characters wide.
		if (x< 0 && x>-9.9995){
			line += "  ";
		}
		if (x<= -9.9995 && x>-99.9995){
			line += " ";
		}

		if (x >= 0 && x<9.9995){
			line += "   ";
		}		
		if (x >= 9.9995 && x<99.9995){
			line += "  ";
		}
		if (x >= 99.9995){
			line += " ";
		}

		line += xS;	

		if (y<0 && y> -9.9995){
			line += "  ";
		}
		if (y<= -9.9995 && y> -99.9995){
			line += " ";
		}
		if (y >= 0 && y<9.9995){
			line += "   ";
		}		
		if (y >= 9.9995 && y<99.9995){
			line += "  ";
		}
		if (y >= 99.9995){
			line += " ";
		}

		line += yS;

		if (z< 0 && z> -9.9995){
			line += "  ";
		}
		if (z<= -9.9995 && z> -99.9995){
			line += " ";
		}
		if (z >= 0 && z<9.9995){
			line += "   ";
		}		
		if (z >= 9.9995 && z<99.9995){
			line += "  ";
		}
		if (z >= 99.9995){
			line += " ";
		}

		line += zS;

		// Velocities are written unscaled with four decimals. A positive value gets 2 leading
		// spaces and a negative one 1, so any value above -10 and below 10 fills 8 characters, for
		// example "  0.1234" or " -0.1234".
		if (printVelocities) {

			try {
				double vX = a.getV().get(0);
				xS = String.format("%.4f",  vX);
				if (xS.equals("-0.0000")){
					xS = " 0.0000";
				}

				double vY = a.getV().get(1);
				yS = String.format("%.4f",  vY);
				if (yS.equals("-0.0000")){
					yS = " 0.0000";
				}

				double vZ = a.getV().get(2);
				zS = String.format("%.4f",  vZ);
				if (zS.equals("-0.0000")){
					zS = " 0.0000";
				}

				if (vX < 0){
					line += " ";
				}		
				if (vX >= 0){
					line += "  ";
				}
				line += xS;

				if (vY < 0){
					line += " ";
				}		
				if (vY >= 0){
					line += "  ";
				}
				line += yS;

				if (vZ < 0){
					line += " ";
				}		
				if (vZ >= 0){
					line += "  ";
				}
				line += zS;
			}
			//atom does not have velocity 
			catch (NullPointerException e) {
				// A null velocity throws before any velocity text is appended, so this atom's line
				// is returned with positions only.
				printVelocities = false;
			}
		}

		return line;
	}
}

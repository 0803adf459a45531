package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;
import io.StdOut;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import molecule.Molecule;

import vector.Vector;

public class ShrinkBox extends ArgumentsScanner {
	boolean zSplit;
	double z;
	Box newB;
	
	
	/**
	 * The value after -z is read and i advanced past it, so scanning resumes after the value.
	 */
	public int localArgs(String[] flag, int i){
		if (flag[i].equals("-z")){
			z = Double.parseDouble(flag[i+1]);
			zSplit = true;
			i++;
		}
		return i;
	}
	
	public void localSummary() {
		printArg("z-slice:", "-z", z, "(Ang)");
	}


	/**
	 * Keeps the molecules whose centre lies below z, sets the box height to z and moves the kept
	 * molecules up or down together so that the membrane centre (the mean height of the lipids:
	 * the bilayer's midplane, or in a double bilayer the middle of the inner compartment) sits at
	 * z/2; a molecule then left outside the box is put back in by its centre. Writes output.gro
	 * into the -o directory, else to the file -o names.
	 */
	public ShrinkBox(String[] flags) throws IOException{
		super();
		membraneSystem = true;
		autoDB = true;
		scanArguments(flags);
		if (!zSplit) {
			StdOut.println("ERROR: No height given.  Use -z <height (Ang)>\nExiting...");
			terminate();
			System.exit(1);
		}

		ArrayList<Molecule> kept = new ArrayList<Molecule>();
		for (Molecule m : mb.getMoleculeArray())
			if (m.getGeocenter(2) < z)
				kept.add(m);
		double shift = z / 2 - mb.getMiddleCutoff();
		for (Molecule m : kept)
			m.translate(new Vector(0, 0, shift));
		Vector dim = mb.getDimensions().clone();
		dim.set(2, z);
		newB = new Box(kept.toArray(new Molecule[kept.size()]), dim, mb.getTime());
		newB.fixPBCMolecules();

		String out = new File(outputPath).isDirectory() ? new File(outputPath, "output.gro").getPath() : outputPath;
		MDWriter.writeTrajectory(newB, out);
		StdOut.println("Kept " + newB.noOfMolecules() + " of " + mb.noOfMolecules() + " molecules ("
				+ newB.noOfAtoms() + " atoms) below z = " + z + " Ang; "
				+ (mb.isDoubleBilayer() ? "inner compartment" : "bilayer") + " centred at z = " + (z / 2)
				+ " Ang\nOutput file: " + out);
		terminate();
	}

	
	public static void main(String[] flags) throws IOException {new ShrinkBox(flags);}

	/**
	 * Nothing to prepare: the constructor does the work.
	 */
	protected void setup() {
	}

}

package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;
import io.StdOut;

import java.io.File;

import molecule.Molecule;

import vector.Vector;

/**
 * Entry point whose work sits in the constructor.
 */
public class MergeBox extends ArgumentsScanner {
	
	/**
	 * Stacks the bilayer box of -f with a copy of itself moved up by the box height, giving a
	 * double bilayer in a box twice as high: the molecules of the box, then those of the copy, so
	 * the topology lists its molecules twice. A box that already holds a double bilayer (-db, or
	 * detected) is refused. Writes output.gro into the -o directory, else to the file -o names.
	 */
	public MergeBox (String[] args){
		membraneSystem = true;
		autoDB = true;
		scanArguments(args);
		if (mb.isDoubleBilayer()) {
			StdOut.println("ERROR: " + structureFile + " already is a double bilayer\nExiting...");
			terminate();
			System.exit(1);
		}

		Molecule[] m = mb.getMoleculeArray(), merged = new Molecule[2 * m.length];
		Vector up = new Vector(0, 0, mb.getDimensions().get(2));
		for (int i = 0; i < m.length; i++) {
			merged[i] = m[i];
			merged[m.length + i] = m[i].clone();
			merged[m.length + i].translate(up);
		}
		Vector dim = mb.getDimensions().clone();
		dim.set(2, 2 * dim.get(2));
		Box newB = new Box(merged, dim, mb.getTime());

		String out = new File(outputPath).isDirectory() ? new File(outputPath, "output.gro").getPath() : outputPath;
		MDWriter.writeTrajectory(newB, out);
		StdOut.println("Double bilayer of " + merged.length + " molecules (" + newB.noOfAtoms() + " atoms)\nOutput file: " + out);
		terminate();
	}
	/**
	 * Constructing the object runs the program.
	 */
	public static void main (String[] args){
		new MergeBox (args);
	}
	/**
	 * Nothing to prepare: the constructor does the work.
	 */
	@Override
	protected void setup() {
	}
}

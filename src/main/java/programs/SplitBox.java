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

public class SplitBox extends ArgumentsScanner {
	boolean xSplit;
	boolean ySplit;
	boolean zSplit;
	double x;
	double y;
	double z;
	Box box1;
	Box box2;
	
	
	/**
	 * A value is taken only if the next token has no '-', so a flag with no value splits at half
	 * the box; negative numbers are not accepted as values.
	 */
	public int localArgs(String[] flag, int i){
		try {
			if (flag[i].equals("-x")){
				xSplit = true;
				if (!flag[i+1].contains("-")){
					x = Double.parseDouble(flag[i+1]);	
					i++;
				}
			} else if (flag[i].equals("-y")){
				ySplit = true;
				if (!flag[i+1].contains("-")){
					y = Double.parseDouble(flag[i+1]);
					i++;
				}
			} else if (flag[i].equals("-z")){
				zSplit = true;
				if (!flag[i+1].contains("-")){
					z = Double.parseDouble(flag[i+1]);
					i++;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e){
			// end of flag arguments
		}
		return i;
	}
	
	public void localSummary() {
		// A zero coordinate means no value was given, so the summary reports the half-box default.
		if (x == 0){
			printArg("x-slice:", "-x","dX/2");
		} else {
			printArg("x-slice:", "-x", x);
		}
		if (y == 0){
			printArg("y-slice:", "-y", "dY/2");
		} else {
			printArg("y-slice:", "-y", y);
		}
		if (z == 0){
			printArg("z-slice:", "-z", "dZ/2");
		} else {
			printArg("z-slice:", "-z", z);
		}
	}


	/**
	 * Splits the box at the plane of the first axis given (x, then y, then z; z when none is):
	 * molecules whose centre lies below it go to box1, the others to box2, moved down by the
	 * plane's position so that each lies in its own box. Positions are in Angstrom. Writes
	 * box1.gro and box2.gro into the -o directory; any other -o is a prefix (out.pdb gives
	 * out1.pdb and out2.pdb).
	 */
	public SplitBox(String[] flags) throws IOException {
		super();
		scanArguments(flags);

		int axis = xSplit ? 0 : ySplit ? 1 : 2;
		double length = b.getDimensions().get(axis);
		double plane = new double[] {x, y, z}[axis];
		if (plane == 0)
			plane = length / 2;

		ArrayList<Molecule> below = new ArrayList<Molecule>(), above = new ArrayList<Molecule>();
		for (Molecule m : b.getMoleculeArray()) {
			if (m.getGeocenter(axis) < plane)
				below.add(m);
			else {
				Vector shift = new Vector(3);
				shift.set(axis, -plane);
				m.translate(shift);
				above.add(m);
			}
		}
		Vector dim1 = b.getDimensions().clone(), dim2 = b.getDimensions().clone();
		dim1.set(axis, plane);
		dim2.set(axis, length - plane);
		box1 = new Box(below.toArray(new Molecule[below.size()]), dim1, b.getTime());
		box2 = new Box(above.toArray(new Molecule[above.size()]), dim2, b.getTime());

		String base = new File(outputPath).isDirectory() ? new File(outputPath, "box").getPath()
				: outputPath.replaceAll("\\.(gro|pdb)$", "");
		String ext = outputPath.endsWith(".pdb") ? ".pdb" : ".gro";
		MDWriter.writeTrajectory(box1, base + "1" + ext);
		MDWriter.writeTrajectory(box2, base + "2" + ext);
		StdOut.println("Split at " + "xyz".charAt(axis) + " = " + plane + " Ang: " + box1.noOfMolecules() + " molecules ("
				+ box1.noOfAtoms() + " atoms) in " + base + "1" + ext + ", " + box2.noOfMolecules() + " molecules ("
				+ box2.noOfAtoms() + " atoms) in " + base + "2" + ext);
		terminate();
	}

	
	public static void main(String[] flags) throws IOException {new SplitBox(flags);}

	/**
	 * Nothing to prepare: the constructor does the work.
	 */
	protected void setup() {
	}

}

package programs;

import arguments.ArgumentsScanner;

import box.Box;

import java.io.IOException;

public class ShrinkBox extends ArgumentsScanner {
	boolean zSplit;
	double z;
	Box newB;
	
	
	/**
	 * The value after -z is read but i is not advanced, so that value is then offered to the
	 * scanner as a flag.
	 */
	public int localArgs(String[] flag, int i){
		if (flag[i].equals("-z")){
			z = Double.parseDouble(flag[i+1]);
			zSplit = true;
		}
		return i;
	}
	
	public void localSummary() {
		printArg("z-slice:", "-z", z, "(Ang)");
	}


	/**
	 * Always throws, so no box is loaded or shrunk.
	 */
	public ShrinkBox(String[] flags) throws IOException{
		super();
		throw new Error("Unresolved compilation problems: \n\tThe type ShrinkBox must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method size() is undefined for the type Molecule\n\tThe method translate(Vector) in the type Molecule is not applicable for the arguments (double, double, double)\n\tThe method isDoubleBilayer() is undefined for the type Box\n");
	}

	
	public static void main(String[] flags) throws IOException {new ShrinkBox(flags);}

	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type ShrinkBox must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

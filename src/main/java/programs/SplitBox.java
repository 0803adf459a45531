package programs;

import arguments.ArgumentsScanner;

import box.Box;

import java.io.IOException;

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


	public SplitBox(String[] flags) throws IOException {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe type SplitBox must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method size() is undefined for the type Molecule\n");
	}

	
	public static void main(String[] flags) throws IOException {new SplitBox(flags);}

	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type SplitBox must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

package programs;

import arguments.ArgumentsScanner;

/**
 * Takes the target lipid count with -lipids; the constructor always throws, so nothing is run.
 */
public class ShrinkMembrane extends ArgumentsScanner {

	int noOfNewLipids;
	
	public int localArgs(String[] flag, int i){
		if (flag[i].matches("-lipids")){
			noOfNewLipids = Integer.parseInt(flag[i+1]);
			i++;
		}
		return i;
	}
	
	public void localSummary() {
		printArg("# of lipids:", "-lipids", noOfNewLipids);
	}

	public ShrinkMembrane(String[] flags) {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe type ShrinkMembrane must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method isDoubleBilayer() is undefined for the type Box\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe method isDoubleBilayer() is undefined for the type Box\n");
	}

	public static void main(String[] flags) {new ShrinkMembrane(flags);}

	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type ShrinkMembrane must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

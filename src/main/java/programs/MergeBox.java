package programs;

import arguments.ArgumentsScanner;

/**
 * Entry point whose work sits in the constructor.
 */
public class MergeBox extends ArgumentsScanner {
	
	public MergeBox (String[] args){
		throw new Error("Unresolved compilation problems: \n\tThe type MergeBox must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method isDoubleBilayer() is undefined for the type Box\n");
	}
	/**
	 * Constructing the object runs the program.
	 */
	public static void main (String[] args){
		new MergeBox (args);
	}
	@Override
	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type MergeBox must implement the inherited abstract method MoleculesProgram.setup()\n");
	}
}

package programs;

import arguments.ArgumentsScanner;

public class Test5 extends ArgumentsScanner
{

	/**
	 * Always throws an Error, so no Test5 is ever built.
	 */
	public Test5(String[] args){
		throw new Error("Unresolved compilation problems: \n\tThe type Test5 must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method alignToAxis(int) is undefined for the type Molecule\n\tThe method rotate(int, int, int) is undefined for the type Molecule\n\tThe method translate(Vector) in the type Molecule is not applicable for the arguments (int, int, int)\n\tThe method rotatePeptideZ(int) is undefined for the type Molecule\n");
	}
	
	
	
	public static void main(String[] args) {
		new Test5(args);
	}

	@Override
	protected void setup() {
		// Always throws an Error when called.
		throw new Error("Unresolved compilation problem: \n\tThe type Test5 must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

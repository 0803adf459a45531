package programs;

import arguments.ArgumentsScanner;

/**
 * Entry point whose constructor always throws, so running it stops at once.
 */
public class ResidueAnalyser extends ArgumentsScanner {

	public ResidueAnalyser(String[] flags){
		super();
		throw new Error("Unresolved compilation problems: \n\tThe type ResidueAnalyser must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved\n\tDuplicate local variable j\n\tThe method abs(int) in the type Math is not applicable for the arguments (Residue[][])\n\tSyntax error, insert \";\" to complete BlockStatements\n");
	}
	
	public static void main(String[] flags) {new ResidueAnalyser(flags);}

	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type ResidueAnalyser must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

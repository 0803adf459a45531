package programs;

import arguments.ArgumentsScanner;

/**
 * Entry point whose work sits in the constructor.
 */
public class MembraneThickness extends ArgumentsScanner {
	public MembraneThickness (String [] args) {
		throw new Error("Unresolved compilation problems: \n\tThe type MembraneThickness must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved to a variable\n");
	}
	/**
	 * Constructing the object runs the program.
	 */
	public static void main (String[] args){
		new MembraneThickness (args);
	}
	@Override
	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type MembraneThickness must implement the inherited abstract method MoleculesProgram.setup()\n");
	}
}

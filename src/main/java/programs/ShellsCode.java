package programs;

import arguments.ArgumentsScanner;

/**
 * Program class whose main does nothing; setup always throws.
 */
public class ShellsCode extends ArgumentsScanner {

	public static void main(String[] flags) {}

	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type ShellsCode must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

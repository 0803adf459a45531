package programs;

import arguments.ArgumentsScanner;

/**
 * Program class whose main does nothing.
 */
public class ShellsCode extends ArgumentsScanner {

	public static void main(String[] flags) {}

	protected void setup() {
	}

}

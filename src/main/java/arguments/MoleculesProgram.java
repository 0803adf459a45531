package arguments;

import io.StdOut;

/**
 * A program, or a sub-program plugged into Molecules, that reads its own command line options
 * and works frame by frame.
 */
public abstract class MoleculesProgram {

	/**
	 * The name its summary is printed under.
	 */
	public String codeName = getClass().getSimpleName();

	/**
	 * Off by default: Molecules skips a disabled sub-program in setup, analyzeFrame and joinFrame.
	 */
	public boolean isEnabled = false;

	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Offered each argument the common options did not take.
	 * @return the index of the last argument consumed, i when none was taken
	 */
	protected int localArgs(String[] args, int i) {
		return i;
	}

	/**
	 * Prints this program's options through printArg.
	 */
	protected void localSummary() {
	}

	/**
	 * Gets called once the structure is read, before iterating over the frames.
	 */
	protected abstract void setup();

	/**
	 * Gets called every frame.
	 */
	protected void analyzeFrame() {
	}

	/**
	 * Gets called every frame after analyzeFrame.
	 */
	protected void joinFrame() {
	}

	public void printArg(String label, String flag, Object value) {
		// Label padded to 28 characters, flag to 18.
		StdOut.println(String.format("\t%-28s%-18s%s", label, flag, value));
	}

	public void printArg(String label, String flag, Object value, String unit) {
		// A null value prints as "null ps".
		printArg(label, flag, value + " " + unit);
	}

	public void printArg(String label, String flag, String value, String[] choices) {
		// For example "charmm\tcharmm|gromos|martini": the value, a tab, then the choices.
		printArg(label, flag, value + "\t" + String.join("|", choices));
	}

	/**
	 * Says the argument is not known and exits.
	 */
	public void unrecognizedArg(String arg) {
		StdOut.println("ERROR: Unrecognized argument: " + arg + "\nExiting...");
		// Flushed before exiting so the message reaches the log.
		StdOut.flush();
		System.exit(1);
	}
}

package programs;

/**
 * Ion scanning; so far only the ion imbalance its callers set from the command line.
 */
public class IonScanner {
	/**
	 * Static, so every caller shares one value; it is 0 until set.
	 */
	public static int imbalance;
}

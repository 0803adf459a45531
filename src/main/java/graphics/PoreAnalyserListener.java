package graphics;

/**
 * Told by PoreAnalyserPanel when the pore location is clicked.
 */
public interface PoreAnalyserListener {
	public void test();

	/**
	 * @param x the pore centre's grid column
	 * @param y the pore centre's grid row, counted from the bottom
	 */
	public void poreLocationChanged(int x, int y);
}

package graphics;

/**
 * Notifies the mapper form when the scale is calculated.
 */
public interface ScaleListener {

	/**
	 * Told by UndulationMapper.detectScale.
	 * @param minS	the scalar at the highest atom of the leaflet with the highest peak
	 * @param maxS	the scalar at that leaflet's lowest atom
	 * @param minSH	that leaflet's lowest atom height (Angstrom from its cutoff, outwards)
	 * @param maxSH	that leaflet's highest atom height
	 */
	public void scaleChanged(double minS, double maxS, double minSH, double maxSH);
}

package graphics;

/**
 * Notifies the mapper form when the scale is calculated.
 */
public interface ScaleListener {
}

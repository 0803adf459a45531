package graphics;

import javax.swing.JPanel;

/**
 * Colour scale of the undulation frame; UndulationFrame2 only declares a field of it.
 */
public class ScalePanel extends JPanel {
}

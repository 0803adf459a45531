package graphics;

import javax.swing.JPanel;

/**
 * Colour scale of the undulation frame (placeholder; filled by issue: SurfaceMapper (the standalone program) and PoreAnalyser).
 */
public class ScalePanel extends JPanel {
}

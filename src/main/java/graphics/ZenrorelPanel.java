package graphics;

import javax.swing.JPanel;

import surface.map.UndulationMapper;

/**
 * Draws the mapper for ZenrorelFrame (placeholder; filled by issue: Zenrorel (the first analysis program) and MembraneThickness).
 */
public class ZenrorelPanel extends JPanel {
	UndulationMapper um;

	public ZenrorelPanel(UndulationMapper um) {
		this.um = um;
	}
}

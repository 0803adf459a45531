package graphics;

import javax.swing.JPanel;

import surface.map.UndulationMapper;

/**
 * The mapper's panel in ZenrorelFrame; nothing opens that frame, so it only holds the mapper.
 */
public class ZenrorelPanel extends JPanel {
	/**
	 * Set once by the constructor; the panel adds no drawing of its own.
	 */
	UndulationMapper um;

	public ZenrorelPanel(UndulationMapper um) {
		this.um = um;
	}
}

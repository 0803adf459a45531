/*
 * Shows one leaflet's map image, given through update, centred in the panel and scaled to the
 * largest square that fits, with the leaflet's one-based number in the top-left corner. The image
 * is chosen in update, so useMirror must be set before update is called. Nothing is drawn until
 * the first update.
 */
package graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import surface.map.LeafletMap;

public class UndulationPanel2 extends JPanel {

	BufferedImage bi = null, source = null;
	LeafletMap map;
	boolean useMirror = false;
	int leafletIndex, xRes, yRes, xOffset, yOffset, xStart, yStart, xEnd, yEnd, lastXOffset, lastYOffset;

	public UndulationPanel2(int leafletIndex) {

		this.leafletIndex = leafletIndex;
		setBackground(Color.darkGray);

	}

	public void update(LeafletMap map) {

		this.map = map;
		// Mirrored, the map among its periodic images, the map in the central half.
		this.source = useMirror ? PoreAnalyserPanel.generateMirrorImage(map.getImage()) : map.getImage();
		this.bi = source;
		repaint();

	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		if(map != null) {
			// Rescales the image update() gave to the largest square that fits the panel. The
			// result replaces bi, so the next paint only rescales if the size changes again.
			if(getWidth() != bi.getWidth() || getHeight() != bi.getHeight()) {
				int shortest = getWidth();
				if(getHeight() < shortest)
					shortest = getHeight();
				BufferedImage newBI = new BufferedImage(shortest, shortest, BufferedImage.TYPE_INT_ARGB);
				AffineTransform at = new AffineTransform();
				// The x and y factors are set separately, so a non-square source is stretched to a
				// square. For example, a source 200 wide scaled to a 300-pixel square gives an x
				// factor of 1.5.
				at.scale((shortest*1.0)/(source.getWidth()*1.0), (shortest*1.0)/(source.getHeight()*1.0));
				AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
				newBI = scaleOp.filter(source, newBI);
				bi = newBI;
			}
			// The lines are drawn into bi itself rather than g, so they stay in the stored image
			// and are redrawn over the same spots on each paint.
			Graphics2D g2d = bi.createGraphics();
			if(useMirror) {
				g2d.setColor(Color.darkGray);
				g2d.drawLine(0, bi.getHeight()/4, bi.getWidth(), bi.getHeight()/4);
				g2d.drawLine(0, 3*bi.getHeight()/4, bi.getWidth(), 3*bi.getHeight()/4);
				g2d.drawLine(bi.getWidth()/4, 0, bi.getWidth()/4, bi.getHeight());
				g2d.drawLine(3*bi.getWidth()/4, 0, 3*bi.getWidth()/4, bi.getHeight());
			}
			// Centres the image: a 400×300 panel with a 300-pixel image gives x=50, y=0.
			g.drawImage(bi, getWidth()/2-bi.getWidth()/2, getHeight()/2-bi.getHeight()/2, null);
			g.setColor(Color.white);
			g.setFont(new Font("System", Font.BOLD, 18));
			g.drawString(""+(leafletIndex+1), 5, 25);
		}

	}

}

/*
 * Draws one leaflet's height map from the mapper's cell grid as a colour image scaled to the
 * panel, and can outline peptides over it with numbered labels. Each paint rebuilds the image from
 * um.cell[index], coloured by getColor between um.minimum and um.maximum, then draws each added
 * peptide's four corners as a closed outline. The panel for the last leaflet also shows the box
 * time in a label. A click prints the cell value under the pointer and the index of every peptide
 * added to this panel.
 */
package graphics;

import box.Box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import surface.map.UndulationMapper;

public class UndulationPanel extends JPanel implements MouseListener {

	UndulationMapper um;
	int index;
	JLabel pos;
	ArrayList<PeptideDisplay> peptides;
	ArrayList<JLabel> labels;
	Box b;
	boolean displayPeptides;
	Image image;

	public UndulationPanel(UndulationMapper um, int index, boolean displayPeptides) {

		peptides = new ArrayList<PeptideDisplay>();
		labels = new ArrayList<JLabel>();
		this.um = um;
		this.index = index;
		this.displayPeptides = displayPeptides;
		addMouseListener(this);
		// Only the panel for the last leaflet gets the time label, and paintComponent refreshes it
		// under the same test; on all other panels pos stays null.
		if(index == um.cell.length-1) {
			pos = new JLabel("t="+um.b.getTime());
			setSize(um.resolution, um.resolution);
			pos.setLocation((getWidth()/2-pos.getWidth()/2), (um.resolution-pos.getHeight()));
			add(pos);
		}

	}

	public void generateImage() {

		// Cell columns map to pixel x, and rows are flipped so cell row 0 lands on the bottom
		// pixel row (with resolution 100, j=0 goes to y=99). The cells must fit within resolution
		// in both directions, or setRGB throws.
		BufferedImage bi = new BufferedImage(um.resolution, um.resolution, BufferedImage.TYPE_INT_ARGB);
		for(int i = 0; i < um.cell[index].length; i++) {
			for(int j = 0; j < um.cell[index][i].length; j++)
				bi.setRGB(i, um.resolution-j-1, getColor(um.cell[index][i][j]).getRGB());
		}
		// The image is rescaled to the panel's current size on every paint, so it follows any
		// resize.
		image = bi.getScaledInstance(getWidth(), getHeight(), Image.SCALE_DEFAULT | Image.SCALE_SMOOTH);

	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		if(index == um.cell.length-1)
			pos.setText("t="+um.b.getTime());
		generateImage();
		g.drawImage(image, 0, 0, null);
		if(displayPeptides) {
			for(int i = 0; i < peptides.size(); i++) {
				// Holds four (x, y) corner pairs in box units, at indices 0 to 7.
				double[] corners = peptides.get(i).corners;
				// Each corner's box position becomes a fraction of the box width times the panel
				// width. For example, x=3 in a box 6 wide on a 200-pixel panel gives 100. The y
				// values are flipped to match the image.
				int x1 = (int)((corners[0]/um.b.getDimensions().get(0))*getWidth());
				int x2 = (int)((corners[2]/um.b.getDimensions().get(0))*getWidth());
				int y1 = getHeight()-(int)((corners[1]/um.b.getDimensions().get(1))*getHeight());
				int y2 = getHeight()-(int)((corners[3]/um.b.getDimensions().get(1))*getHeight());

				int x3 = (int)((corners[4]/um.b.getDimensions().get(0))*getWidth());
				int x4 = (int)((corners[6]/um.b.getDimensions().get(0))*getWidth());
				int y3 = getHeight()-(int)((corners[5]/um.b.getDimensions().get(1))*getHeight());
				int y4 = getHeight()-(int)((corners[7]/um.b.getDimensions().get(1))*getHeight());

				g.setColor(new Color(200, 112, 255));

				// Only the edge from the first corner to the second is drawn in purple, so it
				// marks one side of the outline.
				g.drawLine(x1, y1, x2, y2);
				g.setColor(Color.black);
				g.drawLine(x3, y3, x4, y4);
				g.drawLine(x2, y2, x3, y3);
				g.drawLine(x1, y1, x4, y4);
				// Place the label right of the rightmost corner, at the average height
				int x = x1;
				if(x2 > x)
					x = x2;
				if(x3 > x)
					x = x3;
				if(x4 > x)
					x = x4;
				int y = (y1+y2+y3+y4)/4;
				// labels and peptides share indices because addPeptide always appends to both
				// together.
				labels.get(i).setLocation(x+5, y);
			}
		}
	}

	public Color getColor(double value) {

		float r, g, b;
		// For example, with a minimum of -10 and a maximum of 10, a value of 5 gives x=0.75. After
		// the shift that is 0.25, which yields r=0, g=0.5, b=0.5. The clamping keeps every
		// component within the 0 to 1 range that Color needs.
		double x = (value-um.minimum)/(um.maximum-um.minimum);
		// The lower half fades from red to green and the upper half from green to blue. Values
		// below the minimum are clamped to red, values past the maximum to blue.
		if(x <= 0.5) {
			if(x < 0.0)
				x = 0.0;
			r = (float) (1 - 2*x);
			g = (float) (2*x);
			b = 0;
		}
		else {
			if(x > 1.0)
				x = 1.0;
			x = x - 0.5;
			r = 0;
			g = (float) (1 - 2*x);
			b = (float) (2*x);
		}
		return new Color(r, g, b);

	}

	public void addPeptide(PeptideDisplay peptide) {

		peptides.add(peptide);
		// The label text is the peptide's index number.
		labels.add(new JLabel(""+peptide.index));
		add(labels.get(labels.size()-1));

	}

	public void mouseClicked(MouseEvent e) {

		int x = e.getX();
		int y = e.getY();
		// The click's y is flipped to cell coordinates, the top pixel row being the last cell. This
		// assumes panel pixels line up one to one with cells.
		System.out.println(um.cell[index][x][getHeight()-1-y]);
		for(int i = 0; i < peptides.size(); i++)
			System.out.println("Peptide: "+peptides.get(i).index);

	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

}

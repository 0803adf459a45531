package graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zenrorel.ThicknessMapper;

import surface.map.MapperInstance;

public class ThicknessPanel2 extends JPanel implements MouseListener{
	ThicknessMapper tm;
	int index;
	JLabel pos;
	int cellWidth = 1;
	
	/**
	 * Static, so every panel shares one colour scale; setMin and setMax change it for all
	 * instances.
	 */
	public static double max = 55;
	public static double min = 30;
	
	/**
	 * Defines the cell display of the ThicknessMapper for one index.
	 * @param index		The bilayer drawn, the first index of tm.cell (0 for the first bilayer)
	 */
	public ThicknessPanel2(ThicknessMapper tm, int index){
		this.tm = tm;
		this.index = index;
		
		addMouseListener(this);
		// Labels the last panel with the time
		if(index == tm.cell.length-1){
			// pos exists only on the last panel; paintComponent touches it only under the same
			// index check.
			pos = new JLabel("t="+tm.b.getTime());
			pos.setLocation(getWidth()/2-pos.getWidth()/2, tm.resolution-pos.getHeight());
			add(pos);
		}
	}
	
	public static BufferedImage generateImage(MapperInstance instance, int index){
		
		
			
		
		return null;
		
		
	}
	
	/**
	 * Draws each cell of this index as a square, coloured by getColor from its scaled
	 * thickness value, with the first row at the bottom of the panel.
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if(index == tm.cell.length-1){
			pos.setText("t="+tm.b.getTime());
		}
		
		// Integer division, and cells take the smaller side to stay square. An 800x600 panel at
		// resolution 200 gives w 4, h 3, so cells are 3 pixels. A panel smaller than resolution
		// gives 0 and nothing is visible.
		int w = getWidth()/tm.resolution;
		int h = getHeight()/tm.resolution;
		
		if(w < h){
			cellWidth = w;
		} else{
			cellWidth = h;
		}
		
		for(int i = 0; i < tm.cell[index].length; i++){
			for(int j = 0; j < tm.cell[index][i].length; j++){
				g.setColor(getColor(tm.scaledCell[index][i][j]));
				// j counts up from the bottom edge, so row 0 is drawn lowest.
				g.fillRect(i*cellWidth, getHeight()-(j+1)*cellWidth, cellWidth, cellWidth);
			}
		}
		
	}
	
	/**
	 * Gives a color between blue, green and red depending on a value between the minimum
	 * and maximum set for the panels.
	 * @param value			The value for the color to be obtained for
	 * @return			The Color object for this particular value
	 */
	public Color getColor(double value){
		// Blue at min, green at the midpoint, red at max; values outside are clamped. With min 30
		// and max 55, 42.5 gives pure green.
		double x = (value-min) / (max-min);

		float r,g,b;
		if(x <= 0.5){
			if(x < 0){
				x = 0;
			}
			r = 0;
			g = (float)(2*x);
			b = (float)(1-2*x);
		} else {
			if(x > 1){
				x = 1;
			}
			x -=	 0.5;
			r = (float)(2*x);
			g = (float)(1-2*x);
			b = 0;
		}
		
		return new Color(r, g, b);
	}

	
	/**
	 * Converts the click position to cell indices, prints them and computes the
	 * matching coordinates in the box.
	 */
	public void mouseClicked(MouseEvent e){
		// A panel smaller than the resolution draws no cells, so there is none to click.
		if(cellWidth == 0){
			return;
		}
		int x = e.getX()/cellWidth;
		// Converts the click to bottom-origin cell indices, matching the drawing order in
		// paintComponent.
		int y = (getHeight()-e.getY())/cellWidth;
		System.out.println(x+" "+y);
		
		// Scales the cell index to box length: cell 100 of 200 in a box 20 wide gives 10.
		double xcoord = tm.b.getDimensions().get(0)*x/tm.resolution;
		double ycoord = tm.b.getDimensions().get(1)*y/tm.resolution;
	}
		
	public void mouseEntered(MouseEvent e){
	}
		
	public void mouseExited(MouseEvent e){
	}
		
	public void mousePressed(MouseEvent e){
	}
		
	public void mouseReleased(MouseEvent e){
	}
	
	/**
	 * @param min the min to set
	 */
	public void setMin(double min) {
		// Writes the static field shared by all panels.
		ThicknessPanel2.min = min;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(double max) {
		ThicknessPanel2.max = max;
	}	
}

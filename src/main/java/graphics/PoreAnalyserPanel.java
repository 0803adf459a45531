package graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import surface.map.IonMapper;
import surface.map.MapperInstance;
import surface.map.UndulationMapper;

/**
 * Draws one mapper image, optionally mirrored, with the chosen pore centre and radius on top.
 */
public class PoreAnalyserPanel extends JPanel implements MouseListener{

	UndulationMapper um;
	int index;
	boolean displayPeptides;
	BufferedImage bi;
	MapperInstance instance;
	int lastFrame = -1;
	boolean repaint = true;
	
	boolean useMirror = false;
	boolean showIons = false;
	IonMapper ionMapper;
	int ionDistance = 35;
	int poreX, poreY, radius;
	
	boolean poreExists = false;
	
	PoreAnalyserListener l;
	
	/**
	 * Initialises the panel for one index of the mapper.
	 * @param um                    The UndulationMapper object from which the data is taken for drawing
	 * @param index					The index of the image drawn by this panel
	 * @param displayPeptides		Whether the peptides should be plotted on top
	 */	
	public PoreAnalyserPanel(UndulationMapper um, int index, boolean displayPeptides){
		this.um = um;
		this.index = index;
		this.displayPeptides = displayPeptides;
		
		addMouseListener(this);
		
		setBackground(Color.darkGray);
	}
	
	public void addPoreAnalyserListener(PoreAnalyserListener l){
		this.l = l;
	}
	
	/**
	 * A copy of the map of leaflet index in the instance's image, where the leaflet maps lie two
	 * to a row, 5 pixels apart (UndulationMapper.generateImage).
	 */
	public static BufferedImage generateImage(MapperInstance instance, int index){
		int res = (instance.bi.getWidth()-5)/2;
		BufferedImage bi = new BufferedImage(res, res, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.drawImage(instance.bi.getSubimage((index%2)*(res+5), (index/2)*(res+5), res, res), 0, 0, null);
		g2d.dispose();
		return bi;
	}
	
	/**
	 * The map of leaflet index with its periodic images: twice its size, the map itself in the
	 * central half.
	 */
	public static BufferedImage generateMirrorImage(MapperInstance instance, int index){
		return generateMirrorImage(generateImage(instance, index));
	}
	
	/**
	 * The square map tile with its periodic images: twice its size, of its type, the tile itself in
	 * the central half.
	 */
	public static BufferedImage generateMirrorImage(BufferedImage tile){
		int res = tile.getWidth();
		BufferedImage bi = new BufferedImage(2*res, 2*res, tile.getType());
		for(int i = 0; i < 2*res; i++){
			for(int j = 0; j < 2*res; j++){
				bi.setRGB(i, j, tile.getRGB((i+res/2)%res, (j+res/2)%res));
			}
		}
		return bi;
	}
	
	/**
	 * Draws the image of the current instance and, if a pore has been set, its centre and radius.
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);

		// Nothing is drawn until an instance has been set.
		if(instance != null){
			if(useMirror){
				// The image is regenerated on every paint, so the mirror toggle takes effect at
				// the next repaint.
				bi = generateMirrorImage(instance, index);
			} else {
				bi = generateImage(instance, index);
			}
			if(displayPeptides){
				drawPeptides(instance, index, bi, useMirror);
			}
			// The panel is one map in size, so the mirror image is shown whole at half its size.
			int res = (instance.bi.getWidth()-5)/2, scale = useMirror ? 2 : 1;
			g.drawImage(bi, 0, 0, res, res, null);
		
			if(poreExists){
				g.setColor(Color.black);
				// poreY counts up from the bottom while image rows count down. For height 400 and
				// poreY 100, the 10 pixel dot is centred on row 299 = 400-100-1. In the mirror
				// image the pore is drawn in every periodic image, the one clicked among them.
				for(int dx : periodicOffsets(res, useMirror)){
					for(int dy : periodicOffsets(res, useMirror)){
						int x = (dx+poreX)/scale, y = (bi.getHeight()-dy-poreY-1)/scale, r = radius/scale;
						g.fillOval(x-5, y-5, 10, 10);
						g.drawOval(x-r, y-r, 2*r, 2*r);
					}
				}
			}
		}
	}
	
	/**
	 * Marks the cells of the instance's peptide atoms on the side of leaflet index as white 3
	 * pixel squares on the image: a map, or with useMirror a mirror image, where each is marked in
	 * every periodic image.
	 * @return the image
	 */
	public static BufferedImage drawPeptides(MapperInstance instance, int index, BufferedImage image, boolean useMirror){
		int res = (instance.bi.getWidth()-5)/2;
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.white);
		for(int[] cell : instance.peptides[index]){
			for(int dx : periodicOffsets(res, useMirror)){
				for(int dy : periodicOffsets(res, useMirror)){
					g2d.fillRect(dx+cell[0]-1, image.getHeight()-dy-cell[1]-2, 3, 3);
				}
			}
		}
		g2d.dispose();
		return image;
	}
	
	/**
	 * Where the periodic images of a map of res cells a side start in the image: the mirror image
	 * holds the map from res/2, with its periodic images on either side; a map alone from 0.
	 */
	static int[] periodicOffsets(int res, boolean useMirror){
		return useMirror ? new int[] {res/2-res, res/2, res/2+res} : new int[] {0};
	}
	
	public void drawIons(Graphics2D g2d){
		
		

	}
	
	/**
	 * Returns the image for the given index, labelled with its number.
	 * @param instance	The instance the image is generated from
	 * @param index		The undulation index being sought
	 * @return			The labelled image of the undulation
	 */
	public static BufferedImage getImage(MapperInstance instance, int index){
		BufferedImage bi = generateImage(instance, index);
		
		Graphics2D g2d = bi.createGraphics();
		drawPeptides(instance, index, bi, false);
		
		g2d.setColor(Color.white);
		g2d.setFont(new Font("System", Font.BOLD, 18));
		// Labels are shown 1-based, so index 0 appears as "1".
		g2d.drawString(""+(index+1), 5, 25);
		
		return bi;
	}
	
	/**
	 * Gives a color between red, green, and blue depending on a value between the minimum and
	 * maximum of the displayable array.
	 * @param value			The value for the color to be obtained for
	 * @return			The Color object for this particular value 
	 */
	public Color getColor(double value){
		// The fraction of the min to max range: minimum is red, midpoint green, maximum blue. With
		// min 0 and max 10, value 5 gives pure green. Values below the minimum are clamped to red.
		double x = (value-um.minimum) / (um.maximum-um.minimum);
		
		float r,g,b;
		if(x <= 0.5){
			if(x < 0){
				x = 0;
			}
			r = (float)(1-2*x);
			g = (float)(2*x);
			b = 0;
		} else {
			if(x > 1){
				x = 1;
			}
			x -=	 0.5;
			r = 0;
			g = (float)(1-2*x);
			b = (float)(2*x);
		}
		
		return new Color(r, g, b);
	}

	
	/**
	 * Shows the mapper's current instance, the map of frame index (from 0).
	 */
	public void setInstance(int index){
		instance = um.instance;
		lastFrame = index;
		repaint();
	}
	
	/**
	 * poreExists is only ever set to true here.
	 */
	public void addPore(int x, int y, int rad){
		poreX = x;
		poreY = y;
		radius = rad;
		poreExists = true;
	}
	
	
	public void updateIonDistance(int ionDistance){
		this.ionDistance = ionDistance;
		repaint();
	}
	
	public void toggleMirrorImages(boolean toggle){
		useMirror = toggle;
		repaint();
	}
	
	public void toggleShowIons(boolean show){
		showIons = show;
		repaint();
	}
	
	public void mouseClicked(MouseEvent e){
		int x = e.getX();
		int y = e.getY();
		System.out.println("x: " +x);
		System.out.println("y: " +y);
		
		poreX = x;
		// Converts to bottom-origin rows, matching the flip used in paintComponent.
		poreY = getHeight()-y-1;
		if(useMirror){
			// The mirror image is shown at half size: the pixel is its (2x, 2y), which shows the
			// map's column and row (from the top) half a map further on, wrapped.
			int res = (instance.bi.getWidth()-5)/2;
			poreX = (2*x+res/2)%res;
			poreY = res-1-(2*y+res/2)%res;
		}
		repaint();
		System.out.println(l);
		// A listener must be added through addPoreAnalyserListener before any click.
		l.test();
		l.poreLocationChanged(poreX, poreY);
		try{
			// A NullPointerException while cell data is absent is ignored, so the click then only
			// prints the position.
			System.out.println(um.cell[index][poreX][poreY]);
		} catch (NullPointerException e1){			
		}
	}
		
	public void mouseEntered(MouseEvent e){
	}
		
	public void mouseExited(MouseEvent e){
	}
		
	public void mousePressed(MouseEvent e){
	}
		
	public void mouseReleased(MouseEvent e){
	}
	
}

package graphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import surface.map.MapperListener;
import surface.map.UndulationMapper;

public class ZenrorelFrame extends JFrame implements ChangeListener, MapperListener{
	UndulationMapper um;
	boolean doubleBilayer;

	JSlider frameSlider; 
	JLabel frameLabel;
	
	ZenrorelPanel p;
	boolean firstFrame = true;
	
	
	/**
	 * Initialises the frame with the frame slider and the panel drawing the mapper.
	 * @param um                    The UndulationMapper object from which the data is taken for drawing
	 * @param doubleBilayer			Whether the panel should display one or two sides of the bilayer
	 */
	public ZenrorelFrame(UndulationMapper um, boolean doubleBilayer){
		this.um = um;
		this.doubleBilayer = doubleBilayer;
		
		// init reads doubleBilayer and um.resolution, so both fields must be assigned before this
		// call.
		init();
		um.addMapperListener(this);
		p = new ZenrorelPanel(um);
		getContentPane().add(p);
		
		if (doubleBilayer){
			p.setPreferredSize(new Dimension(805, 805));
		} else {
			p.setPreferredSize(new Dimension(400, 805));
		}
		
		if(doubleBilayer){
			p.setMinimumSize(new Dimension(805, 805));
		} else {
			p.setMinimumSize(new Dimension(400, 805));
		}
		
		setVisible(true);
	}
	
	
	
	/**
	 * Initialises all parameters.
	 */
	public void init(){
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();	
		if(doubleBilayer){
			// For resolution 400 this makes the frame 807 by 860 pixels, room for two images side
			// by side plus a 5 pixel gap.
			setSize(um.resolution*2+5+2,um.resolution*2+5+55);
		} else {
			setSize((um.resolution)+1, um.resolution*2+5+24);
		}
		
		// Centres the frame on the screen: a 1920 pixel wide screen and an 807 pixel frame give w
		// = 556.
		int w = (int)((dim.width - getWidth())/(double)(2)); 
		int h = (int)((dim.height - getHeight())/(double)(2));
		setLocation(w,h);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
		setBackground(Color.darkGray);
		setTitle("UndulationMapper");
		
		JPanel controls = new JPanel();
		controls.setBackground(Color.lightGray);

		frameSlider = new JSlider(0, 0, 0);
		frameSlider.addChangeListener(this);
		frameLabel = new JLabel("Frame: 0/0");
		controls.add(frameSlider);
		controls.add(frameLabel);

		getContentPane().add(controls, BorderLayout.SOUTH);
		
	}

	
	public void stateChanged(ChangeEvent e){
	}
	
	
	public void mapperChanged(){
		
	}
	
	public void mapperChanged(double min, double max){
		
	}
	
	public void mapperChanged(BufferedImage image){
		
	}
	
	
	/**
	 * Sets the size of the frame to account for the window borders and contribution of panels on top
	 */
	public void resetSize(){
		// Target panel size is one image wide, or two plus the 5 pixel gap, and always two images
		// plus the gap high. For resolution 400 this gives 400 or 805 by 805.
		int x = um.resolution;
		int y = um.resolution*2+5;
		if(doubleBilayer){
			x = um.resolution*2+5;
		}
		System.out.println("X,Y: "+x+" "+y);
		System.out.println("\nPanel before: "+p.getWidth()+"     "+p.getHeight());
		System.out.println("Frame before: "+getWidth()+"     "+getHeight());
		// Widens the frame one pixel per step until the panel reaches the target; the >= check
		// also ends the loop on overshoot.
		while(p.getWidth() != x){
			setSize(getWidth()+1, getHeight());
			p.repaint();
			System.out.println("x: "+p.getWidth());
			if(p.getWidth() >= x){
				break;
			}
		}
		while(p.getHeight() != y){
			setSize(getWidth(), getHeight()+1);
			p.repaint();
			if(p.getHeight() >= y){
				break;
			}
		}
		System.out.println("Panel after: "+p.getWidth()+"     "+p.getHeight());
		System.out.println("Frame after: "+getWidth()+"     "+getHeight());
	}

}

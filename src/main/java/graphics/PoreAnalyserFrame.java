/*
 * Builds a window that shows one PoreAnalyserPanel per leaflet of the mapper's box, laid out two
 * to a row, with a strip of controls underneath. The constructor reads the box and the bilayer
 * type from the mapper, calls init to size the window and build the controls, and then creates the
 * panels, each showing the mapper's current instance. The two checkboxes pass their state to every
 * panel. The Play button starts a thread that advances the frame slider until it reaches its
 * maximum or the button is pressed again. setPoreCentre hands a pore to a single panel.
 */
package graphics;

import box.Box;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import surface.map.MapperListener;
import surface.map.UndulationMapper;

public class PoreAnalyserFrame extends JFrame implements ActionListener, MapperListener, ChangeListener, ItemListener, MouseListener {
	UndulationMapper um;

 	PoreAnalyserPanel[] p;
	JPanel main;
	int[][] peptideIndices;
	
	Box b;
	boolean doubleBilayer;
	boolean displayPeptides;
	PeptideDisplay[] peptides;
	
	JPanel controls;
	JSlider frameSlider, ionSlider, iterationsSlider; 
	JLabel frameLabel, ionLabel, iterationsLabel;
	
	JCheckBox mirrorImages, showIons;
	JButton play;
	int lastFrame;
	
	
	/**
	 * Volatile so that the play thread sees a stop set by the button handler without any locking.
	 */
	volatile boolean isPlaying;
	
	/**
	 * Set while a mouse button is held down on the control strip and cleared when it is released.
	 */
	boolean mouseClick;
	
	/**
	 * Initialises the pore analyser frame: one PoreAnalyserPanel per leaflet (two to a row), each
	 * showing the mapper's current instance with the peptides on top. Each panel is exactly one
	 * map in size, so that a click gives its grid cell.
	 * @param um                    The UndulationMapper object from which the data is taken for drawing
	 */
	public PoreAnalyserFrame(UndulationMapper um){
		super();
		this.um = um;
		b = um.b;
		doubleBilayer = um.b.isDoubleBilayer();
		displayPeptides = true;
		// init sizes the window from doubleBilayer, so doubleBilayer has to be set before this
		// call.
		init();
		// Two rows for a double bilayer and one otherwise, always two columns, with 5 pixel gaps
		// between the panels.
		main = new JPanel(new GridLayout(doubleBilayer ? 2 : 1, 2, 5, 5));
		main.setBackground(Color.darkGray);
		p = new PoreAnalyserPanel[um.b.noOfLeaflets()];
		for(int i = 0; i < p.length; i++){
			p[i] = new PoreAnalyserPanel(um, i, displayPeptides);
			p[i].setPreferredSize(new Dimension(um.resolution, um.resolution));
			// lastFrame still holds its default of 0 here, so each panel starts on the mapper's
			// current instance as frame 0.
			p[i].setInstance(lastFrame);
			main.add(p[i]);
		}
		// West, so the panels keep their size when the controls are wider.
		getContentPane().add(main, BorderLayout.WEST);
		// pack resizes the window to the panels' preferred sizes, replacing the size set in init,
		// before the window is centred.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * The same listener goes to every panel, and each panel keeps only one, so a later call
	 * replaces this one.
	 */
	public void addPoreAnalyserListener(PoreAnalyserListener l){
		for(int i = 0; i < p.length; i++){
			p[i].addPoreAnalyserListener(l);
		}
	}
	
	/**
	 * Initialises all parameters.
	 */
	public void init(){
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();	
		if(doubleBilayer){
			// With resolution 200 the window is 407 by 460 for a double bilayer and 406 by 225
			// otherwise.
			setSize(um.resolution*2+5+2,um.resolution*2+5+55);
		} else {
			setSize(um.resolution*2+6, um.resolution+25);
		}
		
		// Centres the window, so a 406 pixel wide window on a 1920 pixel screen gets x = 757.
		int w = (int)((dim.width - getWidth())/(double)(2)); 
		int h = (int)((dim.height - getHeight())/(double)(2));
		setLocation(w,h);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
		setBackground(Color.darkGray);
		setTitle("Pore Analyser");
		
		controls = new JPanel();
		controls.setBackground(Color.lightGray);

		// A range of 0 to 0 holds only frame 0 until the slider's maximum is raised.
		frameSlider = new JSlider(0, 0, 0);
		frameSlider.addChangeListener(this);
		frameLabel = new JLabel("Frame: 0/0");
		controls.add(frameSlider);
		controls.add(frameLabel);
		
		mirrorImages = new JCheckBox("Mirror Images");
		mirrorImages.addItemListener(this);
		controls.add(mirrorImages);
		
		showIons = new JCheckBox("Show Ions");
		showIons.addItemListener(this);
		controls.add(showIons);
		
		// Ion distance runs from 0 to 60 and starts at 35, which is also the panel's default
		// ionDistance.
		ionSlider = new JSlider(0, 60, 35);
		ionSlider.addChangeListener(this);
		
		ionLabel = new JLabel("Dist: "+ionSlider.getValue());
		controls.add(ionSlider);
		controls.add(ionLabel);
		
		play = new JButton("Play");
		play.addActionListener(this);

		controls.add(play);

		// Starts at the mapper's iteration count and can range from 0 to 400.
		iterationsSlider = new JSlider(0, 400, um.iterations);
		iterationsSlider.addChangeListener(this);
		controls.add(iterationsSlider);
		iterationsLabel = new JLabel("Iterations: "+um.iterations);
		controls.add(iterationsLabel);

		
		controls.addMouseListener(this);
		
		getContentPane().add(controls, BorderLayout.SOUTH);
		
		
	}

	
	public void stateChanged(ChangeEvent e){
		
	}
	
	public void mapperChanged(){
		
	}
	
	public void mapperChanged(boolean bool){
		
	}
	
	public void mapperChanged(BufferedImage image){
		
	}
	
	public void itemStateChanged(ItemEvent e){
		if(e.getSource() == mirrorImages){
			for(int i = 0; i < p.length; i++){
				p[i].toggleMirrorImages(mirrorImages.isSelected());
			}
			return;
		}
		if(e.getSource() == showIons){
			for(int i = 0; i < p.length; i++){
				p[i].toggleShowIons(showIons.isSelected());
			}
			return;
		}
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == play) {
			if(isPlaying) {
				isPlaying = false;
				play.setText("Play");
			} else {
				isPlaying = true;
				// If the slider is already at its last frame, it is rewound so that playback
				// starts again from frame 0.
				if(frameSlider.getValue() == frameSlider.getMaximum()) {
					frameSlider.setValue(0);
				}
				play.setText("Stop");
				Thread playThread = new Thread() {
					public void run() {
						// Each pass advances one frame, then either stops at the maximum and
						// resets the button text, or sleeps 50 ms, giving about 20 frames a
						// second.
						while(isPlaying) {
							frameSlider.setValue(frameSlider.getValue()+1);
							if(frameSlider.getValue() == frameSlider.getMaximum()) {
								isPlaying = false;
								play.setText("Play");
							} else {
								try{
									Thread.sleep(50);
								} catch(InterruptedException ex) {}
							}
						}
					}
				};
				playThread.start();
			}
		}
	}

	
	/**
	 * index selects the leaflet's panel, which keeps the pore and draws it on every later paint.
	 */
	public void setPoreCentre(int index, int x, int y, int rad){
		p[index].addPore(x, y, rad);
		p[index].repaint();
	}
	
	public void repaint(){
		super.repaint();
		for(int i = 0; i < p.length; i++){
			stateChanged(null);
		}
	}
	
	public void mouseClicked(MouseEvent e){
		mouseClick = true;
	}
		
	public void mouseEntered(MouseEvent e){
	}
		
	public void mouseExited(MouseEvent e){
	}
		
	public void mousePressed(MouseEvent e){
		mouseClick = true;
	}
		
	public void mouseReleased(MouseEvent e){
		mouseClick = false;
		System.out.println("Mouse released");
	}


}

package graphics;

import box.MembraneBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import surface.map.InstanceManager;
import surface.map.LeafletMap;
import surface.map.SurfaceMapper;

/**
 * Live surface maps, one panel per leaflet, with controls to move through the frames mapped so
 * far, play them, set the mapper's iterations for the frames to come, mirror and capture.
 */
public class UndulationFrame2 extends JFrame implements ComponentListener, ActionListener, ChangeListener, ItemListener {

	SurfaceMapper sm;
	MembraneBox b;
	InstanceManager im;
	UndulationPanel2[] p;
	JPanel main;
	ScalePanel scalePanel;
	JPanel controlPanel, sidePanel, minPanel;
	JPanel controlPanel1, controlPanel2;
	JSlider frameSlider, ionSlider, iterationsSlider, resolutionSlider, minSlider;
	JLabel frameLabel, ionLabel, iterationsLabel, resolutionLabel, minLabel;
	JCheckBox mirrorImages, showIons, includeScale;
	JButton play, capture, stop;
	int lastFrame = -1;
	boolean isPlaying = false;
	boolean mouseClick = false;
	boolean printScale = true;
	int scalePanelWidth = 75;
	boolean refresh = false;

	public UndulationFrame2(SurfaceMapper sm) {

		this.sm = sm;
		b = sm.b;
		im = sm.im;
		// init() reads b and sm, so both must be assigned before this call. It also sizes the
		// frame before the panels are added.
		init();
		main = new JPanel();
		// Two leaflets per bilayer: a 2x2 grid for a double bilayer, otherwise a single row of
		// two.
		if(b.isDoubleBilayer())
			main.setLayout(new GridLayout(2, 2, 5, 5));
		else
			main.setLayout(new GridLayout(1, 2, 5, 0));

		if(b.isDoubleBilayer())
			p = new UndulationPanel2[4];
		else
			p = new UndulationPanel2[2];
		for(int i = 0; i < p.length; i++) {
			// The panel index is the leaflet index later passed to im.getInstance in update().
			p[i] = new UndulationPanel2(i);
			main.add(p[i]);
		}
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(controlPanel, BorderLayout.SOUTH);
		// Room for the controls below the maps, at least as wide as they are.
		setSize(Math.max(getWidth(), controlPanel1.getPreferredSize().width + 20),
				getHeight() + controlPanel.getPreferredSize().height);
		addComponentListener(this);
		// Shown only after every panel is in the content pane.
		setVisible(true);

	}

	public void init() {

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Each map takes xRes by yRes pixels, plus gaps and about 100 pixels for the side
		// controls. For example, xRes=yRes=200 as a double bilayer gives 505 by 510.
		if(b.isDoubleBilayer())
			setSize(sm.xRes*2+5+100, sm.yRes*2+5+55);
		else
			setSize(sm.xRes*2+100, sm.yRes+25);
		int w = (int) ((dim.width - getWidth()) / 2d);
		int h = (int) ((dim.height - getHeight()) / 2d);
		setLocation(w, h);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBackground(Color.darkGray);
		setTitle("UndulationMapper");

		controlPanel = new JPanel();
		controlPanel.setBackground(Color.darkGray);
		controlPanel.setLayout(new GridLayout(2, 1, 5, 5));
		controlPanel1 = new JPanel();
		controlPanel1.setBackground(Color.lightGray);
		controlPanel2 = new JPanel();
		controlPanel2.setBackground(Color.lightGray);
		sidePanel = new JPanel();
		sidePanel.setBackground(Color.darkGray);
		sidePanel.setLayout(new GridLayout(1, 2, 5, 5));

		// Animation Control Panel
		frameSlider = new JSlider(0, 0, 0);
		frameSlider.addChangeListener(this);
		frameLabel = new JLabel("Frame: 0/0");
		controlPanel1.add(frameSlider);
		controlPanel1.add(frameLabel);
		mirrorImages = new JCheckBox("Mirror Images");
		mirrorImages.addItemListener(this);
		controlPanel1.add(mirrorImages);
		showIons = new JCheckBox("Show Ions");
		controlPanel1.add(showIons);
		ionSlider = new JSlider(0, 60, 35);
		ionLabel = new JLabel("Dist: "+ionSlider.getValue());
		controlPanel1.add(ionSlider);
		controlPanel1.add(ionLabel);
		play = new JButton("Play");
		play.addActionListener(this);
		controlPanel1.add(play);

		// Iterations Panel
		iterationsSlider = new JSlider(0, 2000, sm.iterations);
		iterationsSlider.addChangeListener(this);
		controlPanel2.add(iterationsSlider);
		iterationsLabel = new JLabel("Iterations: "+sm.iterations);
		controlPanel2.add(iterationsLabel);

		capture = new JButton("Capture");
		capture.addActionListener(this);
		controlPanel2.add(capture);
		controlPanel.add(controlPanel1);
		controlPanel.add(controlPanel2);

		// Minimum Scale Panel
		minPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		// The vertical slider keeps a negative scale minimum between -2000 and -200. The label
		// text matches the initial value.
		minSlider = new JSlider(-2000, -200, -1500);
		minSlider.setOrientation(JSlider.VERTICAL);
		minPanel.add(minSlider);
		minLabel = new JLabel("H: -1500");
		minLabel.setPreferredSize(new Dimension(50, 50));
		minPanel.add(minLabel);


	}

	/**
	 * Pushes the map for the given frame to each leaflet panel. Panel i always shows leaflet i.
	 * The slider's range grows with the frames mapped; lastFrame is set first, so the slider's own
	 * change event does not come back here.
	 */
	public void update(int frame) {

		lastFrame = frame;
		for(int i = 0; i < p.length; i++)
			p[i].update(im.getInstance(i, frame));
		frameSlider.getModel().setRangeProperties(frame, 0, 0, im.size()-1, false);
		frameLabel.setText("Frame: "+frame+"/"+(im.size()-1));

	}

	public void stateChanged(ChangeEvent e) {

		if(e.getSource() == frameSlider) {
			if(frameSlider.getValue() != lastFrame)
				update(frameSlider.getValue());
		} else if(e.getSource() == iterationsSlider) {
			// Read by the mapper when it maps the next frame.
			sm.iterations = iterationsSlider.getValue();
			iterationsLabel.setText("Iterations: "+sm.iterations);
		}

	}

	/**
	 * Each panel builds its image, mirrored or not, when given a map, and draws the mirror lines
	 * into it, so the frame is pushed again.
	 */
	public void itemStateChanged(ItemEvent e) {

		if(e.getSource() == mirrorImages) {
			for(int i = 0; i < p.length; i++)
				p[i].useMirror = mirrorImages.isSelected();
			if(lastFrame >= 0)
				update(lastFrame);
		}

	}

	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == capture && lastFrame >= 0) {
			// Writes the shown frame's maps to images/<time>ps.png.
			LeafletMap[] maps = new LeafletMap[p.length];
			for(int i = 0; i < p.length; i++)
				maps[i] = im.getInstance(i, lastFrame);
			LeafletMap.saveImages(maps, im.getTime(lastFrame));
		} else if(e.getSource() == play) {
			if(isPlaying) {
				isPlaying = false;
				play.setText("Play");
			} else {
				isPlaying = true;
				// At the last frame, Play starts again from the first.
				if(frameSlider.getValue() == frameSlider.getMaximum())
					frameSlider.setValue(0);
				play.setText("Stop");
				// Steps the slider one frame every 200 ms until the last frame or Stop.
				Thread playThread = new Thread() {
					public void run() {
						while(isPlaying) {
							if(frameSlider.getValue() >= frameSlider.getMaximum()) {
								isPlaying = false;
								play.setText("Play");
							} else {
								frameSlider.setValue(frameSlider.getValue()+1);
								try {
									Thread.sleep(200);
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
	 * Panels rescale their image on paint, so a repaint is enough after a resize.
	 */
	public void componentResized(ComponentEvent e) {

		for(int i = 0; i < p.length; i++)
			p[i].repaint();

	}

	public void componentMoved(ComponentEvent e) {

	}

	public void componentShown(ComponentEvent e) {

	}

	public void componentHidden(ComponentEvent e) {

	}

}

/*
 * Builds histograms, in degrees, of the angle between each lipid's headgroup vector and a
 * coordinate-axis normal, with one histogram per lipid type and leaflet; subclasses supply the
 * histogram bins and the angle formula. Construction indexes the headgroup reference atoms, sets
 * the normal to z and opens the per-leaflet plot. Each frame's calculation can run on its own
 * thread. Joining waits for that thread, then writes plots that merge all leaflets per type and,
 * for four leaflets, an inner and an outer compartment. A control instance's histograms can be
 * appended to the same plots.
 */
package ralrotor;

import box.MembraneBox;

import histogram.Histogram;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import molecule.Lipid;

import vector.Vector;

import xmgrace.XmgracePlotter;

public abstract class HeadgroupAngles2 {
	MembraneBox b;
	/**
	 * Indexed [lipid type][leaflet]; a control instance's array is also read directly by the dump
	 * methods.
	 */
	protected Histogram[][] hist;
	/**
	 * Holds only the thread from the latest getHeadgroupAngles call, so join waits on that one
	 * alone.
	 */
	private Thread runThread;
	
	/**
	 * Passed to setNormal in setup; the default 2 gives the normal (0,0,1).
	 */
	protected int axis = 2;
	protected Vector normal;
	
	private XmgracePlotter out;
	public String suffix = "";
	/**
	 * compOut and anglesOut stay null until setupAditionalWriters runs, and compOut is created
	 * only for a four-leaflet box.
	 */
	protected XmgracePlotter compOut;
	protected XmgracePlotter anglesOut;
	public boolean useControl = false;
	/** Sum (degrees) and number of the angles of the last frame, per lipid type */
	double[] frameSum;
	/**
	 * Both arrays are recreated by each no-argument getHeadgroupAnglesMain call, so they cover a
	 * single frame.
	 */
	int[] frameCount;
	
	/**
	 * Called for every histogram built here, including the merged ones in the dump methods.
	 */
	abstract protected Histogram newHistogram();
	
	public HeadgroupAngles2(MembraneBox b) {
		this.b = b;
	
		setup();
	}

	public HeadgroupAngles2(MembraneBox b, String suffix) {
		this.b = b;
		this.suffix = suffix;
		
		// Runs after suffix is set so the leaflet file name includes it; the one-argument
		// constructor leaves the suffix empty.
		setup();
	}
	
	public void setup() {
		// Must come first, since the angle methods read each lipid's headgroup reference atoms.
		Lipid.indexHeadgroupReferenceAtoms(b);
		setNormal(axis);
		// write the output file
		out = new XmgracePlotter("headgroup-angles-leaflets" + suffix + ".agr");
		out.setXAxis("Angle (deg)");
		out.setSubtitle(b);
		
		//histogram stuff
		hist = new Histogram[b.getLipidTypes().length][b.noOfLeaflets()];

		for (int i = 0; i < hist.length; i++) {
			for (int l = 0; l < b.noOfLeaflets(); l++) {
				hist[i][l] =newHistogram();
			}
		}
	}
	
	/**
	 * Starts the angle calculation on a separate thread.
	 * @param lipids lipids grouped by type
	 */
	public void getHeadgroupAngles(final ArrayList<Lipid>[] lipids){
		runThread = new Thread() {
			public void run() {
				getHeadgroupAnglesMain(lipids);
			}
		};
		
		runThread.start();

		
	}
	
	/**
	 *Uses headgroup reference atoms
	 */
	public void getHeadgroupAngles(){
		runThread = new Thread() {
			public void run() {
				getHeadgroupAnglesMain();
			}
		};
		
		runThread.start();
	}
	
	
	/**
	 * Adds one angle per lipid in the box, accumulates per-type sums and counts, then rewrites the
	 * leaflet plot.
	 */
	public void getHeadgroupAnglesMain(){
		frameSum = new double[b.noOfLipidTypes()];
		frameCount = new int[b.noOfLipidTypes()];
		
		for (int i = 0; i < b.noOfLipidTypes(); i++) {
			for(int j = 0; j < b.getLipidsByType()[i].length; j++)	{
				Vector headgroup = null;
				// Odd leaflets take the two reference atoms in reverse order, so the vector is
				// flipped for leaflets 1 and 3.
				if (b.getLipidsByType()[i][j].getLeaflet() % 2 == 0) {
					headgroup = b.getSeparation(
						b.getLipidsByType()[i][j].getHeadgroupReferenceAtoms()[0].getR(), 
						b.getLipidsByType()[i][j].getHeadgroupReferenceAtoms()[1].getR());
				} else {
					headgroup = b.getSeparation(
							b.getLipidsByType()[i][j].getHeadgroupReferenceAtoms()[1].getR(), 
							b.getLipidsByType()[i][j].getHeadgroupReferenceAtoms()[0].getR());
					
				}
				// getAngle returns radians; the leaflet index must be below noOfLeaflets or the
				// array access fails.
				hist[i][b.getLipidsByType()[i][j].getLeaflet()].add(Math.toDegrees(getAngle(headgroup)));
				frameSum[i] += Math.toDegrees(getAngle(headgroup));
				frameCount[i]++;
			}
		}
		dump();	
	}

	
	/**
	 * Calculate the angle(s) of the ralrotor and
	 * add them to the histogram.
	 * @param lipids lipids grouped by type
	 */
	public void getHeadgroupAnglesMain(ArrayList<Lipid>[] lipids) {
		// Outer index i must match the lipid type index of hist; this version updates neither the
		// frame sums nor the plot.
		for (int i = 0; i < lipids.length; i++) {
			for (int j = 0; j < lipids[i].size(); j++) {
				Vector headgroup = null;
				if (lipids[i].get(j).getLeaflet() % 2 == 0) {
					headgroup = b.getSeparation(lipids[i].get(j).getHeadgroupReferenceAtoms()[0].getR(), 
						lipids[i].get(j).getHeadgroupReferenceAtoms()[1].getR());
				} else {
					headgroup = b.getSeparation(lipids[i].get(j).getHeadgroupReferenceAtoms()[1].getR(), 
						lipids[i].get(j).getHeadgroupReferenceAtoms()[0].getR());
					
				}
				hist[i][lipids[i].get(j).getLeaflet()].add(Math.toDegrees(getAngle(headgroup)));
			}
		}
	}
	
	public abstract double getAngle(Vector headgroup);
	
	
	public void dump() {
		// Sets are added type by type, then leaflet by leaflet, so with two leaflets type 1
		// leaflet 0 is the third set.
		out.eraseDataSets();
		for (int i = 0; i < hist.length; i++) {
			for (int l = 0; l < b.noOfLeaflets(); l++) {
				out.addDataSet(hist[i][l].getDataSet(), b.getLipidTypes()[i].getName() + " (leaflet" + (l+1) + ")");
			}
		}
		
		out.writeDataSets();
		
	}

	public void dumpAverages(HeadgroupAngles2 ha_control) {
		if (anglesOut == null) {
			// Labels are fixed on the first call, using the control passed at that time.
			setupAditionalWriters(ha_control);
		}
		
		if (b.noOfLeaflets() == 4) 
			dumpCompartments(ha_control);
		dumpAngles(ha_control);
	}
	
	public void dumpCompartments(HeadgroupAngles2 ha_control) {
		compOut.clearDataSets();
		Histogram[] inner = new Histogram[hist.length];
		Histogram[] outer = new Histogram[hist.length];
		int counter = 0;
		for (int i = 0; i < hist.length; i++) {
			inner[i] = newHistogram();
			outer[i] = newHistogram();
			for (int l = 0; l < b.noOfLeaflets(); l++) {
				// Leaflets 1 and 2 form the inner compartment, 0 and 3 the outer; type 0 fills
				// sets 0 and 1, type 1 sets 2 and 3.
				if (l == 1 || l == 2) 
					inner[i].add(hist[i][l]);
				else 
					outer[i].add(hist[i][l]);
			}
			compOut.addDataSet(inner[i].getDataSet(), counter);
			compOut.addDataSet(outer[i].getDataSet(), counter+1);
			counter += 2;
		}
		
		try {
			// The same file is overwritten on each call; an IOException is ignored, and the plot
			// is still written below.
			PrintWriter out = new PrintWriter(new FileWriter(new File("std-devs-compartments")));
			for (int i = 0; i < hist.length; i++) {
				out.println(b.getLipidTypes()[i].getName() + ":");
				out.println("Inner: " + String.format("%.3f", inner[i].getStdDev()));
				out.println("Outer: " + String.format("%.3f", outer[i].getStdDev()));
			}
			// Control histograms go into new inner and outer arrays sized by the control's lipid types.
			if (ha_control != null) {
				// Control sets continue from counter, after this instance's sets.
				inner = new Histogram[ha_control.hist.length];
				outer = new Histogram[ha_control.hist.length];
				for (int i = 0; i < ha_control.hist.length; i++) {
					inner[i] = newHistogram();
					outer[i] = newHistogram();
					for (int l = 0; l < ha_control.b.noOfLeaflets(); l++) {
						if (l == 1 || l == 2) 
							inner[i].add(ha_control.hist[i][l]);
						else 
							outer[i].add(ha_control.hist[i][l]);
					}
					compOut.addDataSet(inner[i].getDataSet(), counter);
					compOut.addDataSet(outer[i].getDataSet(), counter+1);
					counter += 2;
				}
				for (int i = 0; i < ha_control.hist.length; i++) {
					out.println(ha_control.b.getLipidTypes()[i].getName() + ":");
					out.println("Inner: " + String.format("%.3f", inner[i].getStdDev()));
					out.println("Outer: " + String.format("%.3f", outer[i].getStdDev()));
				}
			}
			out.close();
		} catch (IOException e) {
		}
		
		compOut.writeDataSets();

	}
	
	public void dumpAngles(HeadgroupAngles2 ha_control) {
		anglesOut.clearDataSets();

		int counter = 0;
		// Each merged histogram sums every leaflet of one lipid type.
		Histogram[] histAv = new Histogram[hist.length];
		for (int i = 0; i < hist.length; i++) {
			histAv[i] = newHistogram();
			for (int l = 0; l < b.noOfLeaflets(); l++) {
				histAv[i].add(hist[i][l]);
			}
			anglesOut.addDataSet(histAv[i].getDataSet(), counter);
			counter++;
		}
		if (ha_control != null) {
			histAv = new Histogram[ha_control.hist.length];
			for (int i = 0; i < ha_control.hist.length; i++) {
				histAv[i] = newHistogram();
				for (int l = 0; l < ha_control.b.noOfLeaflets(); l++) {
					histAv[i].add(ha_control.hist[i][l]);
				}
				anglesOut.addDataSet(histAv[i].getDataSet(), counter);
				counter++;
			}
		}
		anglesOut.writeDataSets();
	
	}
	
	public void setupAditionalWriters(HeadgroupAngles2 ha_control) {

		// Labels are added in the same order as the indices used by the dump methods: own types
		// first, then control types.
		if (b.noOfLeaflets() == 4) {
			compOut = new XmgracePlotter("headgroup-angles-compartments.agr");
			compOut.setXAxis("Angle (deg)");
			for (int i = 0; i < b.getLipidTypes().length; i++) {
				compOut.addDataSet(b.getLipidTypes()[i].getName() + " (inner)");
				compOut.addDataSet(b.getLipidTypes()[i].getName() + " (outer)");
			}
			if (ha_control != null) {
				for (int i = 0; i < ha_control.b.getLipidTypes().length; i++) {
					compOut.addDataSet(ha_control.b.getLipidTypes()[i].getName() + " Control (inner)");
					compOut.addDataSet(ha_control.b.getLipidTypes()[i].getName() + " Control (outer)");
				}
			}
		}
		
		anglesOut = new XmgracePlotter("headgroup-angles.agr");
		anglesOut.setXAxis("Angle (deg)");
		for (int i = 0; i < b.getLipidTypes().length; i++) {
			anglesOut.addDataSet(b.getLipidTypes()[i].getName());
		}
		if (ha_control != null) {
			for (int i = 0; i < ha_control.b.getLipidTypes().length; i++) {
				anglesOut.addDataSet(ha_control.b.getLipidTypes()[i].getName() + " (Control)");
			}
		}
		
	}
	
	public void close() {
		out.close();
	}


	/**
	 * ha_control is dereferenced here, so it must not be null; use join() when there is no
	 * control.
	 */
	public void join(HeadgroupAngles2 ha, HeadgroupAngles2 ha_control) {
		try {
			if (ha.runThread != null)
				ha.runThread.join();
			if (ha_control.runThread != null)
				ha_control.runThread.join();
		} catch (InterruptedException e) {}
		
		dumpAverages(ha_control);
	}
	
	public void join() {
		try {
			if (runThread != null) {
				runThread.join();
			}
		} catch (InterruptedException e) {}
		
		dumpAverages(null);
	}
	
	public void setNormal(int axis) {
		// Any axis other than 0, 1 or 2 leaves the normal unchanged.
		switch(axis) {
			case 0:
				normal = new Vector(1,0,0);
				break;
			case 1:
				normal = new Vector(0,1,0);
				break;
			case 2:
				normal = new Vector(0,0,1);
				break;
		}
	}
	
	public void setSuffix(String suffix) {
		// The leaflet plot opened in setup keeps its original name; only later names built from
		// suffix change.
		this.suffix  = suffix;
	}
	
}

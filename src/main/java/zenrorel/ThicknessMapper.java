package zenrorel;

import arguments.MoleculesProgram;

import box.MembraneBox;

import graphics.ThicknessFrame2;

import io.StdOut;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;

import molecule.Lipid;
import molecule.MoleculeIdentifier;

import programs.Zenrorel2;

import surface.map.MapperListener;

/**
 * Thickness maps sub-program of Zenrorel2 (-tmap): each frame, the local thickness of every bilayer
 * on a resolution x resolution grid over the membrane plane. A cell's thickness is the distance
 * along the normal between the headgroup reference atoms (P) nearest to the cell centre in the
 * plane, one of the upper and one of the lower leaflet. The average map over the frames so far is
 * written to thickness-map<bilayer>.dat and, unless -nographics, shown live in ThicknessFrame2.
 */
public class ThicknessMapper extends MoleculesProgram {
	Zenrorel2 zenrorel;
	public MembraneBox b;
	/**
	 * Per bilayer, x cell and y cell, in Angstrom: cell holds the last frame's thickness, scaledCell
	 * the average over the frames so far, which the panels colour and the files hold.
	 */
	public double[][][] cell, scaledCell;
	double[][][] sum;
	int frames = 0;
	/**
	 * Cells per in-plane side; setup sizes the arrays from it.
	 */
	public int resolution = 100;
	boolean useGraphics = true;
	MapperListener l;
	int axis, axis1, axis2;

	public ThicknessMapper(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Thickness Maps";
	}

	@Override
	protected int localArgs(String[] args, int i) {
		if (args[i].equals("-tmap")) {
			isEnabled = true;
		}
		else if (args[i].equals("-nographics")) {
			useGraphics = false;
		}
		return i;
	}

	@Override
	protected void localSummary() {
		printArg("Enable Thickness Maps:", "-tmap", isEnabled);
		printArg("Enable graphics:", "-[no]graphics", useGraphics);
	}

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void addMapperListener(MapperListener l) {
		this.l = l;
	}

	@Override
	protected void setup() {
		b = zenrorel.getMembraneBox();
		// Must happen before the first frame, because headgroups() reads each lipid's first
		// reference atom.
		Lipid.indexHeadgroupReferenceAtoms(b);

		axis = b.getAxis();
		// The two in-plane axes in increasing order. For example, axis 2 gives 0 and 1, axis 1
		// gives 0 and 2, and axis 0 gives 1 and 2.
		axis1 = axis == 0 ? 1 : 0;
		axis2 = axis == 2 ? 1 : 2;

		// Integer division: with an odd number of leaflets, the top leaflet is not mapped.
		int bilayers = b.noOfLeaflets() / 2;
		cell = new double[bilayers][resolution][resolution];
		scaledCell = new double[bilayers][resolution][resolution];
		sum = new double[bilayers][resolution][resolution];

		if (useGraphics)
			new ThicknessFrame2(this);
	}

	/**
	 * Maps this frame, adds it to the average, writes the average maps and tells the listener.
	 */
	@Override
	protected void analyzeFrame() {
		// Filled apart from cell and scaledCell and swapped in at the end, so a reader of those
		// fields finds a complete map.
		double[][][] next = new double[cell.length][resolution][resolution];
		double[][][] average = new double[cell.length][resolution][resolution];
		// Counted before the averages, so after the first frame the average equals that frame.
		frames++;
		for (int k = 0; k < cell.length; k++) {
			// Leaflets are numbered from the bottom, so bilayer k has leaflets 2k (lower) and 2k+1.
			double[][] lower = headgroups(2*k);
			double[][] upper = headgroups(2*k+1);
			for (int i = 0; i < resolution; i++) {
				for (int j = 0; j < resolution; j++) {
					// Cell centre in the current box. For example, with a 100 Angstrom side and
					// 100 cells, cell 0 lies at 0.5 and cell 99 at 99.5.
					double x = (i + 0.5) * b.getDimensions().get(axis1) / resolution;
					double y = (j + 0.5) * b.getDimensions().get(axis2) / resolution;
					// Upper minus lower, brought into [0, box length): right also when the bilayer
					// crosses the box edge, and when it is thicker than half the box.
					next[k][i][j] = b.pbc(nearestHeight(upper, x, y) - nearestHeight(lower, x, y), axis);
					// Sums by cell index, so the cell positions follow the box if its size changes
					// between frames.
					sum[k][i][j] += next[k][i][j];
					average[k][i][j] = sum[k][i][j] / frames;
				}
			}
		}
		cell = next;
		scaledCell = average;

		for (int k = 0; k < cell.length; k++)
			write(k);

		if (l != null)
			l.mapperChanged();
	}

	/**
	 * The in-plane position and height of the first headgroup reference atom of each lipid of the
	 * leaflet, cholesterol left out.
	 */
	double[][] headgroups(int leaflet) {
		ArrayList<double[]> heads = new ArrayList<double[]>();
		for (int i = 0; i < b.noOfLipidsInLeaflet(leaflet); i++) {
			Lipid lipid = b.getLipidByLeaflet(leaflet, i);
			// Lipids whose reference atom was not found are left out too.
			if (MoleculeIdentifier.isCholesterol(lipid.getName()) || lipid.getHeadgroupReferenceAtoms()[0] == null)
				continue;
			heads.add(new double[] {lipid.getHeadgroupReferenceAtoms()[0].getR().get(axis1),
					lipid.getHeadgroupReferenceAtoms()[0].getR().get(axis2),
					lipid.getHeadgroupReferenceAtoms()[0].getR().get(axis)});
		}
		// An empty leaflet gives no heads, and nearestHeight then returns 0 for every cell.
		return heads.toArray(new double[heads.size()][]);
	}

	/**
	 * The height of the head nearest in the plane to (x, y), minimum image.
	 */
	double nearestHeight(double[][] heads, double x, double y) {
		// height stays 0 when heads is empty.
		double best = Double.MAX_VALUE, height = 0;
		for (int h = 0; h < heads.length; h++) {
			double dx = b.getSeparation(heads[h][0], x, axis1);
			double dy = b.getSeparation(heads[h][1], y, axis2);
			// Strict less-than: of equally near heads, the first listed wins.
			if (dx*dx + dy*dy < best) {
				best = dx*dx + dy*dy;
				height = heads[h][2];
			}
		}
		return height;
	}

	/**
	 * Writes the average map of bilayer k as lines "x y thickness" (Angstrom), a blank line after
	 * each x, as gnuplot's splot reads a grid.
	 */
	void write(int k) {
		try {
			// Overwritten every frame without a backup, so each file holds only the latest
			// average.
			PrintWriter out = new PrintWriter(new FileWriter("thickness-map" + (k+1) + ".dat"));
			out.println("# Average thickness (Angstrom) of bilayer " + (k+1) + " over " + frames
					+ " frames, last at t = " + b.getTime() + " ps");
			for (int i = 0; i < resolution; i++) {
				for (int j = 0; j < resolution; j++)
					out.println(String.format(Locale.ROOT, "%.3f %.3f %.3f", (i + 0.5) * b.getDimensions().get(axis1) / resolution,
							(j + 0.5) * b.getDimensions().get(axis2) / resolution, scaledCell[k][i][j]));
				out.println();
			}
			out.close();
		} catch (IOException e) {
			StdOut.println("Unable to write thickness-map" + (k+1) + ".dat: " + e.getMessage());
		}
	}
}

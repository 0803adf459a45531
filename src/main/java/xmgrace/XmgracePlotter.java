package xmgrace;

import box.MembraneBox;

import io.StdOut;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Writes data sets to a Grace (.agr) file. Every writeDataSets() rewrites the whole file, so it
 * is a complete Grace file after each call; set i is written as G0.Si, as xydy when the set uses
 * dy values, and ends with "&".
 */
public class XmgracePlotter {
	
	/** Grace label of the deuterium order parameter, S with subscript CD. */
	public static final String Scd = "S\\sCD\\N";
	/** Grace escape for the Angstrom sign (E in the upper half of the font). */
	public static final String angstroms = "\\cE\\C";
	/** Grace escape for a superscript 2. */
	public static final String squared = "\\S2\\N";
	
	String fileName;
	String title, subtitle, xAxis, yAxis;
	ArrayList<XmgraceDataSet> dataSets = new ArrayList<XmgraceDataSet>();
	/**
	 * Set numbers left out of the file; emptied by clearDataSets and eraseDataSets.
	 */
	HashSet<Integer> skipped = new HashSet<Integer>();
	/**
	 * Kept across clearDataSets and eraseDataSets and written after the sets on every rewrite.
	 */
	ArrayList<String> lines = new ArrayList<String>();
	
	public XmgracePlotter(String fileName) {
		this(fileName, true);
	}
	
	/**
	 * @param backup whether an existing file of that name is first backed up (as StdOut does for
	 * log.txt); false overwrites it, for files that are created anew on every dump
	 */
	public XmgracePlotter(String fileName, boolean backup) {
		this.fileName = fileName;
		// The backup happens only here, so later rewrites in the same run replace the file without
		// new backups.
		if (backup)
			StdOut.backupFile(fileName);
	}
	
	/**
	 * The plotter keeps the given sets themselves, not copies.
	 */
	public XmgracePlotter(String fileName, ArrayList<XmgraceDataSet> dataSets) {
		this(fileName);
		this.dataSets.addAll(dataSets);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	/**
	 * Names the membrane's lipid types with their counts, e.g. "DLPC 32, DLPE 32".
	 */
	public void setSubtitle(MembraneBox mb) {
		String s = "";
		for (int i = 0; i < mb.getLipidTypes().length; i++) {
			if (i > 0) s += ", ";
			s += mb.getLipidTypes()[i].getName() + " " + mb.getLipidTypeCounts()[i];
		}
		subtitle = s;
	}
	
	public void setXAxis(String label) {
		xAxis = label;
	}
	
	public void setYAxis(String label) {
		yAxis = label;
	}
	
	/**
	 * Appends an empty set with this legend.
	 */
	public void addDataSet(String legend) {
		dataSets.add(new XmgraceDataSet(legend));
	}
	
	public void addDataSet(XmgraceDataSet dataSet) {
		dataSets.add(dataSet);
	}
	
	/**
	 * Appends the set under this legend (the set's own legend is replaced).
	 */
	public void addDataSet(XmgraceDataSet dataSet, String legend) {
		// This changes the caller's set itself, not a copy.
		dataSet.legend = legend;
		dataSets.add(dataSet);
	}
	
	/**
	 * Puts the set at this index, replacing the set there; a set without a legend takes the
	 * legend of the set it replaces. Empty sets are added up to the index when needed.
	 */
	public void addDataSet(XmgraceDataSet dataSet, int index) {
		// Grows the list first, so index may lie past the end.
		getDataSet(index);
		if (dataSet.legend == null)
			dataSet.legend = dataSets.get(index).legend;
		dataSets.set(index, dataSet);
	}
	
	public void addDataValue(int set, double x, double y) {
		// A set number past the end creates empty sets up to it. Those have no legend, and empty
		// sets are not written.
		getDataSet(set).add(x, y);
	}
	
	/**
	 * Adds a point with an error, which makes the set an xydy set.
	 */
	public void addDataValue(int set, double x, double y, double dy) {
		getDataSet(set).add(x, y, dy);
	}
	
	/**
	 * Leaves this set out of the file (its number stays reserved) until clearDataSets().
	 */
	public void skipDataSet(int set) {
		skipped.add(set);
	}
	
	/**
	 * Empties every set, keeping the sets and their legends.
	 */
	public void clearDataSets() {
		for (int i = 0; i < dataSets.size(); i++)
			dataSets.get(i).clear();
		skipped.clear();
	}
	
	/**
	 * Removes every set, legends included.
	 */
	public void eraseDataSets() {
		// Set numbers restart at 0 afterwards, which HeadgroupAngles relies on when it re-adds its
		// sets each frame.
		dataSets.clear();
		skipped.clear();
	}
	
	/**
	 * Adds a raw line, written at the end of the file, and rewrites the file.
	 */
	public void println(String line) {
		lines.add(line);
		// Every raw line costs a full rewrite of the file.
		writeDataSets();
	}
	
	/**
	 * Rewrites the whole file: header, legends, then each set ended by "&", then the raw lines.
	 */
	public void writeDataSets() {
		try {
			// FileWriter truncates, so the file holds only this call's output. A failure is only
			// reported on stdout and the caller carries on.
			PrintWriter out = new PrintWriter(new FileWriter(fileName));
			out.println("# Grace project file written by xmgrace.XmgracePlotter");
			if (title != null) out.println("@    title \"" + title + "\"");
			if (subtitle != null) out.println("@    subtitle \"" + subtitle + "\"");
			if (xAxis != null) out.println("@    xaxis  label \"" + xAxis + "\"");
			if (yAxis != null) out.println("@    yaxis  label \"" + yAxis + "\"");
			out.println("@    legend on");
			for (int i = 0; i < dataSets.size(); i++) {
				// A legend is written even for an empty set, but never for a skipped one.
				if (dataSets.get(i).legend != null && !skipped.contains(i))
					out.println("@    s" + i + " legend \"" + dataSets.get(i).legend + "\"");
			}
			for (int i = 0; i < dataSets.size(); i++) {
				XmgraceDataSet set = dataSets.get(i);
				// Left-out sets keep their number, so later sets are still written as G0.Si with
				// their own i.
				if (set.size() == 0 || skipped.contains(i))
					continue;
				out.println("@target G0.S" + i);
				out.println("@type " + (set.useDY ? "xydy" : "xy"));
				for (int j = 0; j < set.size(); j++) {
					if (set.useDY)
						out.println(set.getX(j) + " " + set.getY(j) + " " + set.getDY(j));
					else
						out.println(set.getX(j) + " " + set.getY(j));
				}
				out.println("&");
			}
			for (int i = 0; i < lines.size(); i++)
				out.println(lines.get(i));
			out.close();
		} catch (IOException e) {
			System.out.println("Unable to write " + fileName + ": " + e.getMessage());
		}
	}
	
	/**
	 * Writes the file a last time.
	 */
	public void close() {
		writeDataSets();
	}
	
	/**
	 * The set at this index, adding empty sets up to it when needed.
	 */
	private XmgraceDataSet getDataSet(int index) {
		// A negative index skips the loop, and get then throws IndexOutOfBoundsException.
		while (dataSets.size() <= index)
			dataSets.add(new XmgraceDataSet());
		return dataSets.get(index);
	}
}

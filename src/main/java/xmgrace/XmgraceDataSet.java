package xmgrace;

import java.util.ArrayList;

/**
 * One Grace data set: x, y and (for xydy sets) dy values, with an optional legend. The set is
 * written as xydy while useDY is true; dy values are kept when useDY is turned off.
 */
public class XmgraceDataSet {

	String legend;
	ArrayList<Double> x = new ArrayList<Double>();
	ArrayList<Double> y = new ArrayList<Double>();
	/**
	 * x, y and dy always have the same length, because every add appends to all three.
	 */
	ArrayList<Double> dy = new ArrayList<Double>();
	
	public boolean useDY = false;
	
	public XmgraceDataSet() {
	}
	
	public XmgraceDataSet(String legend) {
		this.legend = legend;
	}
	
	/**
	 * Adds a point without an error; its dy is 0 if the set is written as xydy.
	 */
	public void add(double x, double y) {
		this.x.add(x);
		this.y.add(y);
		// A 0 dy is stored even for an xy point, so the lists stay aligned if the set later
		// becomes xydy.
		this.dy.add(0.0);
	}
	
	/**
	 * Adds a point with an error, which makes the set an xydy set.
	 */
	public void add(double x, double y, double dy) {
		this.x.add(x);
		this.y.add(y);
		this.dy.add(dy);
		useDY = true;
	}
	
	/**
	 * Keeps the legend and useDY.
	 */
	public void clear() {
		x.clear();
		y.clear();
		dy.clear();
	}
	
	/**
	 * A deep copy: later changes to either set do not reach the other.
	 */
	public XmgraceDataSet clone() {
		XmgraceDataSet copy = new XmgraceDataSet(legend);
		copy.x.addAll(x);
		copy.y.addAll(y);
		copy.dy.addAll(dy);
		copy.useDY = useDY;
		return copy;
	}
	
	/**
	 * Drops the errors: every dy becomes 0 and the set is written as xy.
	 */
	public void deleteDY() {
		for (int i = 0; i < dy.size(); i++) {
			dy.set(i, 0.0);
		}
		useDY = false;
	}
	
	public double getDY(int i) {
		return dy.get(i);
	}
	
	public String getLegend() {
		return legend;
	}
	
	public double getX(int i) {
		return x.get(i);
	}
	
	public double getY(int i) {
		return y.get(i);
	}
	
	/**
	 * Only y can be changed in place, and only at an existing index.
	 */
	public void setY(int i, double value) {
		y.set(i, value);
	}
	
	public int size() {
		return x.size();
	}
}

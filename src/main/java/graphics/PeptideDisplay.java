package graphics;

import molecule.Molecule;
import molecule.MoleculeGroup;

import vector.Vector;

public class PeptideDisplay {
    
    int index;
    double[] coords;
    double[] corners;
    
    double size = 5;
	
	/**
	 * Defines the peptides of the UndulationMapper that are displayed.
	 * @param index		The peptide's number, shown beside its outline (1 for the first peptide)
	 */
	public PeptideDisplay(int index){
		this.index = index;
		// Four corners stored as x,y pairs, filled by generateCorners.
		corners = new double[8];
	}
	
	/**
	 * Returns the coordinates of the end-points of the peptide.
	 * @return 		The coords field
	 */
	public double[] getCoords(){
		return coords;
	}
	
	/**
	 * Modifies the coordinates of the end-points of the peptide and regenerates the corners.
	 * @param coords		The end-points as {x1, y1, x2, y2}
	 */
	public void setCoords(double[] coords){
		// The array is kept as passed and must hold at least four values, since generateCorners
		// reads indices 0 to 3.
		this.coords = coords;
		generateCorners();
	}
	
	/**
	 * Changes the series of coords according to changes in the molecule: the end-points become
	 * the x, y of its backbone's start and end (MoleculeGroup.getBackboneProporties).
	 * @param molecule		The molecule that this peptide will be displayed on
	 */
	public void setCoords(Molecule molecule){
		MoleculeGroup g = new MoleculeGroup(new Molecule[] {molecule});
		g.getBackboneProporties();
		setCoords(new double[] {g.startBackbone.get(0), g.startBackbone.get(1), g.endBackbone.get(0), g.endBackbone.get(1)});
	}
	
	/**
	 * Computes the four corners of a rectangle of half-width size around the line
	 * between the two end-points of the peptide.
	 */
	public void generateCorners(){
		// Generate unit vector between desired points (xi-xj, yi-yj)
		Vector v = new Vector(new double[]{coords[2]-coords[0], coords[3]-coords[1]});
		
		Vector a = new Vector(new double[]{coords[0], coords[1]});
		Vector b = new Vector(new double[]{coords[2], coords[3]});
		
		// Obtain unit vector of v and rotate it clockwise by 90 degrees
		Vector unit = v.unitVector();
		// Rotating by -90 degrees maps the unit vector (ux, uy) to (uy, -ux), giving the
		// rectangle's side direction.
		double t = -Math.PI/2;
		Vector unit1 = new Vector(new double[]{unit.get(0)*Math.cos(t)-unit.get(1)*Math.sin(t),
				unit.get(0)*Math.sin(t)+unit.get(1)*Math.cos(t)});
		
		// Corners go a+n, a-n, b-n, b+n, so they trace the rectangle without crossing. For
		// a=(0,0), b=(10,0), size 5: (0,-5), (0,5), (10,5), (10,-5).
		Vector corner = Vector.add(a, Vector.scalarMultiply(unit1, size));
		corners[0] = corner.get(0); corners[1] = corner.get(1);
		// negate changes unit1 in place; the second negate restores the original direction.
		unit1.negate();
		corner = Vector.add(a, Vector.scalarMultiply(unit1, size));
		corners[2] = corner.get(0); corners[3] = corner.get(1);
		corner = Vector.add(b, Vector.scalarMultiply(unit1, size));
		corners[4] = corner.get(0); corners[5] = corner.get(1);
		unit1.negate();
		corner = Vector.add(b, Vector.scalarMultiply(unit1, size));
		corners[6] = corner.get(0); corners[7] = corner.get(1);
		
	}
	
	/**
	 * Returns a String message describing the peptide's index and coords.
	 * @return 			A String message describing the peptide
	 */
	public String toString(){
		String s = "Peptide "+index+":  ";
		s += "("+coords[0]+","+coords[1]+")  ("+coords[2]+","+coords[3]+")";
		
		return s;
	}
	
}

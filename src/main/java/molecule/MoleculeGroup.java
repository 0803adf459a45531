package molecule;

import vector.Vector;

/**
 * Holds references to the given molecules, not copies, so moving the group moves the caller's
 * molecules; backbone fields are only set through getBackboneProporties.
 */
public class MoleculeGroup {
	Molecule[] group;
	public Vector geoCenter;
	public Vector phobicGC;
	Vector backbone;
	Vector startBackbone;
	Vector endBackbone;
	boolean antiparallelDimer=false;
	boolean detectAntiparallelDimer=true;
	
	public MoleculeGroup(Molecule[] group) {
		this.group=group;
	}

	/**
	 * Mean of the member geocenters, unweighted by atom count; e.g. centers at x=0 and x=4 give
	 * x=2. An empty group divides by zero and yields NaN. Also caches the result in geoCenter.
	 */
	public Vector getGeocenter(){
		geoCenter=new Vector(3);
		for (int i=0;i<group.length;i++)
			geoCenter.add(group[i].getGeocenter());
		geoCenter.scalarMultiply(1.0/group.length);
		return geoCenter;
	}
	
	public void translate(Vector v) {
		for (int g=0;g<group.length;g++)
			group[g].translate(v);
	}

	public void translate(double dx, double dy, double dz) {
		throw new Error("Unresolved compilation problem: \n\tThe method translate(Vector) in the type Molecule is not applicable for the arguments (double, double, double)\n");
	}

	public void translateXY(double dx, double dy) {
		throw new Error("Unresolved compilation problem: \n\tThe method translateXY(double, double) is undefined for the type Molecule\n");
	}
	
	
	public Vector getPhobicGC(){
		throw new Error("Unresolved compilation problems: \n\tsequence cannot be resolved or is not a field\n\tThe method computeSequence() is undefined for the type Molecule\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n");
	}

	
	public void rotate(double angleX, double angleY, double angleZ){
		throw new Error("Unresolved compilation problem: \n\tThe method rotate(double, double, double) is undefined for the type Molecule\n");
	}
	
	public void rotatePeptideZ(double angle){
		throw new Error("Unresolved compilation problems: \n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n");
	}

	public static double cos(double angle) {
		return Math.cos(angle);
	}

	public static double sin(double angle){
		return Math.sin(angle);
	}

	/**
	 * Relies on getGeocenter refreshing geoCenter before the shift; the same negated vector moves
	 * every molecule, so relative positions are kept.
	 */
	public void centerToOrigin(){
		// Find peptide geo_center
			getGeocenter();
			for (int i=0;i<group.length;i++)
				group[i].translate(Vector.scalarMultiply(geoCenter,-1.0));
	}
	
	public double angleToAxis(int axis) {
		return Vector.scalarProjectionOnAxis(backbone,axis);		
	}
	
	
	// Align Peptide Backbone to Axis X,Y,Z
	public void alignToAxis(int axis) {
		// Cloned because centerToOrigin recomputes geoCenter, which would otherwise alias the
		// saved position.
		Vector master_com = getGeocenter().clone(); // Save COM-Pos

		centerToOrigin(); // Translating the backbone To the Origin
		// Backbone must be measured after centering and again after every rotation, since
		// angleToPlane reads the current backbone.
		getBackboneProporties();
		// Rotating over axis <axis>
		switch(axis) {
		// Only axis 2 rotates; any other value re-centers and translates back, which shifts the
		// group by its own center rather than restoring it.
		case 2: 
			// Z-Array,Y-Line,X-Line
			rotate(-angleToPlane(1),0,0); getBackboneProporties();
			rotate(0,angleToPlane(0),0); getBackboneProporties();
			rotate(-angleToPlane(1),0,0); getBackboneProporties();
			break;
		}
		// Adds the saved center to the centered coordinates, returning the group to its former
		// position.
		translate(master_com); // Translate back 
	}
	
	// Measure Pitch(X),Yaw(Y), Roll(Z) relative to a plane
	public double angleToPlane(int axis){
		getBackboneProporties();
		
		double angle = 0;
		double x=backbone.get(0), y=backbone.get(1), z=backbone.get(2);
		
		switch(axis){
			// A zero backbone gives 0/0, so NaN; atan of an infinite ratio gives exactly 90.
			case 0: angle = Math.toDegrees(Math.atan( x / Math.sqrt(y*y+z*z))) ; break;
			case 1: angle = Math.toDegrees(Math.atan( y / Math.sqrt(x*x+z*z))) ; break;
			case 2: angle = Math.toDegrees(Math.atan( z / Math.sqrt(x*x+y*y))) ; break;
			}
		return angle;
	}
	
	public void detectAntiparallelDimer(){
		throw new Error("Unresolved compilation problems: \n\tThe method getBackboneProporties() is undefined for the type Molecule\n\tbackbone cannot be resolved or is not a field\n\tbackbone cannot be resolved or is not a field\n\tbackbone cannot be resolved or is not a field\n");
	}
	
	public void getBackboneProporties(){
		throw new Error("Unresolved compilation problems: \n\tsequence cannot be resolved or is not a field\n\tThe method computeSequence() is undefined for the type Molecule\n\tThe method computeResIDOrder() is undefined for the type Molecule\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n\tatom cannot be resolved or is not a field\n");
	}
	
	/**
	 * Deep copy: each molecule is cloned so the new group can be moved without touching this one.
	 */
	@Override
	public MoleculeGroup clone(){
		Molecule[] m = new Molecule[group.length];

		for (int i=0;i<m.length;i++)
				m[i]=group[i].clone();
		return new MoleculeGroup(m);
	}
	
	/**
	 * Flattens groups in order into one array; e.g. groups of 2 and 3 give 5 entries, the first
	 * group first. A null group throws.
	 */
	public static Molecule[] toArray(MoleculeGroup[] groups){
		int size=0;
		for (int i=0;i<groups.length;i++)
			size+=groups[i].noOfMoleculesInGroup();
		Molecule[] m=new Molecule[size];
		
		int counter=0;
		for (int i=0;i<groups.length;i++)
			for (int j=0;j<groups[i].noOfMoleculesInGroup();j++){
				m[counter]=groups[i].getMolecule(j);
				counter++;
			}
		
		return m;
	}

	public int noOfMoleculesInGroup() {
		return group.length;
	}
	public Molecule getMolecule(int i) {
		return group[i];
	}
}

package molecule;

import java.util.ArrayList;

import vector.Vector;

/**
 * Holds references to the given molecules, not copies, so moving the group moves the caller's
 * molecules; backbone fields are only set through getBackboneProporties.
 */
public class MoleculeGroup {
	Molecule[] group;
	public Vector geoCenter;
	public Vector phobicGC;
	public Vector backbone;
	public Vector startBackbone;
	public Vector endBackbone;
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
		translate(new Vector(dx, dy, dz));
	}

	/**
	 * Moves the group by the polar offset (radius, angle in degrees from +x) in the xy plane, so a
	 * group centred at the origin ends up at that point.
	 */
	public void translateXY(double radius, double angle) {
		translate(radius*cos(Math.toRadians(angle)), radius*sin(Math.toRadians(angle)), 0);
	}
	
	
	/**
	 * Geometric centre of the atoms of the hydrophobic residues (ResIdentifier.hydrophobics), also
	 * kept in phobicGC; NaN when the group has none.
	 */
	public Vector getPhobicGC(){
		phobicGC=new Vector(3);
		int n=0;
		for (int g=0;g<group.length;g++)
			for (Atom a : group[g].getAtoms())
				if (ResIdentifier.isHydrophobic(a.getResName())){
					phobicGC.add(a.getR());
					n++;
				}
		phobicGC.scalarMultiply(1.0/n);
		return phobicGC;
	}

	
	/**
	 * Turns every atom by the angles (degrees) about the x, then y, then z axis through the group's
	 * centre, as Residue.rotate does; the centre stays in place.
	 */
	public void rotate(double angleX, double angleY, double angleZ){
		Vector c=getGeocenter();
		double[] angles={angleX,angleY,angleZ};
		int[][] planes={{1,2},{2,0},{0,1}};	// about x: y towards z, about y: z towards x, about z: x towards y
		for (int g=0;g<group.length;g++)
			for (Atom a : group[g].getAtoms()){
				Vector r=Vector.subtract(a.getR(),c);
				for (int k=0;k<3;k++){
					double t=Math.toRadians(angles[k]), u=r.get(planes[k][0]), v=r.get(planes[k][1]);
					r.set(planes[k][0], u*cos(t)-v*sin(t));
					r.set(planes[k][1], u*sin(t)+v*cos(t));
				}
				a.setR(Vector.add(r,c));
			}
	}
	
	/**
	 * Spins the group by angle (degrees) about the z axis through its centre: about its own axis
	 * once aligned to z.
	 */
	public void rotatePeptideZ(double angle){
		rotate(0,0,angle);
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
		return Vector.angleToAxis(backbone,axis);		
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
			// Z-Array,Y-Line,X-Line. The signs turn a backbone pointing down onto -z; one pointing
			// up takes them reversed, onto +z.
			double s = backbone.get(2) > 0 ? -1 : 1;
			rotate(-s*angleToPlane(1),0,0); getBackboneProporties();
			rotate(0,s*angleToPlane(0),0); getBackboneProporties();
			rotate(-s*angleToPlane(1),0,0); getBackboneProporties();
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
	
	/**
	 * A group of two molecules whose backbones point in opposite directions (negative dot product)
	 * is an antiparallel dimer: getBackboneProporties then takes the second one's ends swapped.
	 */
	public void detectAntiparallelDimer(){
		detectAntiparallelDimer=false;
		if (group.length!=2)
			return;
		Vector[] a=backboneEnds(group[0]), b=backboneEnds(group[1]);
		antiparallelDimer=Vector.dotProduct(Vector.subtract(a[1],a[0]),Vector.subtract(b[1],b[0]))<0;
	}
	
	/**
	 * startBackbone and endBackbone: the mean over the molecules of the centre of the backbone
	 * atoms (N, CA, C, O) of the first and of the last residue; backbone runs from start to end.
	 * The dimer check runs once, on the first call.
	 */
	public void getBackboneProporties(){
		if (detectAntiparallelDimer)
			detectAntiparallelDimer();
		startBackbone=new Vector(3);
		endBackbone=new Vector(3);
		for (int g=0;g<group.length;g++){
			Vector[] ends=backboneEnds(group[g]);
			boolean swap=antiparallelDimer&&g==1;
			startBackbone.add(ends[swap?1:0]);
			endBackbone.add(ends[swap?0:1]);
		}
		startBackbone.scalarMultiply(1.0/group.length);
		endBackbone.scalarMultiply(1.0/group.length);
		backbone=Vector.subtract(endBackbone,startBackbone);
	}
	
	/**
	 * Centres of the backbone atoms of the first and of the last residue (the resIDs of the
	 * molecule's first and last backbone atoms).
	 */
	static Vector[] backboneEnds(Molecule m){
		ArrayList<Atom> bb=new ArrayList<Atom>();
		for (Atom a : m.getAtoms())
			if (ResIdentifier.isBackboneAtom(a.getAtomType()))
				bb.add(a);
		Vector[] ends=new Vector[2];
		for (int e=0;e<2;e++){
			int resID=bb.get(e==0?0:bb.size()-1).getResID(), n=0;
			ends[e]=new Vector(3);
			for (Atom a : bb)
				if (a.getResID()==resID){
					ends[e].add(a.getR());
					n++;
				}
			ends[e].scalarMultiply(1.0/n);
		}
		return ends;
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

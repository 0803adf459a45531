/*
 * Holds a mutable vector of doubles with two forms of most operations: instance methods change
 * this vector in place, static ones return a new vector. Every constructor and set(double[]) set
 * length from the backing array, and the loops use it as the component count. angleToAxis reports
 * degrees and angle radians, while the rotate methods take degrees and use only the first three
 * components.
 */
package vector;

import java.io.Serializable;

/**
 * The Vector class. Contains methods for several vector operations
 *
 */
public class Vector implements Serializable{
	public double[] x;
	public int length;
	public Vector() {
		x=new double[]{0,0,0};
		length=3;
	}
	
	public Vector(int size) {
		x=new double[size];
		length=size;
	}
	
	public Vector(double a, double b) {
		this.x=new double[2];
		this.length=2;
		x[0]=a;
		x[1]=b;
	}
	public Vector(double a, double b, double c) {
		this.x=new double[3];
		this.length=3;
		x[0]=a;
		x[1]=b;
		x[2]=c;
	}
	
	/**
	 * Keeps the given array itself rather than a copy, so later writes to it by the caller show up
	 * in this vector.
	 */
	public Vector(double[] x) {
		this.x=x;
		length=x.length;
	}
	
	
	/**
	 * Loops over this vector's length, so a must have at least that many components or get throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void add(Vector a) {
		for (int i=0; i<length; i++)
			x[i]+=a.get(i);
	}

	public static Vector add(Vector a, Vector b) {
		double[] c=new double[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=a.get(i)+b.get(i);
		return new Vector(c);
	}

	public void subtract(Vector v) {
		for (int i=0; i<length; i++)
			x[i]-=v.get(i);
	}

	public static Vector subtract(Vector a, Vector b) {
		double[] c=new double[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=a.get(i)-b.get(i);
		return new Vector(c);
	}

	public void scalarMultiply(double d) {
		for (int i=0; i<x.length; i++)
			x[i]=x[i]*d;
	}

	public static Vector scalarMultiply(Vector a, double d) {
		double[] c=new double[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=a.get(i)*d;
		return new Vector(c);
	}

	public Vector clone() {
		return new Vector(x.clone());
	}

	public void negate() {
		for (int i=0; i<length; i++)
			x[i]*=-1;
	}

	public static Vector negate(Vector v) {
		return scalarMultiply(v, -1);
	}


	public static double dotProduct(Vector a, Vector b) {
		double sum = 0;
		for (int i=0; i<a.length; i++)
			sum+=a.get(i)*b.get(i);
		return sum;
	}

	/**
	 * Uses only components 0 to 2 of each input and always returns a 3-component vector; for
	 * example (1,0,0) x (0,1,0) gives (0,0,1).
	 */
	public static Vector crossProduct(Vector a, Vector b) {
		double x=a.get(1)*b.get(2) - b.get(1)*a.get(2);
		double y=b.get(0)*a.get(2) - a.get(0)*b.get(2);
		double z=a.get(0)*b.get(1) - b.get(0)*a.get(1);
		return new Vector(x, y, z);
	}
	
	/**
	 * Returns the angle between a and b in radians. A zero-length input divides
	 * by zero and gives NaN.
	 */
	public static double angle(Vector a, Vector b) {
		return Math.acos(Vector.dotProduct(a,b)/(a.mag()*b.mag()));
	}
	
	/**
	 * Returns degrees; for (1,1,0) and axis 0, a dot of 1 over magnitude √2 gives acos 0.7071,
	 * which is 45. An axis outside 0 to 2 leaves unit as (0,0,0), so the result is 90.
	 */
	public static double angleToAxis(Vector a, int axis) {
		Vector unit = new Vector();
		switch (axis) {
			case 0:  unit = new Vector(1,0,0);
			         break;
			case 1:  unit = new Vector(0,1,0);
			         break;
			case 2:  unit = new Vector(0,0,1);
			         break;
			default: break;
		}
		return Math.toDegrees(Math.acos(Vector.dotProduct(a, unit)/a.mag()));
	}
	
	/**
	 * Converts the angles to radians, then applies one expanded rotation matrix; with z at 90 and
	 * x, y at 0, (1,0,0) gives a = cos z = 0 and b = sin z = 1, so (0,1,0).
	 */
	public static Vector rotate (double x, double y, double z, Vector v) {
		x=Math.toRadians(x);
		y=Math.toRadians(y);
		z=Math.toRadians(z);

		double a,b,c;
		
		a=cos(z)*cos(y)*v.get(0) - sin(z)*v.get(1) + cos(z)*sin(y)*v.get(2);
		b=(cos(x)*sin(z)*cos(y)+sin(x)*sin(y))*v.get(0) + (cos(x)*cos(z))*v.get(1) + (cos(x)*sin(z)*sin(y) - sin(x)*(cos(y)))*v.get(2);
		c=(sin(x)*sin(z)*cos(y)-cos(x)*sin(y))*v.get(0) + (sin(x)*cos(z))*v.get(1) + (sin(x)*sin(z)*sin(y) + (cos(x)*cos(y)))*v.get(2);
		
		return new Vector(a,b,c);
	}
	
	public static Vector rotate(double x, double y, double z, Vector v, Vector basis) {
		// A basis of zero magnitude makes both angles NaN, which then spreads through every
		// component of the result.
		double xAngle = Vector.angleToAxis(basis,0);
		double zAngle = Vector.angleToAxis(basis,2);
		
		// The basis angles come back in degrees, matching what this rotate expects. The same
		// angles are applied again with opposite sign and in reverse order after the main rotation.
		v = Vector.rotate(0,-zAngle,-xAngle,v);
		x=Math.toRadians(x);
		y=Math.toRadians(y);
		z=Math.toRadians(z);

		double a,b,c;
		
		a=cos(z)*cos(y)*v.get(0) - sin(z)*v.get(1) + cos(z)*sin(y)*v.get(2);
		b=(cos(x)*sin(z)*cos(y)+sin(x)*sin(y))*v.get(0) + (cos(x)*cos(z))*v.get(1) + (cos(x)*sin(z)*sin(y) - sin(x)*(cos(y)))*v.get(2);
		c=(sin(x)*sin(z)*cos(y)-cos(x)*sin(y))*v.get(0) + (sin(x)*cos(z))*v.get(1) + (sin(x)*sin(z)*sin(y) + (cos(x)*cos(y)))*v.get(2);
		
		Vector newV = new Vector(a,b,c);
		
		
		newV = Vector.rotate(0,zAngle,0,Vector.rotate(0,0,xAngle,newV));

		return newV;
	}
	
	public static double sin(double d) {
		return Math.sin(d);
	}
	public static double cos(double d) {
		return Math.cos(d);
	}

	/**
	 * Checks only components 0 and 1; a NaN in either makes every comparison false, so it returns
	 * -1 just as a zero does.
	 */
	public static int getQuadrant(Vector v) {
		if (v.get(0)>0 && v.get(1)>0) // 1st quadrant
			return 0;
		else if (v.get(0)<0 && v.get(1)>0) //2nd quadrant
			return 1;
		else if (v.get(0)<0 && v.get(1)<0) //3rd quadrant
			return 2;
		else if (v.get(0)>0 && v.get(1)<0) //4th quadrant
			return 3;
		else	//x or y=0 or some other error
			return -1;
	}

	/**
	 * Returns the cosine of the angle between a and b by scaling each to unit length first; a zero
	 * vector gives 1/0 = Infinity and a NaN result.
	 */
	public static double dotUnitVectors(Vector a, Vector b) {
		Vector aHat = Vector.scalarMultiply(a, 1/a.mag()), bHat = Vector.scalarMultiply(b, 1/b.mag());
		return Vector.dotProduct(aHat, bHat);
	}

	/**
	 * Gives the distance between points a and b rather than a magnitude; (0,0) to (3,4) sums 9 +
	 * 16 and returns 5.
	 */
	public static double mag(Vector a, Vector b) {
		double d=0;
		for (int i=0; i<a.length; i++) {
			d+=(b.get(i)-a.get(i))*(b.get(i)-a.get(i));
		}
		return Math.sqrt(d);
	}
	
	public Vector unitVector() {
		return unitVector(this);
	}

	public static Vector unitVector(Vector v) {
		return Vector.scalarMultiply(v, 1/v.mag());
	}

	public double mag() {
		double d=0;
		for (int i=0; i<x.length; i++)
			d+=x[i]*x[i];
		return Math.sqrt(d);
	}

	public double xyMag() {
		double d=x[0]*x[0]+x[1]*x[1];
		return Math.sqrt(d);
	}

	public double get(int i) {
		return x[i];
	}

	public void set(int i, double d) {
		x[i]=d;
	}

	public void set(double[] d) {
		x=d;
		length=d.length;
	}

	public void set(double x, double y, double z) {
		this.x[0]=x;
		this.x[1]=y;
		this.x[2]=z;
	}

	/**
	 * Prints each component with five decimals and a trailing space, e.g. "1.00000 2.50000 "; the
	 * decimal separator follows the default locale.
	 */
	public String toString() {
		String s="";
		for (int i=0; i<length; i++)
			s+=String.format("%.5f", x[i])+" ";
		return s;
	}
	public void reset() {
		for (int i=0; i<length; i++)
			x[i]=0;
	}
	public boolean isNull() {
		boolean isnull=false;
		if (x.length==0)
			isnull=true;
		return isnull;
	}
}

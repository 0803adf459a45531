/*
 * Integer counterpart of the double vector, with the same in-place and returning operations over
 * an int array, and length set from that array by each constructor and by set(int[]). Methods that
 * pass through a double, such as the static scalarMultiply, cast each result back to int, so
 * fractions are cut off toward zero.
 */
package vector;

import java.io.Serializable;

/**
 * The VectorInt class. Contains methods for several vector operations
 *
 */
public class VectorInt implements Serializable {
	public int[] x;
	public int length;
	public VectorInt() {
		x=new int[3];
		length=3;
	}
	
	public VectorInt(int size) {
		x=new int[size];
		length=size;
	}
	
	public VectorInt(int a, int b) {
		this.x=new int[2];
		this.length=2;
		x[0]=a;
		x[1]=b;
	}
	public VectorInt(int a, int b, int c) {
		this.x=new int[3];
		this.length=3;
		x[0]=a;
		x[1]=b;
		x[2]=c;
	}
	
	/**
	 * Keeps the given array itself, not a copy.
	 */
	public VectorInt(int[] x) {
		this.x=x;
		length=x.length;
	}
	
	
	public void add(VectorInt a) {
		for (int i=0; i<length; i++)
			x[i]+=a.get(i);
	}

	public static VectorInt add(VectorInt a, VectorInt b) {
		int[] c=new int[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=a.get(i)+b.get(i);
		return new VectorInt(c);
	}

	public void subtract(VectorInt v) {
		for (int i=0; i<length; i++)
			x[i]-=v.get(i);
	}

	public static VectorInt subtract(VectorInt a, VectorInt b) {
		int[] c=new int[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=a.get(i)-b.get(i);
		return new VectorInt(c);
	}

	public void scalarMultiply(int d) {
		for (int i=0; i<x.length; i++)
			x[i]=x[i]*d;
	}

	/**
	 * Each product is cast with (int), which truncates toward zero: 7 times 0.5 gives 3, and -7
	 * times 0.5 gives -3.
	 */
	public static VectorInt scalarMultiply(VectorInt a, double d) {
		int[] c=new int[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=(int)(a.get(i)*d);
		return new VectorInt(c);
	}

	public VectorInt clone() {
		return new VectorInt(x.clone());
	}

	public void negate() {
		// Multiplying by -1.0 widens to double and the compound assignment casts back to int, so 5
		// becomes -5.
		for (int i=0; i<length; i++)
			x[i]*=-1.0;
	}

	public static VectorInt negate(VectorInt v) {
		return scalarMultiply(v, -1);
	}

	public static int getQuadrant(VectorInt v) {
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
	 * Distance between points a and b rather than a magnitude, so (0,0) to (3,4) gives 5.
	 */
	public static double mag(VectorInt a, VectorInt b) {
		double d=0;
		for (int i=0; i<a.length; i++) {
			d+=(b.get(i)-a.get(i))*(b.get(i)-a.get(i));
		}
		return Math.sqrt(d);
	}
	
	public VectorInt unitVector() {
		return unitVector(this);
	}

	public static VectorInt unitVector(VectorInt v) {
		return VectorInt.scalarMultiply(v, 1/v.mag());
	}

	public double mag() {
		int d=0;
		for (int i=0; i<x.length; i++)
			d+=x[i]*x[i];
		return Math.sqrt(d);
	}

	public double xyMag() {
		double d=x[0]*x[0]+x[1]*x[1];
		return Math.sqrt(d);
	}

	public int get(int i) {
		return x[i];
	}

	public void set(int i, int d) {
		x[i]=d;
	}

	public void set(int[] d) {
		x=d;
		length=d.length;
	}

	public void set(int x, int y, int z) {
		this.x[0]=x;
		this.x[1]=y;
		this.x[2]=z;
	}

	/**
	 * Writes each component as a plain integer followed by a space, e.g. "1 -2 3 ".
	 */
	public String toString() {
		String s="";
		for (int i=0; i<length; i++)
			s+=String.format("%d", x[i])+" ";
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

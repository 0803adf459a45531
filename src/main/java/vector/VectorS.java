/*
 * Short-valued vector with a length fixed at construction, offering in-place and returning
 * addition, a copy, a magnitude and accessors over its short array. Sums are narrowed back to
 * short, so values outside -32768 to 32767 wrap around.
 */
package vector;

import java.io.Serializable;

/**
 * The VectorS class. Contains methods for several vector operations
 *
 */

public class VectorS implements Serializable{
	public short[] x;
	public final int length;

	public VectorS() {
		x=new short[3];
		length=3;
	}
	
	public VectorS(int size) {
		x=new short[size];
		length=size;
	}
	
	public VectorS(short a, short b, short c) {
		this.x=new short[3];
		this.length=3;
		x[0]=a;
		x[1]=b;
		x[2]=c;
	}

	public VectorS(short a, short b) {
		this.x=new short[2];
		this.length=2;
		x[0]=a;
		x[1]=b;
	}
	
	public VectorS(short[] x) {
		this.x=x;
		length=x.length;
	}
	
	public void add(VectorS a) {
		for (int i=0; i<length; i++)
			x[i]+=a.get(i);
	}
	
	/**
	 * Adds through getInt so the sum is taken as int, then the cast wraps it: 30000 + 10000 is
	 * 40000, stored as -25536.
	 */
	public static VectorS add(VectorS a, VectorS b) {
		short[] c=new short[a.length];
		for (int i=0; i<a.length; i++)
			c[i]=(short)(a.getInt(i)+b.getInt(i));
		return new VectorS(c);
	}
	
	/**
	 * Copies element by element, so the clone owns its own array.
	 */
	public VectorS clone() {
		short[] d=new short[length];
		for (int i=0; i<length; i++)
			d[i]=x[i];
		return new VectorS(d);
	}
	
	public double mag() {
		double d=0;
		for (int i=0; i<x.length; i++)
			d+=x[i]*x[i];
		return Math.sqrt(d);
	}
	
	public short get(int i) {
		return x[i];
	}
	
	public int getInt(int i) {
		return (int)x[i];
	}
	
	public void set(int i, short d) {
		x[i]=d;
	}
	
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

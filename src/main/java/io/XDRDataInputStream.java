package io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

/**
 * Reads XDR data (as in GROMACS .xtc and .trr files). XDR stores ints and floats as 4 big-endian
 * bytes, which is the byte order of DataInputStream's readInt() and readFloat().
 */
public class XDRDataInputStream extends DataInputStream {

	public XDRDataInputStream(BufferedInputStream in) {
		// Reads go through the given buffered stream.
		super(in);
	}
}

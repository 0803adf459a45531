/*
 * Reads an int and then a float from eight bytes through XDRDataInputStream, checking that both
 * values are read most significant byte first.
 */
package io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class XDRDataInputStreamTest {

	@Test
	void readsBigEndian() throws Exception {
		byte[] bytes = {0, 0, 1, 2, 0x3f, (byte) 0xc0, 0, 0};
		XDRDataInputStream in = new XDRDataInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)));
		assertEquals(258, in.readInt());
		assertEquals(1.5f, in.readFloat());
	}
}

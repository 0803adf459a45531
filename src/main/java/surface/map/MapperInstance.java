package surface.map;

import java.awt.image.BufferedImage;

/**
 * Class used to hold information about one instance of the surface mapper.
 */

public class MapperInstance {
    
    public BufferedImage bi;
    //One set of color arrays
    //byte[0][][] is red
    //byte[1][][] is green
    //byte[2][][] is blue
    public byte[][][] rgbByte;
    public float[][] atomHeights;
    //Grid cells {x, y} of the peptide atoms by leaflet: peptides[leaflet][atom]
    public int[][][] peptides;
    /**
     * Stored as short, so fractions are cut and values above 32767 wrap. For example, a time of
     * 40000 becomes -25536.
     */
    public short time;
    public short iterations;

    //Constructor
    public MapperInstance(float[][] atomHeights, double time, int iterations) {
        this.atomHeights = atomHeights;
        this.time = (short) time;
        this.iterations = (short) iterations;
    }

    //Set the RGB color arrays
    public void setRGBArray(byte[][] r, byte[][] g, byte[][] b) {
        // Keeps the passed arrays themselves, not copies.
        rgbByte = new byte[3][][];
        rgbByte[0] = r;
        rgbByte[1] = g;
        rgbByte[2] = b;
    }

    //Access the RGB color arrays
    public byte[][][] getRGBArrayByte() {
        return rgbByte;
    }

    //Access the simulation time
    public int getTime() {
        return time;
    }
}

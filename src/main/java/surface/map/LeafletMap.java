/*
 * Builds one leaflet's height map and draws it as a colored image. binAtoms bins the atoms of the
 * leaflet's lipids (without hydrogens when Molecules.ignh is set) into an xRes by yRes grid,
 * keeping the highest adjusted height per cell. Each getScalarField call then runs one five point
 * stencil pass over that grid, starting from a zero field. generateImage rescales the field to 0
 * to 1, colors it and drops both grids, so calls must go binAtoms, getScalarField, then
 * generateImage. saveImages lays several leaflets' images two to a row in one PNG.
 */
package surface.map;

import arguments.Molecules;

import box.MembraneBox;

import io.StdOut;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import molecule.Atom;

import vector.Vector;

public class LeafletMap {
    private MembraneBox b;
    private int leafletIndex;
    private float[][] atomHeights;
    private float[][] scalarField;
    private int xRes, yRes;
    private int axis1, axis2;

    /**
     * Stays null until generateImage runs, and saveImages reads it directly.
     */
    BufferedImage bi;

    float scale = 25;

    //Constructor
    public LeafletMap(MembraneBox b, int leafletIndex, int xRes, int yRes) {
        this.b = b;
        this.leafletIndex = leafletIndex;
        this.xRes = xRes;
        this.yRes = yRes;
        
        //Set the axes
        if(b.getAxis() == 2) {
            // The grid axes are the two axes other than the box's normal axis; with any other axis
            // value both stay 0.
            axis1 = 0;
            axis2 = 1;
        } else if(b.getAxis() == 0) {
            axis1 = 1;
            axis2 = 2;
        } else if(b.getAxis() == 1) {
            axis1 = 0;
            axis2 = 2;
        }
    }

    //Place atoms on the grid
    public void binAtoms() {
        atomHeights = new float[xRes][yRes];
        scalarField = new float[xRes][yRes];

        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;

        for(int i = 0; i < b.noOfLipidsInLeaflet(leafletIndex); i++) {
            Atom[] atoms;
            if(Molecules.ignh) {
                atoms = b.getLipidByLeaflet(leafletIndex, i).getAtomsNoHydrogen();
            } else {
                atoms = b.getLipidByLeaflet(leafletIndex, i).getAtoms();
            }
            for(int j = 0; j < atoms.length; j++) {
                Vector r = b.pbc(atoms[j].getR());
                float z = (float) r.get(b.getAxis());

                // Even leaflets are negated so their heights count the opposite way; adding 1000
                // keeps heights above zero (z = 30 on leaflet 0 gives 970), so an empty cell's 0
                // never wins the comparison below.
                if(leafletIndex % 2 == 0) {
                    z *= -1;
                }

                z += 1000;

                if(z < min) {
                    min = z;
                } else if(z > max) {
                    max = z;
                }

                // A coordinate becomes a cell by its fraction of the box length: 12.5 in a box 50
                // long with xRes 400 gives cell 100.
                int x = (int) ((r.get(axis1) / b.getDimensions().get(axis1) * xRes));
                int y = (int) ((r.get(axis2) / b.getDimensions().get(axis2) * yRes));

                if(z > atomHeights[x][y]) {
                    atomHeights[x][y] = z;
                }
            }
        }
    }

    //Get the scalar field using output from binAtoms()
    //Uses the discrete laplacian method with the 5 point stencil
    public void getScalarField() {
        // Writing into a fresh array makes every cell read only the previous pass's values, not
        // ones already updated in this pass.
        float[][] nextField = new float[xRes][yRes];

        for(int i = 0; i < xRes; i++) {
            for(int j = 0; j < yRes; j++) {
                // Equals the mean of the four neighbours minus a quarter of the height: on the
                // first pass, with zero neighbours, a height of 970 gives -242.5.
                nextField[i][j] = (atomHeights[i][j] - (getCell(i + 1, j) + getCell(i - 1, j) +
                getCell(i, j + 1) + getCell(i, j - 1))) / -4;
                
            }
        }

        scalarField = nextField;
    }

    //Use this to get elements of the scalar field which allows for PBC
    public float getCell(int i, int j) {
        // Wraps across the grid edges: Java's % keeps the sign, so -1 becomes xRes - 1 after the
        // correction and xRes becomes 0.
        int x = i % xRes;
        int y = j % yRes;

        if(x < 0) {
            x += xRes;
        }

        if(y < 0) {
            y += yRes;
        }

        return scalarField[x][y];
    }

    //Accessing methods
    public float[][] getAtomHeights() {
        return atomHeights;
    }

    public BufferedImage getImage() {
        return bi;
    }

    //Scale scalar field so it can be used as a color scale
    public void scaleScalarField() {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;

        for(int i = 0; i < xRes; i++) {
            for(int j = 0; j < yRes; j++) {
                if(scalarField[i][j] < min) {
                    min = scalarField[i][j];
                }
                if(scalarField[i][j] > max) {
                    max =  scalarField[i][j];
                }
            }
        }

        // max now holds the range; with min -300 and max -100, a value of -200 becomes 0.5.
        max = max - min;

        for(int i = 0; i < xRes; i++) {
            for(int j = 0; j < yRes; j++) {
                scalarField[i][j] = scalarField[i][j] - min;
                scalarField[i][j] = scalarField[i][j] / max;
            }
        }
    }

    //Generate a BufferedImage object from the scalar field map
    public void generateImage() {
        // Rescales in place; the grids are dropped once drawn, so a map kept for the window's frame
        // slider holds only its image.
        scaleScalarField();

        bi = new BufferedImage(xRes, yRes, BufferedImage.TYPE_INT_ARGB);

        for(int i = 0; i < xRes; i++) {
            for(int j = 0; j < yRes; j++) {
                try {
                    Color temp = getColor(scalarField[i][j]);
                    // Rows are flipped so that larger grid y is drawn higher in the image; a cell
                    // whose color Color rejects stays transparent.
                    bi.setRGB(i, yRes - j - 1, temp.getRGB());
                }

                catch(IllegalArgumentException e) {

                }
            }
        }
        atomHeights = null;
        scalarField = null;
    }

    //Method to save scalar field images to file
    public static void saveImages(LeafletMap[] maps, double time) {
        // The name uses the double's text, so time 100 gives images/100.0ps.png.
        String s = "images/" + time + "ps.png";
        File outFile = new File(s);

        // Sizes come from maps[0]; two rows are used only when there are more than two maps.
        BufferedImage image = new BufferedImage(maps[0].xRes * 2 + 5, maps[0].yRes, BufferedImage.TYPE_INT_RGB);

        if(maps.length > 2) {
            image = new BufferedImage(maps[0].xRes * 2 + 5, maps[0].yRes * 2 + 5, BufferedImage.TYPE_INT_RGB);
        }

        for(int l = 0; l < maps.length; l++) {
            int x = 0, y = 0;

            // Leaflet 1 goes right of leaflet 0, leaflets 2 and 3 below them; transparent pixels
            // come out black in this RGB image.
            if(l >= 2) {
                y = maps[l].yRes + 5;
            }

            if(l % 2 != 0) {
                x = maps[l].xRes + 5;
            }

            for(int i = 0; i < maps[l].xRes; i++) {
                for(int j = 0; j < maps[l].yRes; j++) {
                    image.setRGB(x + i, y + j, maps[l].bi.getRGB(i, j));
                }
            }
        }

        try {
            ImageIO.write(image, "png", outFile);
        }

        catch(IOException e) {
            StdOut.println("There was a problem trying to write the surface map image to file");
            StdOut.println(e);
        }
    }

    //Get the color of the map at a given point
    public Color getColor(float x) {
        float r, g, b;

        // Ramps red at 0, green at 0.5, blue at 1; 0.25 gives (0.5, 0.5, 0). Values outside 0 to 1
        // give components Color rejects.
        if(x < 0.5f) {
            r = 1.0f - 2.0f * x;
            g = 2.0f * x;
            b = 0.0f;
        }
        else {
            x = x - 0.5f;
            b = 2.0f * x;
            r = 0.0f;
            g = 1.0f - 2.0f * x;
        }

        return new Color(r, g, b);
    }
}

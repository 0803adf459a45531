package surface.map;

import box.MembraneBox;

import graphics.ScaleListener;

import io.StdOut;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import molecule.Atom;
import molecule.Protein;

import stopwatch.StopWatch;

import vector.Vector;

/**
 * Per-leaflet height maps smoothed by repeated five-point stencil passes, with one thread per
 * leaflet for each pass.
 */
public class UndulationMapper {

    /**
     * Which box we are trying to map
     */
    public MembraneBox b;
    /**
     * Array holding heights of each compartments atoms in the axis of deformation.
     * Index[LEAFLET][i][j]
     */
    //Heights for each atom in the box divided up into its leaflet
    public double[][][] atoms;
    //Holds the scalar field for each leaflet divided into compartments
    //This is the output array for the laplacian calculation
    public double[][][] cell;
    /**
     * Holds the times there were frames recorded for
     */
    public ArrayList<Integer> time;
    /**
     * An arraylist containing each recorded frame for later access.
     * Fully contains: index[FrameNumber][LEAFLET][cell[leaflet][i][j]];
     */
    public ArrayList<Double[][][]> cellRecorded;
    /**
     * Hold the next cell array while we are iterating over the 5 point stencil
     */
    double[][][]         nextCell;
    /**
     * Size of the cell array matrix and nextCell array.
     * Basically defines how "precise" the undulations will be.
     */
    public int          resolution = 400;
    /**
     * The average undulation height
     */
    double[]            average;
    /**
     * Holds the minimum peak
     */
    public double[]     min;
    /**
     * Holds the maximum peak
     */
    public double[]     max;
    /**
     * Holds the absolute miniums of the atoms in the box. This is used as a skewing factor to display the undulations correctly.
     */
    public double[]     minHeight;
    /**
     * Holds the absolute maximums of the etoms in the box. This is used as a skewing factor to display the undulations correctly.
     */
    public double[]     maxHeight;
    /**
     * Minimum scalar of the same point in box that will be plotted
     */
    public double[] minHeightScalar;
    /**
     * Maximum scalar of the same point in box that will be plotted
     */
    public double[] maxHeightScalar;
    /**
     * Maximum scalar, used for setting base map color
     */
    public double maxS;
    /**
     * Minimum scalar, used for setting base map color
     */
    public double minS;
    /**
     * Maximum point we care about, used for skewing
     */
    public double maxSH;
    /**
     * Minimum point we care about, used for skewing
     */
    public double minSH;
    /**
     * An arraylist of the recorded minimum values for each frame recorded. mirrors time
     */
    public ArrayList<Double> recordedMin;
    /**
     * Scales the minimum of the map if the auto scaler is disabled
     */
    public double minimum;
    /**
     * Scales the maximum of the map if the auto scaler is disabled
     */
    public double maximum = 0;
    /**
     * Notifies the mapper form when something has been updated
     */
    MapperListener l;
    /**
     * Notifies the mapper form when the scale is calculated
     */
    ScaleListener sl = null;
    /**
     * The number of times the 5 point stencil is evaluated every time map() is called.
     * The higher this number the more "smoothing" is done to the map.
     */
    public int iterations = 100;
    /**
     * Store threads for multiThread
     */
    public Thread[] updateThread;
    /**
     * Stores threads for scalarField()
     */
    public Thread[] runThread;
    /**
     * Has this instance been recorded for the graphics update function?
     */
    public boolean recorded = false;
    /**
     * What the surface map is rendered into
     */
    BufferedImage[] bi;
    /**
     * The seperate base image
     */
    BufferedImage image;
    /**
     * Holds the current mapper instance
     */
    public MapperInstance instance;
    /**
     * Do we automaticly calculate the min and max of the scalar field?
     */
    public boolean autoMin = true;
    /**
     * An integer array for each leaflet of peptide indices
     */
    int[][] peptideIndices;
    /**
     * Show the location of peptide atoms on the map?
     */
    boolean showPeptides = true;
    /**
     * Map the ions
     */
    boolean mapIons = true;

    public InstanceManager im;

    //Settings for ion mapping, peptide mapping
    boolean ignoreHydrogens = false;
    boolean renew = false;

    /**
     * Places the ions on each image when mapIons is set
     */
    public IonMapper ionMapper;

    int axis1, axis2;

    StopWatch sw = new StopWatch();

    /**
     * setup() runs here and reads b, so b must not be null.
     */
    public UndulationMapper(MembraneBox b, int resolution, int iterations, boolean ignoreHydrogens) {
        this.b = b;
        this.resolution = resolution;
        this.iterations = iterations;
        this.ignoreHydrogens = ignoreHydrogens;
        setup();
    }

    public UndulationMapper(File file) {

    }

    
    /** 
     * @param resolution
     */
    public void setResolution(int resolution) {
        // setup() reallocates the grids, the thread array and the instance manager, which drops
        // stored instances.
        this.resolution = resolution;
        setup();
    }
    
    public void setup() {
        // cell and atoms are created in mapSystem(), which must run before any stencil pass.
        nextCell = new double[b.noOfLeaflets()][resolution][resolution];
        min = new double[b.noOfLeaflets()];
        minHeight = new double[b.noOfLeaflets()];
        for(int i = 0; i < b.noOfLeaflets(); i ++) {
            // Starts high so the first nonzero height replaces it. maxHeight can start at 0
            // because stored heights carry a positive offset.
            minHeight[i] = 1E5;
        }

        minHeightScalar = new double[b.noOfLeaflets()];

        max = new double[b.noOfLeaflets()];
        maxHeight = new double[b.noOfLeaflets()];

        maxHeightScalar = new double[b.noOfLeaflets()];

        runThread = new Thread[b.noOfLeaflets()];

        new File("images").mkdir();

        im = new InstanceManager(b.noOfLeaflets());

        if(b.getAxis() == 2) {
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

    public void mapSystem() {
        // Reallocated on each call, so all cells start at zero, which means no atom.
        atoms = new double[b.noOfLeaflets()][resolution][resolution];
        cell = new double[b.noOfLeaflets()][resolution][resolution];

        for(int l = 0; l < b.noOfLeaflets(); l++) {
            for(int i = 0; i < b.noOfLipidsInLeaflet(l); i++) {
                for(int j = 0; j < b.getLipidByLeaflet(l, i).noOfAtoms(); j++) {
                    // With ignoreHydrogens set, any atom whose type contains "H" anywhere is
                    // skipped.
                    if(!ignoreHydrogens || !b.getLipidByLeaflet(l, i).getAtom(j).getAtomType().contains("H")) {
                        Vector r = b.pbc(b.getLipidByLeaflet(l, i).getAtom(j).getR());
                        double z = r.get(b.getAxis());

                        // Heights are measured from a cutoff. In a double bilayer, leaflets 0 and
                        // 1 use the lower cutoff and higher leaflets the upper one. A single
                        // bilayer uses the middle cutoff.
                        if(b.isDoubleBilayer()) {
                            if(l > 1) {
                                z -= b.getUpperCutoff();
                            } else {
                                z -= b.getLowerCutoff();
                            }
                        } else {
                            z -= b.getMiddleCutoff();
                        }

                        if(l % 2 == 0) {
                            z *= -1;
                        }

                        // The offset keeps heights within 100 of the cutoff above the zero of
                        // empty cells. For example, 2.5 below the cutoff in leaflet 0 gives 102.5.
                        // detectScale removes the offset again.
                        z += 100;

                        // For example, 3.0 in a 6.0 box at resolution 400 gives bin 200. Only
                        // coordinates in [0, box length) give a valid index.
                        int x = (int) (r.get(axis1) / b.getDimensions().get(axis1) * resolution);
                        int y = (int) (r.get(axis2) / b.getDimensions().get(axis2) * resolution);

                        if(z > atoms[l][x][y]) {
                            atoms[l][x][y] = z;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does an extra map itteration with the option to
     * reset the min and max values
     * @param renew resets the max and min
     */
    public void mapUndulations(boolean renew) {

        //This allows the minimum and maximum values of the graph
        //To be updated with the new values of the lasted itteration
        this.renew = renew;
        // renew stays set after this call, so later plain mapUndulations() calls also apply it.
        mapUndulations();
    }

    /**
     * Runs the five point stencil on this.cell
     */
    public void mapUndulations() {

        // Returns at once, and the passes run on a background thread. Each pass thread is joined
        // before the next one starts, so passes never overlap.
        Thread firstRun = new Thread() {
            public void run() {
            Thread check = null;

            for(int i = 0; i < iterations; i++) {
                final int iteration = i;
                check = new Thread() {
                    public void run() {
                        // The first pass resets the color range before computing.
                        if(iteration == 0) {
                            minimum = 0;
                            maximum = 0;
                            scalarField();

                            return;
                        }
                        scalarField();
                    }
                };

                check.start();

                try {
                    check.join();
                } catch(InterruptedException e) {}

                // Swapped, so the next pass reads this pass's values and writes the other array.
                double[][][] last = cell;
                cell = nextCell;
                nextCell = last;
            }
        
            refreshScreen();

            // With renew set, the color range takes leaflet 0's extremes from the last pass.
            if(renew) {
                maximum = max[0];
                minimum = min[0];
            }
            }
        };

        // close() waits for it.
        updateThread = new Thread[] {firstRun};
        sw.start();
        firstRun.start();
    }

    public void refreshScreen() {
        //saves to this.bi
        generateImage();

        if(l != null) {
            l.mapperChanged();
        }

    }

    /**
     * Detects the scale the drawPanel will be using to skew the user facing map
     */
    public void detectScale() {
        //Detect renge of heights
        for(int i = 0; i < atoms.length; i++) {
            // Needs atoms and cell filled, and skips empty cells. Extremes build up across calls
            // because only setup() resets them. The lowest atom's scalar goes to maxHeightScalar
            // and the highest atom's to minHeightScalar.
            for(int j = 0; j < atoms[i].length; j++) {
                for(int k = 0; k < atoms[i][j].length; k++) {
                    if(atoms[i][j][k] != 0) {
                        if(atoms[i][j][k] < minHeight[i]) {
                            minHeight[i] = atoms[i][j][k];
                            maxHeightScalar[i] = cell[i][j][k];
                        }
                        if(atoms[i][j][k] > maxHeight[i]) {
                            maxHeight[i] = atoms[i][j][k];
                            minHeightScalar[i] = cell[i][j][k];
                        }
                    }
                }
            }
        }


        maxS = -10000;
        minS = 0;
        maxSH = -10000;
        minSH = 0;

        int saved_i = 0;

        for(int i = 0; i < min.length; i++) {
            // Picks the leaflet with the highest peak, and ties keep the earlier leaflet. If no
            // peak exceeds -10000, leaflet 0 is used.
            if(maxHeight[i] > maxSH) {
                minS = minHeightScalar[i];
                maxSH = maxHeight[i];

                //We want to keep track of the best lipids heights
                saved_i = i;
            }
        }

        //Now get maxS of the same point in the scalar field:
        maxS = maxHeightScalar[saved_i];
        minSH = minHeight[saved_i];

        // Removes the +100 offset from mapSystem. For example, 102.5 becomes 2.5.
        maxSH = maxSH - 100;
        minSH = minSH - 100;

        if(sl != null) {
            sl.scaleChanged(minS, maxS, minSH, maxSH);
        }

    }
    

    /** 
     * Runs one pass of the 5 point stencil on every leaflet, one thread per leaflet
     */
    public void scalarField() {
        //Pass through the arrays, doing the operation on each grid point

        for(int i = 0; i < cell.length; i++) {

            // min starts at 0, so a field with only positive values reports a minimum of 0.
            min[i] = 0;
            max[i] = -1E7;

            scalarThread(i);
        }

        // Waits for every leaflet so nextCell is complete before the caller swaps it in.
        for(int i = 0; i < runThread.length; i ++) {
            try {
                runThread[i].join();
            } catch (InterruptedException e) {}
        }
    }


    /** 
     * @param i
     */
    public void scalarThread(int i) {
        runThread[i] = new Thread() {
            public void run() {
                for(int j = 0; j < cell[i].length; j++) {
                    for(int k = 0; k < cell[i][j].length; k++) {
                        // (a - sum) / -4 equals (sum - a) / 4. Neighbours 1, 2, 3 and 4 with a
                        // height of 2 give 2.
                        double scalar = (atoms[i][j][k] - (getCell(i, j + 1, k) + getCell(i, j - 1, k) + getCell(i, j, k + 1) + getCell(i, j, k - 1))) / -4;

                        if(scalar < min[i]) {
                            min[i] = scalar;
                        }
                        if(scalar > max[i]) {
                            max[i] = scalar;
                        }

                        nextCell[i][j][k] = scalar;
                    }
                }
            }
        };

        runThread[i].start();
    }

    /**
     * Function that is used to iterate over the array and automaticly experience PBC
     * @param index leaflet index
     * @param i i index
     * @param j j index
     * @return the point at cell[index][i % resolution][j % resolution]
     */
    public double getCell(int index, int i, int j) {
        // Java % keeps the sign of i, so -1 stays -1 and the wrap below gives resolution - 1. The
        // grid is periodic.
        int x = i % resolution;
        int y = j % resolution;

        if(x < 0) {
        x += resolution;
        }

        if(y < 0) {
        y += resolution;
        }

        return cell[index][x][y];
    }

    /**
     * Adds a mapper listener
     * @param l mapper listener
     */
    public synchronized void addMapperListener(MapperListener l) {
        // Only one listener is kept, and a later call replaces it.
        this.l = l;
    }

    //Used to create the image to show up on the form
    //Saves it to a bufferedimage
    /**
     * Draws each leaflet's map into bi with getColor (the auto scaler first takes minimum and
     * maximum from the last pass) and lays them out in image two to a row, 5 pixels apart. The
     * image becomes the current instance, with the cells of the peptide atoms and, when an
     * IonMapper is set, the ions placed on it, and is saved as images/<time>ps.png.
     */
    public void generateImage() {
        if(autoMin) {
            minimum = min[0];
            maximum = max[0];
            for(int l = 1; l < cell.length; l++) {
                minimum = Math.min(minimum, min[l]);
                maximum = Math.max(maximum, max[l]);
            }
        }
        detectScale();

        bi = new BufferedImage[cell.length];
        image = new BufferedImage(resolution * 2 + 5, cell.length > 2 ? resolution * 2 + 5 : resolution, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        for(int l = 0; l < cell.length; l++) {
            bi[l] = new BufferedImage(resolution, resolution, BufferedImage.TYPE_INT_RGB);
            for(int i = 0; i < resolution; i++) {
                for(int j = 0; j < resolution; j++) {
                    // A pixel whose color getColor cannot give stays black.
                    try {
                        bi[l].setRGB(i, resolution - j - 1, getColor(cell[l][i][j]).getRGB());
                    } catch(IllegalArgumentException e) {}
                }
            }
            g.drawImage(bi[l], (l % 2) * (resolution + 5), (l / 2) * (resolution + 5), null);
        }
        g.dispose();

        instance = new MapperInstance(null, b.getTime(), iterations);
        instance.bi = image;
        instance.peptides = peptideCells();
        if(mapIons && ionMapper != null) {
            ionMapper.mapIons(instance);
        }

        File file = new File("images/" + b.getTime() + "ps.png");
        try {
            ImageIO.write(image, "png", file);
            StdOut.println("Mapped t = " + b.getTime() + " ps (" + iterations + " passes, " + sw.getElapsedTime() + " ms): " + file);
        } catch(IOException e) {
            StdOut.println("There was a problem trying to write the surface map image to file");
            StdOut.println(e);
        }
    }

    /**
     * @return the grid cells {x, y} of the peptide atoms by the leaflet whose side they lie on
     */
    @SuppressWarnings("unchecked")
    int[][][] peptideCells() {
        ArrayList<int[]>[] cells = new ArrayList[cell.length];
        for(int l = 0; l < cells.length; l++) {
            cells[l] = new ArrayList<int[]>();
        }
        for(Protein p : b.getProteinMolecules()) {
            for(Atom a : p.getAtoms()) {
                Vector r = b.pbc(a.getR());
                cells[b.getLeaflet(r.get(b.getAxis()))].add(new int[] {
                    (int) (r.get(axis1) / b.getDimensions().get(axis1) * resolution),
                    (int) (r.get(axis2) / b.getDimensions().get(axis2) * resolution)});
            }
        }
        int[][][] peptides = new int[cells.length][][];
        for(int l = 0; l < cells.length; l++) {
            peptides[l] = cells[l].toArray(new int[cells[l].size()][]);
        }
        return peptides;
    }

    @SuppressWarnings("cast")
    public Color getColor(double value) {

        // Values at or above -100 use a scale where red is always 0. Lower values use the
        // red-green-blue ramp.
        if(value >= -100) {
            double x = (value - minimum) / (maximum - minimum);

            if(x > 1) {
                x = 1;
            }

            // Positions below one half (or below the minimum) count as one half, so green stays
            // at most 1.
            x = x - 0.5;
            if(x < 0) {
                x = 0;
            }

            float r = 0;
            float g = (float) ((1 - 2 * x));
            // Green drops by a third of the distance above -100. For example, -50 takes off about
            // 0.17.
            g -= (100 + value) / 300;
            if(g < 0) {
                g = 0;
            }
            // Blue is positive only below -20 and stays at most 0.8 in this branch. For example,
            // -50 gives 0.3.
            float b = (float) (value / -100) - 0.2f;
            if(b < 0) {
                b = 0;
            }

            return new Color(r, g, b);


        } else {

            double x = (value - minimum) / (maximum - minimum);

            float r, g, b;

            // Ramp from red at 0 through green at 0.5 to blue at 1, with x clamped to 0 to 1.
            if(x <= 0.5) {

                if(x < 0) {
                    x = 0;
                }

                r = (float) (1 - 2 * x);
                g = (float) (2 * x);
                b = 0;
            } else {

                if(x > 1) {
                    x = 1;
                }

                x = x - 0.5;
                r = 0;
                g = (float) (1 - 2 * x);
                b = (float) (2 * x);
            }

            return new Color(r, g, b);
        }
    }


    /**
     * Sets the scale listener
     * @param sl scale listener 
     */
    public void addScaleListener(ScaleListener sl) {
        this.sl = sl;

    }

    /**
     * Waits for the passes mapUndulations runs in the background, so that the map is finished,
     * drawn, saved and shown before the box moves on to the next frame.
     */
    public void close() {
        if(updateThread != null) {
            for(Thread t : updateThread) {
                try {
                    t.join();
                } catch(InterruptedException e) {}
            }
        }
    }
}

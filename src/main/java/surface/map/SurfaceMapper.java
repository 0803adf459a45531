package surface.map;

import arguments.Molecules;
import arguments.MoleculesProgram;

import box.MembraneBox;

import graphics.UndulationFrame2;

import java.io.File;

import molecule.Lipid;

import programs.Zenrorel2;

/**
 * Class to handle calculation and playing of undulation maps.
 */
public class SurfaceMapper extends MoleculesProgram {
    
    Zenrorel2 zenrorel;
    public MembraneBox b;
    public int iterations = 100;
    public int xRes = 400;
    public int yRes = 400;
    boolean useGraphics = true;
    
    LeafletMap[] lm;
    Thread[] thread;
    
    public InstanceManager im;
    public UndulationFrame2 uf;

    //Adds the flag to the main Zenrorel command line
    protected int localArgs(String[] args, int i) {
        if(args[i].matches("-smap")) {
            isEnabled = true;
        }

        else if(args[i].equals("-iterations")) {
            iterations = Integer.parseInt(args[i + 1]);
            i++;
        }
        
        else if(args[i].equals("-res")) {
            // One value sets a square grid.
            xRes = yRes = Integer.parseInt(args[i + 1]);
            i++;
        }

        else if(args[i].matches("-nographics")) {
            useGraphics = false;
        }
        return i;
    }
    
    //Prints the current settings for this module 
    protected void localSummary() {
        printArg("Enable Surface Maps:", "-smap", isEnabled);
        printArg("# of Iterations:", "-iterations", iterations);
        printArg("Resolution:", "-res", xRes);
        printArg("Enable graphics:", "-[no]graphics", useGraphics);
    }

    /**
     * Constructor to set up surface mapper
     * @param zenrorel - instance of zenrorel class that called this
     */
    public SurfaceMapper(Zenrorel2 zenrorel) {
        this.zenrorel = zenrorel;

        //This is the name displayed in the GUI
        codeName = "2D Surface Maps";
    }

    /**
     * Method that gets called before iterating over each frame.
     * Sets up everything needed to run the program.
     * Sets up the GUI element and creates the Maps object.
     */
    protected void setup() {

        b = zenrorel.getMembraneBox();

        // Runs before any binning, which reads getAtomsNoHydrogen when Molecules.ignh is set.
        if(Molecules.ignh) {
            Lipid.indexLipidsNoHydrogen(b);
        }

        lm = new LeafletMap[b.noOfLeaflets()];

        im = new InstanceManager(b.noOfLeaflets());

        if(useGraphics) {
            uf = new UndulationFrame2(this);
        }

        // saveImages writes into images/. If the directory already exists, it is kept.
        new File("images").mkdir();
    }

    /**
     * This method gets called every frame and performs the analysis for the current frame.
     * This is all the calculation, that can't be done before runtime and will be done live on the data.
     */
    protected void analyzeFrame() {
        // Starts one thread per leaflet and returns at once. joinFrame must wait on them, since
        // they read b while running.
        thread = new Thread[b.noOfLeaflets()];

        for(int l = 0; l < b.noOfLeaflets(); l++) {
            // A new map each frame, so the instance manager keeps every frame's image.
            lm[l] = new LeafletMap(b, l, xRes, yRes);
            final int leafletIndex = l;
            thread[l] = new Thread() {
                public void run() {
                    lm[leafletIndex].binAtoms();
                    
                    // Each call is one stencil pass, and more passes spread the heights further.
                    for(int i = 0; i < iterations; i++) {
                        lm[leafletIndex].getScalarField();
                    }
                    
                    lm[leafletIndex].generateImage();
                }
            };

            thread[l].start();
        }
    }

    /**
     * This method gets called every frame and performs the final actions for the current frame.
     * This can store all the collected values, status updates in GUI elements, call other classes,
     * refresh graphics and generally anything that needs to happen after the data has been collected.
     */
    protected void joinFrame() {

        // Leaflets are joined in order, so leaflet 0 is added first and records the frame time. An
        // interrupted join skips adding that leaflet. Only the window's frame slider reads the maps
        // kept, so without a window none is.
        for(int l = 0; l < b.noOfLeaflets(); l++) {
            try {
                thread[l].join();
                if(useGraphics) {
                    im.addInstance(lm[l], l, b.getTime());
                }
            }

            catch(InterruptedException e) {
                
            }
        }

        if(useGraphics) {
            // Shows the newest frame.
            uf.update(im.size() - 1);
        }

        LeafletMap.saveImages(lm, b.getTime());
    }
}

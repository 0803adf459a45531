package programs;

import arguments.ArgumentsScanner;

import graphics.UndulationFrame;

import java.awt.GraphicsEnvironment;

import molecule.MoleculeIndexer;

import surface.map.IonMapper;
import surface.map.UndulationMapper;

/**
 * Each frame, the undulation maps of every leaflet (UndulationMapper, -res cells a side,
 * -iterations stencil passes), saved as images/<time>ps.png and shown live with the peptides
 * outlined in an UndulationFrame (not when headless); with -ions the ions are placed on the saved
 * maps.
 */
public class SurfaceMapper extends ArgumentsScanner {
	UndulationMapper um;
	IonMapper ionMapper;
	int iterations;
	int resolution;
	boolean mapIons;
	boolean ignoreHydrogens;

	
	/**
	 * -db and -ignh are common options, so they reach doubleBilayer and ignh, not localArgs.
	 */
	public SurfaceMapper(String[] flags) {
		super();
		membraneSystem = true;
		iterations = 100;
		resolution = 400;
		scanArguments(flags);
		ignoreHydrogens = ignh;
		um = new UndulationMapper(mb, resolution, iterations, ignoreHydrogens);
		if (mapIons) {
			ionMapper = new IonMapper(mb, new MoleculeIndexer(mb));
			ionMapper.indexIons();
			um.ionMapper = ionMapper;
		}
		UndulationFrame frame = null;
		while (scanner_md.scan()) {
			um.mapSystem();
			// The frame's panels read the cells mapSystem creates.
			if (frame == null && !GraphicsEnvironment.isHeadless())
				frame = new UndulationFrame(um, true);
			um.mapUndulations();
			um.close();
		}
		terminate();
	}

	@Override
	public int localArgs(String[] flags, int i) {
		// doubleBilayer is an inherited field set here so the shared summary and setup can see it.
		if (flags[i].equals("-db")){
			doubleBilayer = true;
		} else if (flags[i].equals("-iterations")){
			iterations = Integer.parseInt(flags[i+1]);
			i++;
		} else if (flags[i].equals("-res")){
			resolution = Integer.parseInt(flags[i+1]);
			i++;
		} else if (flags[i].matches("-ions")){
			mapIons = true;
		} else if (flags[i].matches("-ignh")){
			ignoreHydrogens = true;
		} 
		return i;
	}

	public void localSummary() {
		printArg("Double Bilayer:", "-db", doubleBilayer);
		printArg("# of Iterations:","-iterations", iterations);
		printArg("Resolution:","-res",resolution);
		printArg("Map Ions:","-ions",mapIons);
		printArg("Ignore Hydrogens:","-ignh",ignoreHydrogens);
	}
	
	public static void main(String[] flags) {new SurfaceMapper(flags);}

	protected void setup() {
	}

}

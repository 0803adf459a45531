package programs;

import arguments.ArgumentsScanner;

import surface.map.IonMapper;
import surface.map.UndulationMapper;

public class SurfaceMapper extends ArgumentsScanner {
	UndulationMapper um;
	IonMapper ionMapper;
	int iterations;
	int resolution;
	boolean mapIons;
	boolean ignoreHydrogens;

	
	/**
	 * Always throws, so no surface or ion mapping is run.
	 */
	public SurfaceMapper(String[] flags) {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe type SurfaceMapper must implement the inherited abstract method MoleculesProgram.setup()\n\tThe method getInstance(int, int) in the type InstanceManager is not applicable for the arguments (int)\n\tindex cannot be resolved to a variable\n\tThe constructor UndulationFrame2(UndulationMapper) is undefined\n");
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
		throw new Error("Unresolved compilation problem: \n\tThe type SurfaceMapper must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

}

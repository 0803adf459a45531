/*
 * Scans a grid of pore radii, rotation angles and skew angles. For each grid point it builds a
 * ring of copies of a repeating unit taken from the start of the input structure, and writes the
 * ring as a .gro file named after its parameters. The constructor parses the options handled in
 * localArgs, sets up Minim and Energy, and runs constructPores. constructPores calls buildPore per
 * point and registers each result in complexes. Each stored complex is then minimised, and its
 * total energy is written against radius and angle, and against radius and skew, to two plot
 * files. With -info the input's own energies are reported instead.
 */
package programs;

import arguments.ArgumentsScanner;

import box.Box;

import external.Energy;

import io.MDWriter;
import io.Writer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import molecule.Molecule;
import molecule.MoleculeGroup;

import porebuilder.Complex;
import porebuilder.DataStorage;
import porebuilder.Minim;

import vector.Vector;

/**
 * Builds a pore over a specified range of helical radii and angles (rolling motion),
 * minimises these complexes and measures their energies.
 *
 */
public class Test6 
extends ArgumentsScanner 
{

	/**
	 * Total number of peptides. buildPore makes noOfPeptides / noOfMonomericPeptides units, so -N
	 * 8 -Nm 2 gives four units.
	 */
	int noOfPeptides;
	/**
	 * Peptides per repeating unit. A value of 2 also turns on the pair-facing alignment in
	 * buildPore.
	 */
	int noOfMonomericPeptides = 1;
	/**
	 * rMin, rMax and rInc give the radii stepped in constructPores. The defaults 10 to 12 by 0.1
	 * give 21 radii.
	 */
	double rMin = 10;
	double rMax = 12;
	double rInc = 0.1;
	/**
	 * Skews run from -skewAngle to +skewAngle. With 0, only skew 0 is built and skew is left out
	 * of file names.
	 */
	double skewAngle = 0;
	double skewAngleInc = 5;
	boolean antiparallel = false;
	boolean asymmetric = false;
	boolean setHydrophobicFace = false;
	/**
	 * Angles run from -exploreAngle to +exploreAngle. With the defaults, 90 by 5 gives 37 angles.
	 */
	double exploreAngle = 90;
	double exploreAngleInc = 5;
	
	MoleculeGroup mono;
	MoleculeGroup[] peptides;
	/**
	 * Energy calculator
	 */
	Energy e;
	/**
	 * Holds only the most recent pore. Each buildPore call replaces it before constructPores
	 * writes it.
	 */
	Box poreBox;
	DataStorage complexes = new DataStorage();
	
	/**
	 * Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble can read df's output
	 * whatever the default locale is.
	 */
	DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
	
	String refFile = null;
	boolean getInfo = false;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int localArgs(String[] args, int i) {
		
		// Options that take a value read args[i + 1] and step i past it. The returned index is
		// where scanning resumes, and an unmatched option returns i unchanged. The patterns hold
		// no regex metacharacters, so each match is an exact comparison.
		if (args[i].matches("-N")){
			
			noOfPeptides = Integer.parseInt(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-Nm")){
			
			noOfMonomericPeptides = Integer.parseInt(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-antiparallel")){
			
			antiparallel = true;
			
		}else if (args[i].matches("-rmin")){
			
			rMin = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-rmax")){
			
			rMax = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-rinc")){
			
			rInc = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-asym")){
			
			asymmetric = true;
			
		}else if (args[i].matches("-angle")){
			
			exploreAngle = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-ainc")){
			
			exploreAngleInc = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-skew")){
			
			skewAngle = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-sinc")){
			
			skewAngleInc = Double.parseDouble(args[i + 1]);
			i++;
			
		}else if (args[i].matches("-hp")){
			
			setHydrophobicFace = true;
			
		}else if (args[i].matches("-info")){
			
			getInfo = true;
			
		}else if (args[i].matches("-ref")){
			
			refFile = args[i + 1];
			i++;
			
		}
		
		return i;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void localSummary() {
		
		printArg("# of Peptides:", "-N", noOfPeptides);
		printArg("Minimum rad:", "-rmin", rMin);
		printArg("Maximum rad:", "-rmax", rMax);
		printArg("Radius increment:", "-rinc", rInc);
		printArg("Angle Range:", "-angle", exploreAngle);
		printArg("Angle Inc:", "-ainc", exploreAngleInc);
		printArg("Skew Range:", "-skew", skewAngle);
		printArg("Skew Inc:", "-sinc", skewAngleInc);
		printArg("Asymmetric:", "-asym", asymmetric);
		printArg("Antiparallel:", "-antiparallel", antiparallel);
		printArg("Set hydrophobic face:", "-hp", setHydrophobicFace);
		
	}
	
	public Test6(String[] args){
		
		Writer.autoResID = false;
		
		// The Minim and Energy setup runs after scanArguments. It therefore sees the threads and
		// outputPath the arguments give.
		scanArguments(args);
		
		new Minim(cwd);
		
		/*
		 * Set up for minimising interaction energies
		 */
		e = new Energy(threads, outputPath);
		
		// Reports on the input structure, then exits with status 1 before any plot file is opened
		// or pore built.
		if (getInfo){
			
			getInputProperties();
			System.exit(1);
			
		}
		
		try {
			
			// Both plot files are flushed after each complex, so rows already written remain if
			// the run stops part way.
			PrintWriter out1 = new PrintWriter(new FileWriter(new File("gnuplot-angle")));
			PrintWriter out2 = new PrintWriter(new FileWriter(new File("gnuplot-skew")));
			
			loadMonomer();
			
			// With -asym both sets are built. asymmetric is cleared after the first pass so the
			// second builds symmetric pores, and the ".a" suffix keeps their file names apart.
			if (asymmetric){
				System.out.println("Constructing asymmetric pores");
				constructPores();
				asymmetric = false;
				System.out.println();
			}
			
			System.out.println("Constructing symmetric pores");
			constructPores();
			
			System.out.println("\nMinimising pores and calculating energies");
			for (int i = 0; i < complexes.size(); i++){
				
				// Computed before the work on complex i, so with 4 complexes it shows 0, 25, 50
				// and 75.
				int percentage = (int) (i * 100.0 / complexes.size());
				
				System.out.print("\rWorking on " + complexes.getComplex(i).getName() + "\t(" + percentage + "%)");
				
				complexes.getComplex(i).minimise();
				
				complexes.getComplex(i).loadEnergies();
				
				out1.println(complexes.getComplex(i).getRadius() + " " + complexes.getComplex(i).getAngle() + " "
						+ complexes.getComplex(i).getETot());
				out2.println(complexes.getComplex(i).getRadius() + " " + complexes.getComplex(i).getSkew() + " "
						+ complexes.getComplex(i).getETot());
				
				out1.flush();
				out2.flush();
				
				complexes.printResults();
				
			}
			out1.close();
			out2.close();
			
					
		} catch (IOException e) {
			// Any IOException from the block is printed, then terminate runs and the process exits
			// with status 1.
			System.err.println("ERROR: " + e.getMessage() + "\nExiting...");
			terminate();
			System.exit(1);
		}
		
		terminate();
	}
	
	public void constructPores(){
			
		// The loops step doubles by repeated addition. Rounding can add or drop the final grid
		// point, which is why values are stored after rounding through df and the radius bound
		// allows for it.
		for (double r = rMin; r <= rMax + 1e-6; r += rInc){
			
			// Like the radius loop, this loop is inclusive only if the repeated steps land exactly
			// on +exploreAngle.
			for (double angle = -exploreAngle; angle <= exploreAngle; angle += exploreAngleInc){
				
				// -0 is the int 0, so this compares against 0.0, which -0.0 equals. With -angle 0
				// the loop starts at -0.0, and resetting it keeps the name reading "+0.00" rather
				// than "+-0.00".
				if (angle == -0){
					angle = 0;
				}
				
				for (double skew = -skewAngle; skew <= skewAngle; skew += skewAngleInc){
					
						buildPore(r, angle, skew);
						
						String sign = "";
						String asym = "";
						String skewText = "";
						String skewSign = "";
						
						if (angle >= 0){
							sign = "+";
						}
						
						if (asymmetric){
							asym = ".a";
						}
						
						if (skewAngle != 0){
							if (skew >= 0){
								skewSign = "+";
							}
							skewText = skewSign + String.format("%.2f", skew);
						}
						
						// For example, r = 10 and angle = -5 with no skew range give
						// "c+10.00-5.00.gro". With skew -5 on an asymmetric pass, r = 10 and angle
						// = 5 give "c+10.00+5.00-5.00.a.gro".
						String name = "c+" + String.format("%.2f", r) + sign + 
								String.format("%.2f", angle) + skewText + asym + ".gro";
						MDWriter.writeTrajectory(poreBox, name);
						
						System.out.print("\rConstructing: " + name);
						
						// Rounding through df stores drifted loop values such as 10.299999 as
						// 10.3.
						complexes.addComplex(name, Double.parseDouble(df.format(r)), Double.parseDouble(df.format(angle)), 
								Double.parseDouble(df.format(skew)));
				}
				
			}
		}
	}
	
	/**
	 * The repeating unit: the first noOfMonomericPeptides molecules of the input structure.
	 */
	public void loadMonomer(){
		// Arrays.copyOf keeps the first noOfMonomericPeptides molecules, and pads with nulls if
		// that exceeds the molecule count.
		mono = new MoleculeGroup(Arrays.copyOf(b.getMoleculeArray(), noOfMonomericPeptides));
	}
	
	public void minimise(){
		
	}
	
	/**
	 * Builds the pore from clones of mono, placed at the given radius,
	 * rotation and skew.
	 */
	public void buildPore(double rad, double rotate, double skew){
		
		// Integer division drops any remainder, so 7 peptides with 2 per unit give 3 units. A unit
		// size of 0 throws ArithmeticException.
		peptides = new MoleculeGroup[noOfPeptides / noOfMonomericPeptides];
		
		for (int i = 0; i < peptides.length; i++){
			
			// Each unit is a fresh clone, so transforms never build up on mono across calls.
			// centerToOrigin follows every rotation, so each step starts from a centred unit.
			peptides[i] = mono.clone();
			peptides[i].alignToAxis(2);
			peptides[i].centerToOrigin();
			
			// In antiparallel pores every odd unit is flipped by 180 degrees about x.
			if (antiparallel && i % 2 == 1){
				peptides[i].rotate(180, 0, 0);
				peptides[i].centerToOrigin();
			}			
			
			if (setHydrophobicFace){
				// atan2 gives the xy direction, in degrees, from the unit's geocentre to
				// getPhobicGC. For example, (0, 2) gives 90, and the unit is turned by -90 about
				// z.
				Vector phobicVector = Vector.subtract(peptides[i].getPhobicGC(), peptides[i].getGeocenter());
				double angle = Math.toDegrees(Math.atan2(phobicVector.get(1), phobicVector.get(0)));
				peptides[i].rotate(0, 0, -angle);
				peptides[i].centerToOrigin();
			}
			
			// Takes the direction from molecule 0 to molecule 1. For example, a pair lying along
			// +x has angle 0 and is turned by 90.
			if (noOfMonomericPeptides == 2){
				Vector pFace = Vector.subtract(peptides[i].getMolecule(1).getGeocenter(), peptides[i].getMolecule(0)
						.getGeocenter());
				double angle = Math.toDegrees(Math.atan2(pFace.get(1), pFace.get(0)));
				
				peptides[i].rotate(0, 0, 90 - angle);
				peptides[i].centerToOrigin();
			}
			
			// Unit i gets i / n of a full turn, so 4 units get 0, 90, 180 and 270. translateXY
			// later uses the same angle to place the unit.
			peptides[i].rotate(0, 0, (double) i / peptides.length * 360);
			peptides[i].centerToOrigin();
			
			if (rotate != 0){
				
				/*
				 * In asymmetric pores every second unit is rotated the
				 * opposite way.
				 */
				if (asymmetric && i % 2 == 1){
					peptides[i].rotate(0, 0, -rotate);
				}else{
					peptides[i].rotate(0, 0, rotate);
				}
				peptides[i].centerToOrigin();
			}
			
			/*
			 * Skews each unit by splitting the skew angle into rotations about
			 * the x and y axes according to its position around the pore.
			 */
			if (skew != 0){
				
				// Splits the skew by the unit's ring angle. The unit at 0 degrees gets all of it
				// about x, and the unit at 90 gets all of it about y.
				double angle = (double) i / peptides.length * 360;
				double x = Math.cos(Math.toRadians(angle));
				double y = Math.sin(Math.toRadians(angle));
				
				peptides[i].rotate(x * skew, 0, 0);
				peptides[i].centerToOrigin();
				peptides[i].rotate(0, y * skew, 0);
				peptides[i].centerToOrigin();
			}
			
			peptides[i].translateXY(rad, (double) i / peptides.length * 360);
			// 75 is half of the 150 box edge set below, which centres the ring in x and y.
			peptides[i].translate(75, 75, 0);

		}
		
		// Collects every unit's molecules into one box with 150 edges and time 0.
		poreBox = new Box(MoleculeGroup.toArray(peptides), new Vector(150, 150, 150), 0);
		
	}
	
	public void getInputProperties(){
		
		Molecule[] m = b.getMoleculeArray();
		MoleculeGroup m2 = new MoleculeGroup(m);
		m2.centerToOrigin();
		
		MDWriter.writeTrajectory(b, "temp.gro");
		
		Complex refComplex = new Complex(b, noOfMonomericPeptides, "temp");
		refComplex.displayStats();
		
		refComplex.minimise();
		refComplex.loadEnergies();
		
		// These values are available only after minimise and loadEnergies have run on the
		// reference complex.
		System.out.println("E-tot: " + String.format("%.2f", refComplex.getETot()));
		System.out.println("LJ: " + String.format("%.2f", refComplex.getLJ()));
		System.out.println("Coulomb: " + String.format("%.2f", refComplex.getCoulomb()));
	}
	
	public static void main(String[] args) {
		new Test6(args);
	}

	@Override
	protected void setup() {
	}
}

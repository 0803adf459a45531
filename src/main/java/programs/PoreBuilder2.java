/*
 * Builds candidate pores by placing copies of a repeating peptide unit on a ring while sweeping
 * radius, turn angle and skew, then minimises and scores each pore. The constructor scans the
 * flags, loads the unit and runs constructPores. constructPores calls buildPore for each
 * combination, writes the resulting poreBox and registers it in complexes. Every registered
 * complex is then minimised, and its total energy is written with its radius and its angle or skew
 * to two gnuplot data files.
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

public class PoreBuilder2 extends ArgumentsScanner {
	/**
	 * Total number of chains; integer division by noOfMonomericPeptides gives the number of units,
	 * so -N 8 -Nm 2 builds 4 units and -N 7 -Nm 2 builds 3.
	 */
	int noOfPeptides;
	int noOfMonomericPeptides = 1;
	double rMin = 10;
	double rMax = 12;
	double rInc = 0.1;
	
	/**
	 * With skewAngle 0, one skew of 0 is built for each radius and angle, and names carry no skew
	 * text.
	 */
	double skewAngle = 0;
	double skewAngleInc = 5;
	
	boolean antiparallel = false;
	boolean asymmetric = false;
	boolean setHydrophobicFace = false;
	double exploreAngle = 90;
	double exploreAngleInc = 5;
	MoleculeGroup mono;
	MoleculeGroup[] peptides;
	Energy e;
	Box poreBox;
	
	DataStorage complexes = new DataStorage();
	/**
	 * Rounds to at most two decimals with a '.' separator whatever the default locale, so
	 * Double.parseDouble can read the text back; 10.299999 becomes "10.3".
	 */
	DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
	String refFile = null;
	boolean getInfo = false;
	
	/**
	 * A branch that reads a value advances i past it, so the caller resumes after the value; an
	 * unknown flag returns i unchanged.
	 */
	public int localArgs(String[] flag, int i){
		if (flag[i].matches("-N")){
			noOfPeptides = Integer.parseInt(flag[i+1]);
			i++;
		} else if (flag[i].matches("-Nm")){
			noOfMonomericPeptides = Integer.parseInt(flag[i+1]);
			i++;
		} else if (flag[i].matches("-antiparallel")){
			antiparallel = true;
		} else if (flag[i].matches("-rmin")){
			rMin = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-rmax")){
			rMax = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-rinc")){
			rInc = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-asym")){
			asymmetric = true;
		} else if (flag[i].matches("-angle")){
			exploreAngle = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-ainc")){
			exploreAngleInc = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-skew")){
			skewAngle = Double.parseDouble(flag[i+1]);
			i++;
		} else if (flag[i].matches("-sinc")){
			skewAngleInc = Double.parseDouble(flag[i+1]);
			i++;
		
		} else if (flag[i].matches("-hp")){
			setHydrophobicFace = true;
		
		} else if (flag[i].matches("-info")){
			getInfo = true;
		} else if (flag[i].matches("-ref")){
			refFile = flag[i+1];
			i++;
		}
		
		return i;
	}
	
	public void localSummary(){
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
	
	public PoreBuilder2(String[] flags){
		Writer.autoResID = false;				// Keeps residues from being renumbered sequentially
		// Arguments are scanned before the energy helper is built, so it sees the thread count
		// and output path from the flags.
		super.scanArguments(flags);
		new Minim(this.cwd);
		e = new Energy(this.threads, this.outputPath);
		
		// With -info only the input structure is scored, and the program exits before any pore is
		// built.
		if (getInfo) {
			getInputProperties();
			System.exit(1);
		}
		
		try {
			PrintWriter gnuplotAngle = new PrintWriter(new FileWriter(new File("gnuplot-angle")));
			PrintWriter gnuplotSkew = new PrintWriter(new FileWriter(new File("gnuplot-skew")));
		
			loadMonomer();
			
			// Clearing the flag after the asymmetric pass is what makes the second pass symmetric;
			// both passes add to complexes, and their names are told apart by the ".a" suffix.
			if (asymmetric){
				System.out.println("Constructing asymmetric pores");
				constructPores();
				asymmetric = false;
				System.out.println();
			}
			System.out.println("Constructing symmetric pores");
			constructPores();
			
			System.out.println("\nMinimising pores and calculating energies");
			for (int i=0; i<complexes.size(); i++){
				
				// Computed before complex i is worked on, so 4 complexes show 0, 25, 50 and 75
				// percent.
				int percentage = (int) ((i*100.0) / complexes.size());
				System.out.print("\rWorking on " + complexes.getComplex(i).getName() + "\t("+percentage +"%)");
				complexes.getComplex(i).minimise();
				complexes.getComplex(i).loadEnergies();
				// One line per complex holding radius, angle or skew, and total energy; each is
				// flushed at once so the files are current while later complexes run.
				gnuplotAngle.println(complexes.getComplex(i).getRadius() + " " + complexes.getComplex(i).getAngle() + " " + complexes.getComplex(i).getETot());
				gnuplotSkew.println(complexes.getComplex(i).getRadius() + " " + complexes.getComplex(i).getSkew() + " " + complexes.getComplex(i).getETot());
				gnuplotAngle.flush();
				gnuplotSkew.flush();
				complexes.printResults();	
			}
			
			gnuplotAngle.close();
			gnuplotSkew.close();
		} catch (IOException e){
			System.err.println("ERROR: " + e.getMessage() + "\nExiting...");
			terminate();
			System.exit(1);
		}
		
		terminate();
	}
	
	/**
	 * Loops add floating increments, so the radius bound allows for their rounding: 16.1 + 0.1
	 * lands just above 16.2 and is still built.
	 */
	public void constructPores(){
		for (double r=rMin; r<=rMax+1e-6; r+=rInc){
			for (double angle=-exploreAngle; angle<=exploreAngle; angle+=exploreAngleInc){
				// In Java -0.0 == 0.0, so both zeros match; with -angle 0 the loop starts at -0.0,
				// which would pass the >= 0 test below yet format as "-0.00", giving a "+-0.00"
				// name.
				if (angle == -0.0)		// Fixes "-0" anomaly
					angle = 0.0;
				for (double skew=-skewAngle; skew<=skewAngle; skew+=skewAngleInc){
					buildPore(r, angle, skew);
					
					String sign = "";
					String asym = "";
					String skewText = "";
					String skewSign = "";
					
					// Negative angles carry their own minus sign, so r=10, angle=-5 with no skew
					// range gives "c+10.00-5.00.gro".
					if (angle >= 0.0)
						sign = "+";
					if (asymmetric)
						asym = ".a";
					if (skewAngle != 0.0){
						if (skew >= 0.0){
							skewSign = "+";
						}
						skewText = skewSign+String.format("%.2f",skew);
					}
					String name = "c" + "+" + String.format("%.2f",r)+sign+String.format("%.2f",angle) + skewText + asym + ".gro";
					MDWriter.writeTrajectory(poreBox, name);
					
					System.out.print("\rConstructing: " + name);
					complexes.addComplex(name,Double.parseDouble(df.format(r)),Double.parseDouble(df.format(angle)),Double.parseDouble(df.format(skew)));
				}
			}
		}
	}
	
	/**
	 * The repeating unit: the first noOfMonomericPeptides molecules of the input structure.
	 */
	public void loadMonomer(){
		mono = new MoleculeGroup(Arrays.copyOf(b.getMoleculeArray(), noOfMonomericPeptides));
	}
	
	public void minimise(){
		
	}
	
	public void buildPore(double rad, double rotate, double skew){
		peptides = new MoleculeGroup[noOfPeptides / noOfMonomericPeptides];
		for (int i=0; i<peptides.length; i++){
			peptides[i] = mono.clone();
			peptides[i].alignToAxis(2);
			peptides[i].centerToOrigin();
			if (antiparallel){
				// Rotate the peptide by 180 degrees if odd numbered
				if ((i%2) == 1){
					peptides[i].rotate(180,0,0);
					peptides[i].centerToOrigin();
				}
			}
			
			if (setHydrophobicFace){
				// Turning by minus the angle of the centre-to-hydrophobic-centre vector points the
				// hydrophobic side along +x; a vector at 30 degrees is turned by -30.
				Vector phobicVector = Vector.subtract(peptides[i].getPhobicGC(), peptides[i].getGeocenter());
				double angle = Math.toDegrees(Math.atan2(phobicVector.get(1), phobicVector.get(0)));
				peptides[i].rotate(0, 0, -angle);
				peptides[i].centerToOrigin();
			}
			
			// With two monomeric peptides, turn the pair so the second lies along +y from the first
			if (noOfMonomericPeptides == 2){
				Vector pFace = Vector.subtract(peptides[i].getMolecule(1).getGeocenter(), peptides[i].getMolecule(0).getGeocenter());
				double angle = Math.toDegrees(Math.atan2(pFace.get(1), pFace.get(0)));
				peptides[i].rotate(0, 0, 90-angle);
				peptides[i].centerToOrigin();
			}
			
			// Unit i of n turns by i/n of a circle, the same angle translateXY later gets for its
			// placement; 4 units turn 0, 90, 180 and 270 degrees.
			peptides[i].rotate(0,0,(i / (double) peptides.length)*360);
			peptides[i].centerToOrigin();
			
			if (rotate != 0){
				// Under -asym odd units turn the other way, so rotate 10 gives +10, -10, +10 and
				// so on.
				if (asymmetric && ((i%2) == 1)){
					peptides[i].rotate(0,0,-rotate);
				} else {
					peptides[i].rotate(0,0,rotate);
				}
				peptides[i].centerToOrigin();
			}
			
			if (skew != 0){
				// The tilt is split between x and y by ring angle: with 4 units, unit 0 tilts only
				// about x and unit 1 in effect only about y, each by skew.
				double angle = (i / (double) peptides.length)*360;
				double x = Math.cos(Math.toRadians(angle));
				double y = Math.sin(Math.toRadians(angle));
				peptides[i].rotate(x*skew, 0, 0);
				peptides[i].centerToOrigin();
				peptides[i].rotate(0, y*skew, 0);
				peptides[i].centerToOrigin();
			}
			
			peptides[i].translateXY(rad, (i / (double) peptides.length)* 360);
			// Centres the ring in x and y of the 150-wide box built below; in z the units stay
			// centred on 0.
			peptides[i].translate(75.0, 75.0, 0.0);
		}
		poreBox = new Box(MoleculeGroup.toArray(peptides),new Vector(150,150,150),0.0);
	}
	
	protected void setup(){
	}
	
	public void getInputProperties(){
		// Writes the input structure to temp.gro and scores it as a Complex named "temp", printing
		// its stats and, after minimisation, its total, LJ and Coulomb energies.
		Molecule[] m = b.getMoleculeArray();
		MoleculeGroup m2 = new MoleculeGroup(m);
		m2.centerToOrigin();
		MDWriter.writeTrajectory(b, "temp.gro");
		Complex refComplex = new Complex(b, noOfMonomericPeptides, "temp");
		refComplex.displayStats();
		refComplex.minimise();
		refComplex.loadEnergies();
		System.out.println("E-tot: " + String.format("%.2f", refComplex.getETot()));
		System.out.println("LJ: " + String.format("%.2f", refComplex.getLJ()));
		System.out.println("Coulomb: " + String.format("%.2f", refComplex.getCoulomb()));
	}
	
	public static void main(String[] flags) {new PoreBuilder2(flags);}

}

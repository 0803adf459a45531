package programs;

import arguments.ArgumentsScanner;

import box.Box;

import external.Energy;

import io.MDWriter;
import io.StdOut;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import molecule.Molecule;
import molecule.MoleculeGroup;

import porebuilder.Minim;

import vector.Vector;

public class PoreBuilder extends ArgumentsScanner {
	
	//Globals
    Box newBox;
    ArrayList<Molecule> peptides;
	
	
	//Parameters
	
	ArrayList<MoleculeGroup> groups;
	
	int noOfInputPeptides;
    int noOfPeptides;
	double rMag,rMagMax,inc;
	boolean antiparallel,dimer;
	
	
	//Angle Scans
	
	  double exploreAngle;
    double angleInc;
    boolean fullAngleExplore;
    boolean asymmetric;
	//Energy printwriter
	
	 PrintWriter coulombOut,ljOut,eTotOut,gnuplot;
     PrintWriter acoulombOut,aljOut,aeTotOut,gnuplot2;
    double energy,ljEnergy,cEnergy,lowestEnergy,lowestLJ,lowestCoulomb;
	String lowestAngleName;
	
	
	/**
	 * Builds a ring of copies of the molecules of -f (-N peptides in all), scans the angles and
	 * expands the radius from -rmin to -rmax, minimising each pore with GROMACS in the working
	 * directory (grompp, mdrun and g_energy on the PATH; topol.top listing the pore's molecules).
	 */
	public PoreBuilder(String [] args){
		scanArguments(args);
		new Minim(cwd);
		new Energy(threads, outputPath);
		// An angle range of 180 or more scans the whole turn once instead.
		fullAngleExplore = exploreAngle >= 180;
		inc = 1.0;
		lowestEnergy = Double.MAX_VALUE;
		setup();
		loadPeptides();
		setHydrophobic();
		constructPore();
		searchAndExpand();
		closeWriters();
		StdOut.println("\nLowest energy: " + lowestAngleName + " (E-tot " + String.format("%.2f", lowestEnergy) + ", LJ "
				+ String.format("%.2f", lowestLJ) + ", Coulomb " + String.format("%.2f", lowestCoulomb) + ")");
		terminate();
	}
	
	/**
	 * Places copy i of n at t = i*360/n on the ring of radius rMag: turned by t about z through its
	 * own centre (odd copies of an antiparallel pore first flipped about x), so the face that
	 * pointed along +x points outwards, and moved out to the ring around the middle of a 150 A box.
	 */
	public void constructPore(){
		peptides = new ArrayList<Molecule>();
		for (int i = 0; i < groups.size(); i++){
			MoleculeGroup g = groups.get(i);
			double t = i * 360.0 / groups.size();
			if (antiparallel && i % 2 == 1)
				g.rotate(180, 0, 0);
			g.rotate(0, 0, t);
			g.translateXY(rMag, t);
			g.translate(75, 75, 75);
			for (int m = 0; m < g.noOfMoleculesInGroup(); m++)
				peptides.add(g.getMolecule(m));
		}
		newBox = new Box(peptides.toArray(new Molecule[peptides.size()]), new Vector(150, 150, 150), 0);
	}		
               
	
	/**
	 * Turns each copy about z so its hydrophobic face points along +x (a copy without hydrophobic
	 * residues stays as it is).
	 */
	public void setHydrophobic(){
		for (MoleculeGroup g : groups){
			Vector phobic = Vector.subtract(g.getPhobicGC(), g.getGeocenter());
			double angle = Math.toDegrees(Math.atan2(phobic.get(1), phobic.get(0)));
			if (!Double.isNaN(angle))
				g.rotate(0, 0, -angle);
		}
	}
	
        
        
	/**
	 * The input's molecules form one unit (two make a dimer); the pore holds -N / (their number)
	 * copies of it, each aligned to z and centred at the origin.
	 */
	public void loadPeptides(){
		Molecule[] input = b.getMoleculeArray();
		noOfInputPeptides = input.length;
		dimer = noOfInputPeptides == 2;
		StdOut.println(noOfInputPeptides + " input peptide(s)" + (dimer ? " (a dimer)" : "") + ": "
				+ noOfPeptides / noOfInputPeptides + " copies");
		groups = new ArrayList<MoleculeGroup>();
		for (int i = 0; i < noOfPeptides / noOfInputPeptides; i++){
			MoleculeGroup g = new MoleculeGroup(input).clone();
			g.alignToAxis(2);
			g.centerToOrigin();
			groups.add(g);
		}
	}
        
        
	/**
	 * At each radius from -rmin to -rmax (steps of inc) every copy is turned about its own axis
	 * through the angles (-angle to +angle by -inc, or the whole turn), odd copies the other way in
	 * the asymmetric pass; each pore is written as c&lt;radius&gt;&lt;angle&gt;[.a].gro, minimised
	 * and scored. gnuplot(2) get "radius angle E-tot" per pore; the energy writers the best angle's
	 * energies per radius; the lowest pore overall is kept. Then every copy moves out by inc.
	 */
	public void searchAndExpand(){
		// Steps stop at -rmax and +angle (the whole turn stops short of 360); 1e-9 absorbs rounding
		int radii = Math.max(0, (int) Math.floor((rMagMax - rMag) / inc + 1e-9));
		int angles = angleInc <= 0 ? 0 : (int) (fullAngleExplore ? Math.round((360 - angleInc) / angleInc) : Math.floor(2 * exploreAngle / angleInc + 1e-9));
		StdOut.println(String.format("%n%-24s%12s%12s%12s", "Pore", "E-tot", "LJ", "Coulomb"));
		for (int k = 0; k <= radii; k++){
			for (int pass = 0; pass < (asymmetric ? 2 : 1); pass++){
				double best = Double.MAX_VALUE, bestLJ = 0, bestCoulomb = 0;
				for (int j = 0; j <= angles; j++){
					double angle = (fullAngleExplore ? 0 : -exploreAngle) + j * angleInc;
					for (int i = 0; i < groups.size(); i++)
						groups.get(i).rotate(0, 0, pass == 1 && i % 2 == 1 ? -angle : angle);
					String name = String.format("c%+.2f%+.2f%s.gro", rMag, angle, pass == 1 ? ".a" : "");
					MDWriter.writeTrajectory(newBox, name);
					for (int i = 0; i < groups.size(); i++)
						groups.get(i).rotate(0, 0, pass == 1 && i % 2 == 1 ? angle : -angle);
					Energy.minimize(name);
					energy = Energy.getETot(name);
					ljEnergy = Energy.getLJ();
					cEnergy = Energy.getCoulomb();
					StdOut.println(String.format("%-24s%12.2f%12.2f%12.2f", name, energy, ljEnergy, cEnergy));
					(pass == 0 ? gnuplot : gnuplot2).println(rMag + " " + angle + " " + energy);
					if (energy < best){
						best = energy;
						bestLJ = ljEnergy;
						bestCoulomb = cEnergy;
					}
					if (energy < lowestEnergy){
						lowestEnergy = energy;
						lowestLJ = ljEnergy;
						lowestCoulomb = cEnergy;
						lowestAngleName = name;
					}
				}
				energy = best;
				ljEnergy = bestLJ;
				cEnergy = bestCoulomb;
				if (pass == 0)
					writeEnergy(rMag);
				else
					writeEnergy2(rMag);
			}
			for (int i = 0; i < groups.size(); i++)
				groups.get(i).translateXY(inc, i * 360.0 / groups.size());
			rMag += inc;
		}
	}
        
        /**
         * Opens the energy writers in the output path: lj-, coulomb- and etot-radius.xvg (best angle
         * per radius) and gnuplot (every pore) for the symmetric pores, the same with .a for the
         * asymmetric ones.
         */
        @Override
        public void setup(){
            try {
                ljOut = new PrintWriter(new FileWriter(new File(outputPath, "lj-radius.xvg")));
                coulombOut = new PrintWriter(new FileWriter(new File(outputPath, "coulomb-radius.xvg")));
                eTotOut = new PrintWriter(new FileWriter(new File(outputPath, "etot-radius.xvg")));
                gnuplot = new PrintWriter(new FileWriter(new File(outputPath, "gnuplot")));
                aljOut = new PrintWriter(new FileWriter(new File(outputPath, "lj-radius.a.xvg")));
                acoulombOut = new PrintWriter(new FileWriter(new File(outputPath, "coulomb-radius.a.xvg")));
                aeTotOut = new PrintWriter(new FileWriter(new File(outputPath, "etot-radius.a.xvg")));
                gnuplot2 = new PrintWriter(new FileWriter(new File(outputPath, "gnuplot.a")));
            } catch (IOException e) {
                StdOut.println("Unable to write the energy files in " + outputPath + "\nExiting...");
                terminate();
                System.exit(1);
            }
        }
	
        /**
         * Appends one "x value" line to each of the three energy writers. The writers must already
         * be open.
         */
        public void writeEnergy(double i){
        ljOut.println(i+" "+ljEnergy);
		coulombOut.println(i+" "+cEnergy);
		eTotOut.println(i+" "+energy);
        }
        
        /**
         * Same as writeEnergy, but writes to the second set of writers, the ones prefixed with
         * "a".
         */
        public void writeEnergy2(double i){
        aljOut.println(i+" "+ljEnergy);
        acoulombOut.println(i+" "+cEnergy);
	aeTotOut.println(i+" "+energy);
        }
        
        /**
         * Closes all eight writers in a fixed order. If any one of them is null, a
         * NullPointerException stops the loop and the writers after it stay open.
         */
        public void closeWriters(){
	 ljOut.close();
        coulombOut.close();
        eTotOut.close();
        gnuplot.close();
        aljOut.close();
        acoulombOut.close();
        aeTotOut.close();
        gnuplot2.close();
        }
        
	public int localArgs(String[] args,int i){    
		// Options need an exact equals() match. Value options consume the next argument and
		// advance i. A missing value throws ArrayIndexOutOfBoundsException, and a non-numeric
		// value throws NumberFormatException.
		if (args[i].equals("-N")) {noOfPeptides=Integer.parseInt(args[i+1]); i++;}
		else if (args[i].equals("-antiparallel")) {antiparallel=true;}
		else if (args[i].equals("-rmin")) {rMag=Double.parseDouble(args[i+1]); i++;}
		else if (args[i].equals("-rmax")) {rMagMax=Double.parseDouble(args[i+1]); i++;}
		else if (args[i].equals("-asymmetric")) {asymmetric=true;}
		else if (args[i].equals("-angle")) {exploreAngle=Double.parseDouble(args[i+1]); i++;}
		else if (args[i].equals("-inc")) {angleInc=Double.parseDouble(args[i+1]); i++;}
		// Returns the index of the last argument consumed, so the caller continues after any value
		// that was read.
		return i;
	}
        public void localSummary(){
			// Values not passed on the command line print as 0, 0.0 or false.
			printArg( "# of Peptides:" , "-N", noOfPeptides) ;
			printArg( "Initial rMag:" , "-rmin", rMag) ;
			printArg( "Final rMag:" , "-rmax", rMagMax) ;
			printArg( "Angle Range:" , "-angle",exploreAngle) ;
			printArg( "Angle Inc:" , "-inc", angleInc) ;
		printArg( "Asymmetric:" , "-asymmetric", asymmetric) ;
        }
    
        
	public static void main(String[] args){
		
		new PoreBuilder(args);
	}
        
}

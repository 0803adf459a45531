package programs;

import arguments.ArgumentsScanner;

import box.Box;

import java.io.PrintWriter;
import java.util.ArrayList;

import molecule.Molecule;
import molecule.MoleculeGroup;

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
	
	
	public PoreBuilder(String [] args){
		throw new Error("Unresolved compilation problems: \n\tThe constructor Box(peptides.toArray(new Molecule[peptides.size()]), Vector) is undefined\n\tThe constructor MoleculeGroup(ArrayList<Molecule>) is undefined\n\tThe method getHydrophobicGC() is undefined for the type MoleculeGroup\n\tThe method getGeoCenter() is undefined for the type MoleculeGroup\n\tThe method getHydrophobicGC() is undefined for the type MoleculeGroup\n\tThe constructor MoleculeGroup(ArrayList<Molecule>) is undefined\n\tThe method translateXY(double, double) is undefined for the type Molecule\n\tThe method getBackboneProporties() is undefined for the type Molecule\n\toutputPath cannot be resolved or is not a field\n");
	}
	
	public void constructPore(){
		throw new Error("Unresolved compilation problem: \n\tThe constructor MoleculeGroup(ArrayList<Molecule>) is undefined\n");
	}		
               
	
	public void setHydrophobic(){
		throw new Error("Unresolved compilation problems: \n\tThe method getHydrophobicGC() is undefined for the type MoleculeGroup\n\tThe method getGeoCenter() is undefined for the type MoleculeGroup\n\tThe method getHydrophobicGC() is undefined for the type MoleculeGroup\n");
	}
	
        
        
	public void loadPeptides(){
		throw new Error("Unresolved compilation problem: \n\tThe constructor MoleculeGroup(ArrayList<Molecule>) is undefined\n");
	}
        
        
	public void searchAndExpand(){
		throw new Error("Unresolved compilation problems: \n\tThe method translateXY(double, double) is undefined for the type Molecule\n\tThe method getBackboneProporties() is undefined for the type Molecule\n");
	}
        
        @Override
        public void setup(){
            throw new Error("Unresolved compilation problem: \n\toutputPath cannot be resolved or is not a field\n");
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

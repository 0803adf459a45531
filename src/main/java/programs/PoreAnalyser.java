package programs;

import arguments.ArgumentsScanner;

import graphics.PoreAnalyserFrame;
import graphics.PoreAnalyserListener;

import java.util.ArrayList;

import molecule.Molecule;

import surface.map.UndulationMapper;

import vector.Vector;

public class PoreAnalyser extends ArgumentsScanner implements PoreAnalyserListener{
	
	UndulationMapper um;
	PoreAnalyserFrame frame;
	int iterations,resolution;
	double xCentre,yCentre,zCentre;
	Vector poreCentre;
	double radius;
	
	
	boolean poreInUpperBilayer;
	
	ArrayList<Molecule>[] shell;
	
	public PoreAnalyser(String [] args){
		throw new Error("Unresolved compilation problems: \n\tThe type PoreAnalyser must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe method isDoubleBilayer() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n");
            }
	
	public void test(){
		System.out.println("HELLO");
	}
	
	public void printRatios(){
		throw new Error("Unresolved compilation problem: \n\tindex cannot be resolved\n");
	}
	
	public void getLipidShell(){
		throw new Error("Unresolved compilation problem: \n\tindex cannot be resolved\n");
	}
	
	
	public void getPoreCentre(){
		throw new Error("Unresolved compilation problems: \n\tThe method isDoubleBilayer() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}
	
	public void poreLocationChanged(int x,int y)
        {
		// Converts a grid cell to box coordinates by scaling. With x=25, resolution=100 and box
		// x=8.0, xCentre = 2.0. zCentre is kept from before.
		xCentre=(x/(double)resolution)*b.getDimensions().get(0);
		yCentre=(y/(double)resolution)*b.getDimensions().get(1);
		poreCentre=new Vector(new double [] {xCentre,yCentre,zCentre});
		System.out.println(poreCentre);
		// Converts the shell radius to grid cells using only the x box length. With radius 1.5,
		// box x 8.0 and resolution 100, this gives 18, truncated toward zero.
		int rad=(int)((radius/b.getDimensions().get(0))*resolution);
		int indexMax=0;
		// Frame panels 0 and 1 are used for the lower bilayer, and panels 2 and 3 when the pore is
		// in the upper one.
		if (poreInUpperBilayer) indexMax=2;
		frame.setPoreCentre(indexMax,x,y,rad);
		frame.setPoreCentre(indexMax+1,x,y,rad);
		// Both shells are emptied before recomputing, so lipids found at the previous pore
		// location do not carry over.
		shell[0].clear();
		shell[1].clear();
		getLipidShell();
		printRatios();
		}
	
	
	public static void main(String[] args){
		
		new PoreAnalyser(args);
	}
        
        public int localArgs(String[] args,int i){    
            // The shell radius is read in the same units as the box dimensions, which line 198
            // relies on.
            if (args[i].matches("-rad")) {radius=Double.parseDouble(args[i+1]);i++;}
            return i;
        }
        public void localSummary(){
           printArg( "Shell Radius:" , "-rad", radius) ;
        }
         protected void setup(){
            throw new Error("Unresolved compilation problem: \n\tThe type PoreAnalyser must implement the inherited abstract method MoleculesProgram.setup()\n");
        }
}

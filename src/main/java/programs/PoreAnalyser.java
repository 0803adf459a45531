package programs;

import arguments.ArgumentsScanner;

import graphics.PoreAnalyserFrame;
import graphics.PoreAnalyserListener;

import io.StdOut;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import lipids.LipidType;

import molecule.Lipid;
import molecule.Molecule;
import molecule.Protein;

import surface.map.UndulationMapper;

import vector.Vector;

/**
 * Maps the leaflets of the last frame (UndulationMapper) and shows them in a PoreAnalyserFrame
 * (not when headless). A click on a map sets the pore centre; the lipids of the pore's bilayer
 * within -rad (Angstrom) of it in the membrane plane form the shell, whose lipid types are printed.
 */
public class PoreAnalyser extends ArgumentsScanner implements PoreAnalyserListener{
	
	UndulationMapper um;
	PoreAnalyserFrame frame;
	int iterations,resolution;
	double xCentre,yCentre,zCentre;
	Vector poreCentre;
	double radius;
	
	
	boolean poreInUpperBilayer;
	
	ArrayList<Molecule>[] shell;
	
	@SuppressWarnings("unchecked")
	public PoreAnalyser(String [] args){
		membraneSystem = true;
		iterations = 100;
		resolution = 400;
		scanArguments(args);
		um = new UndulationMapper(mb, resolution, iterations, ignh);
		while (scanner_md.scan()) {
			um.mapSystem();
			um.mapUndulations();
			um.close();
		}
		// The pore's height: the peptides' mean height (0 without a peptide).
		Protein[] peptides = mb.getProteinMolecules();
		for (int i = 0; i < peptides.length; i++)
			zCentre += peptides[i].getGeocenter(2) / peptides.length;
		getPoreCentre();
		shell = new ArrayList[] {new ArrayList<Molecule>(), new ArrayList<Molecule>()};
		if (!GraphicsEnvironment.isHeadless()) {
			frame = new PoreAnalyserFrame(um);
			frame.addPoreAnalyserListener(this);
		}
	}
	
	public void test(){
		System.out.println("HELLO");
	}
	
	/**
	 * Prints, for each leaflet of the shell, its lipids of each type and their share of it.
	 */
	public void printRatios(){
		LipidType[] types = mb.getLipidTypes();
		StdOut.println("Lipid shell of " + radius + " A around " + poreCentre + ":");
		for (int s = 0; s < shell.length; s++) {
			int[] count = new int[types.length];
			for (Molecule m : shell[s])
				count[((Lipid) m).getType().getIndex()]++;
			String line = "\tLeaflet " + (s + (poreInUpperBilayer ? 3 : 1)) + ":\t" + shell[s].size() + " lipids";
			for (int t = 0; t < types.length; t++)
				line += "\t" + types[t].getName() + " " + count[t] + String.format(" (%.2f)", count[t] / (double) shell[s].size());
			StdOut.println(line);
		}
	}
	
	/**
	 * Fills shell[0] and shell[1] with the lipids of the lower and upper leaflet of the pore's
	 * bilayer whose centre lies within radius of the pore centre in the membrane plane (minimum
	 * image).
	 */
	public void getLipidShell(){
		int leaflet = poreInUpperBilayer ? 2 : 0;
		Vector dim = mb.getDimensions();
		for (int s = 0; s < 2; s++)
			for (int i = 0; i < mb.noOfLipidsInLeaflet(leaflet + s); i++) {
				Lipid lipid = mb.getLipidByLeaflet(leaflet + s, i);
				Vector r = lipid.getGeocenter();
				double d2 = 0;
				for (int k = 0; k < 2; k++) {
					double d = r.get(k) - poreCentre.get(k);
					d -= dim.get(k) * Math.round(d / dim.get(k));
					d2 += d * d;
				}
				if (d2 <= radius * radius)
					shell[s].add(lipid);
			}
	}
	
	
	/**
	 * Finds the pore's bilayer from zCentre, its height on entry: in a double bilayer the upper one
	 * when above the middle cutoff (poreInUpperBilayer). zCentre becomes that bilayer's centre.
	 */
	public void getPoreCentre(){
		if (mb.isDoubleBilayer()) {
			poreInUpperBilayer = zCentre > mb.getMiddleCutoff();
			zCentre = poreInUpperBilayer ? mb.getUpperCutoff() : mb.getLowerCutoff();
		} else
			zCentre = mb.getMiddleCutoff();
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
		int firstPanel=0;
		// Frame panels 0 and 1 are used for the lower bilayer, and panels 2 and 3 when the pore is
		// in the upper one.
		if (poreInUpperBilayer) firstPanel=2;
		// Headless there is no frame, and only the shell is printed.
		if (frame != null) {
			frame.setPoreCentre(firstPanel,x,y,rad);
			frame.setPoreCentre(firstPanel+1,x,y,rad);
		}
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
            // The shell radius is read in the same units as the box dimensions (Angstrom), which
            // poreLocationChanged and getLipidShell rely on.
            if (args[i].matches("-rad")) {radius=Double.parseDouble(args[i+1]);i++;}
            return i;
        }
        public void localSummary(){
           printArg( "Shell Radius:" , "-rad", radius) ;
        }
         protected void setup(){
        }
}

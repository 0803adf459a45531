package programs;

import box.Box;

import io.MDWriter_old;
import io.PDBScanner;

import java.io.File;
import java.io.IOException;

import molecule.Atom;

import vector.Vector;

/**
 * Command-line tool that loads a structure file, optionally removes ions and a water slice, and
 * writes the result; the constructor performs the whole run.
 */
public class BoxMod {
	Box box;
	Vector dim;
	double waterBondAngle = 104.45;
	double waterBondLength = .9584;
	File input;
	File output;
	boolean removeWaterSlice = false;
	boolean removeIons = false;
	double lengthToRemove = 25;
	double conc = .15; // conc of salt
	int netCharge = 0;
	boolean outputExists = false;
	boolean doubleBilayer = false; //is the membrane a single or double bilayer
	int imbalance = 0;
	
	public BoxMod(String args[]) throws IOException {
		PDBScanner.verbose = true;
		for(int i = 0; i < args.length; ++i) {
			// matches() must match the whole argument, so only exact flags count; value tokens are
			// also checked, so a value spelled like a flag is treated as one.
			if(args[i].matches("-f")) {
				this.input = new File(args[i+1]);
			}
			else if(args[i].matches("-o")) {
				this.outputExists = true;
				this.output = new File(args[i+1]);
			}
			else if(args[i].matches("-slice")) {
				this.removeWaterSlice = true;
				this.lengthToRemove = Double.parseDouble(args[i+1]);
			}
			else if(args[i].matches("-ions")) {
				this.removeIons = true;
			}
			else if(args[i].matches("-conc")) {
				this.conc = Double.parseDouble(args[i+1]);
			}
			else if(args[i].matches("-net")) {
				this.netCharge = Integer.parseInt(args[i+1]);
			}
			else if(args[i].matches("-db")) {
				this.doubleBilayer = true;
			}
			else if(args[i].matches("-imbalance")) {
				this.imbalance = Integer.parseInt(args[i+1]);
			}
		}
		
		// Without -o, output goes beside the input as output.gro; -f is required, since input is
		// dereferenced here.
		if(!this.outputExists) {
			this.output = new File(input.getParent()+"/output.gro");
		}
		
		// Dimensions are captured once, before any molecules are removed.
		this.box = PDBScanner.scanAsMolecules(input);
		this.dim = box.getDimensions();
		
		// Ions are removed before the water slice whenever both options are given.
		if(this.removeIons) {
			removeIons(this.conc, this.netCharge);
		}
		
		if(this.removeWaterSlice) {
			removeWaterSlice(this.lengthToRemove);
		}
		
		// OUTPUT
		MDWriter_old.outputToPDB(box, output);
		System.out.println("Output file: "+output.getAbsolutePath());
	}
	
	public void removeIons(double concentration, int netCharge) {
		throw new Error("Unresolved compilation problems: \n\tThe method get(int) is undefined for the type Box\n\tThe method get(int) is undefined for the type Box\n");
	}
	
	public void removeWaterSlice(double lengthToRemove) {
		throw new Error("Unresolved compilation problems: \n\tThe method get(int) is undefined for the type Box\n\tThe method get(int) is undefined for the type Box\n\tThe method removeMolecule(int) is undefined for the type Box\n");
	}
	
	public static void main(String args[]) throws IOException {
		new BoxMod(args);
	}
	
	public Atom[] generateHydrogen(Atom atom) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n");
	}
	
}

/*
 * Plots peptide orientation over a trajectory. In each scanned frame, each protein molecule is
 * wrapped in its own MoleculeGroup and its tilt is added to one data set per peptide. The
 * -backbone option picks one peptide, by a number starting at 1, whose backbone end heights go to
 * a second plotter. Both files are rewritten after every frame.
 */
package programs;

import arguments.ArgumentsScanner;

import molecule.Molecule;
import molecule.MoleculeGroup;
import molecule.Protein;

import xmgrace.XmgracePlotter;

public class PeptideTilt extends ArgumentsScanner {
	boolean outputBackbone;
	int peptide;
	
	/**
	 * Each frame, each peptide's tilt: the angle between its backbone (first to last residue) and
	 * the membrane normal z, 0 along +z, written to tilt.agr; with -backbone, the heights (z) of
	 * that peptide's backbone ends to backbone.agr.
	 */
	public PeptideTilt(String [] args){
		scanArguments(args);
		b.getMoleculeArray();
		Protein[] p = b.getProteinMolecules();
		XmgracePlotter out = new XmgracePlotter("tilt.agr");
		out.setTitle("Peptide tilt");
		out.setXAxis("Time (ps)");
		out.setYAxis("Tilt to the membrane normal (degrees)");
		for (int i = 0; i < p.length; i++)
			out.addDataSet("Peptide " + (i + 1));
		XmgracePlotter ends = null;
		if (outputBackbone) {
			ends = new XmgracePlotter("backbone.agr");
			ends.setTitle("Backbone ends of peptide " + peptide);
			ends.setXAxis("Time (ps)");
			ends.setYAxis("z (" + XmgracePlotter.angstroms + ")");
			ends.addDataSet("Start");
			ends.addDataSet("End");
		}
		while (scanner_md.scan()) {
			for (int i = 0; i < p.length; i++) {
				MoleculeGroup g = new MoleculeGroup(new Molecule[] {p[i]});
				// The value plotted is 90 minus angleToPlane(2): a result of 30 is plotted as 60.
				out.addDataValue(i, b.getTime(), 90 - g.angleToPlane(2));
				// The peptide number starts at 1, so -backbone 1 selects index 0. Without
				// -backbone, ends stays null and is never used.
				if (outputBackbone && i == peptide - 1) {
					ends.addDataValue(0, b.getTime(), g.startBackbone.get(2));
					ends.addDataValue(1, b.getTime(), g.endBackbone.get(2));
					ends.writeDataSets();
				}
			}
			out.writeDataSets();
		}
		terminate();
	}
	public static void main(String[] args){
		
		new PeptideTilt(args);
	}
        
        public int localArgs(String[] args,int i){    
            // -backbone reads the next argument as the peptide number and returns the advanced
            // index, so the scanner skips that argument.
            if (args[i].matches("-backbone")) {outputBackbone=true;peptide=Integer.parseInt(args[i+1]);i++;}
            return i;
        }
        public void localSummary(){
           printArg( "Output Backbone:" , "-backbone", peptide,"(integer)" ) ;
        }
         protected void setup(){
        }
}

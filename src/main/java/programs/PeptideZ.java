package programs;

import arguments.ArgumentsScanner;

import molecule.Protein;

import vector.Vector;

import xmgrace.XmgracePlotter;

public class PeptideZ extends ArgumentsScanner {
	
	XmgracePlotter out;
        XmgracePlotter out2;
        XmgracePlotter out3;   
        
	
	
	/**
	 * Each frame, each peptide's backbone centre height (z) relative to the centre of the bilayer
	 * it sits in (peptide-z.agr), the height itself (peptide-z-box.agr) and the bilayer centres
	 * (bilayer-z.agr). A bilayer centre is the mean lipid height (middle cutoff); in a double
	 * bilayer, the lower or upper cutoff on the peptide's side of the middle one.
	 */
	public PeptideZ(String[] args){
		membraneSystem = true;
		scanArguments(args);
		Protein[] p = mb.getProteinMolecules();
		out = plotter("peptide-z.agr", "Peptide height relative to its bilayer centre");
		out2 = plotter("peptide-z-box.agr", "Peptide backbone centre height");
		out3 = plotter("bilayer-z.agr", "Bilayer centre height");
		for (int i = 0; i < p.length; i++) {
			out.addDataSet("Peptide " + (i + 1));
			out2.addDataSet("Peptide " + (i + 1));
		}
		if (mb.isDoubleBilayer()) {
			out3.addDataSet("Lower bilayer");
			out3.addDataSet("Upper bilayer");
		} else
			out3.addDataSet("Bilayer");
		while (scanner_md.scan()) {
			mb.getCutoffs();
			double t = mb.getTime();
			for (int i = 0; i < p.length; i++) {
				Vector com = p[i].getBackboneCOM();
				double z = com.get(2), centre = mb.getMiddleCutoff();
				if (mb.isDoubleBilayer())
					centre = z < centre ? mb.getLowerCutoff() : mb.getUpperCutoff();
				out.addDataValue(i, t, z - centre);
				out2.addDataValue(i, t, z);
			}
			if (mb.isDoubleBilayer()) {
				out3.addDataValue(0, t, mb.getLowerCutoff());
				out3.addDataValue(1, t, mb.getUpperCutoff());
			} else
				out3.addDataValue(0, t, mb.getMiddleCutoff());
			out.writeDataSets();
			out2.writeDataSets();
			out3.writeDataSets();
		}
		terminate();
	}
	
	static XmgracePlotter plotter(String file, String title) {
		XmgracePlotter plot = new XmgracePlotter(file);
		plot.setTitle(title);
		plot.setXAxis("Time (ps)");
		plot.setYAxis("z (" + XmgracePlotter.angstroms + ")");
		return plot;
	}
	public static void main(String[] args){
		new PeptideZ(args);
	}
        
        public int localArgs(String[] args,int i){    
            // "-db" is a bare flag with no value, so i is not advanced. Once set, doubleBilayer is
            // never reset to false here.
            if (args[i].matches("-db")) {doubleBilayer=true;}
            return i;
        }
        public void localSummary(){
           // Reports whether the double bilayer flag was given.
           printArg( "Double bilayer:" , "-db", doubleBilayer) ;
        }
         protected void setup(){
        }
}

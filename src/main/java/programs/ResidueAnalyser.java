package programs;

import arguments.ArgumentsScanner;

import molecule.Protein;
import molecule.Residue;

import xmgrace.XmgracePlotter;

/**
 * Depth of each peptide residue in the membrane: the distance along the normal (z) from the
 * residue's geometric centre to the centre of the bilayer it sits in (the mean lipid height; in
 * a double bilayer the lower or upper one, on its side of the middle), averaged over the frames
 * and written to residue-depth.agr, one set per peptide against the residue number (resID).
 */
public class ResidueAnalyser extends ArgumentsScanner {

	public ResidueAnalyser(String[] flags){
		super();
		membraneSystem = true;
		scanArguments(flags);
		Protein[] p = mb.getProteinMolecules();
		Residue[][] residues = new Residue[p.length][];
		double[][] depth = new double[p.length][];
		for (int i = 0; i < p.length; i++) {
			residues[i] = Residue.getResidues(p[i]);
			depth[i] = new double[residues[i].length];
		}
		int frames = 0;
		while (scanner_md.scan()) {
			mb.getCutoffs();
			for (int i = 0; i < p.length; i++)
				for (int j = 0; j < residues[i].length; j++) {
					residues[i][j].getGeoCenter();
					double z = residues[i][j].geoCenter.get(2), centre = mb.getMiddleCutoff();
					if (mb.isDoubleBilayer())
						centre = z < centre ? mb.getLowerCutoff() : mb.getUpperCutoff();
					depth[i][j] += Math.abs(z - centre);
				}
			frames++;
		}
		XmgracePlotter out = new XmgracePlotter("residue-depth.agr");
		out.setTitle("Residue depth in the membrane");
		out.setXAxis("Residue");
		out.setYAxis("Distance from the bilayer centre (" + XmgracePlotter.angstroms + ")");
		for (int i = 0; i < p.length; i++) {
			out.addDataSet("Peptide " + (i + 1));
			for (int j = 0; j < residues[i].length; j++)
				out.addDataValue(i, residues[i][j].atom.get(0).getResID(), depth[i][j] / frames);
		}
		out.close();
		terminate();
	}
	
	public static void main(String[] flags) {new ResidueAnalyser(flags);}

	protected void setup() {
	}

}

/*
 * Plots, frame by frame, the angle between each peptide's backbone axis and the x, y or z axis
 * chosen with -axis. After the arguments are scanned, each protein molecule gets one data set,
 * with data set i matching protein i, and each frame adds one point per peptide before the plot is
 * rewritten.
 */
package programs;

import arguments.ArgumentsScanner;

import java.io.IOException;

import molecule.Molecule;
import molecule.MoleculeGroup;
import molecule.Protein;

import vector.Vector;

import xmgrace.XmgracePlotter;

public class PeptideAngleAnalyzer extends ArgumentsScanner {

	String angleToAxis;
	Vector unit;

	@Override
	public int localArgs(String[] tok, int i) {
		if(tok[i].equals("-axis"))
		{
			if(tok[i+1].equals("x"))
			{
				unit = new Vector(1f, 0f, 0f);
				angleToAxis = "x";
			}
			else if(tok[i+1].equals("y"))
			{
				unit = new Vector(0f, 1f, 0f);
				angleToAxis = "y";
			}
			else if(tok[i+1].equals("z"))
			{
				unit = new Vector(0f, 0f, 1f);
				angleToAxis = "z";
			}

			// Skips the value token whatever it holds.
			i++;
		}
		return i;
	}

	@Override
	public void localSummary() {
		super.printArg("Angle to axis:", "-axis", angleToAxis);
	}

	/**
	 * Each frame, the angle (degrees, 0 to 180) between each peptide's axis, its backbone from the
	 * first to the last residue, and the axis of -axis, written to angle-<axis>.agr.
	 */
	public PeptideAngleAnalyzer(String[] args) throws IOException
	{
		scanArguments(args);
		b.getMoleculeArray();
		Protein[] p = b.getProteinMolecules();
		XmgracePlotter out = new XmgracePlotter("angle-" + angleToAxis + ".agr");
		out.setTitle("Peptide angle to the " + angleToAxis + " axis");
		out.setXAxis("Time (ps)");
		out.setYAxis("Angle (degrees)");
		for (int i = 0; i < p.length; i++)
			out.addDataSet("Peptide " + (i + 1));
		while (scanner_md.scan())
		{
			for (int i = 0; i < p.length; i++)
			{
				// Wraps the one peptide in a group so that getBackboneProporties fills g.backbone
				// for it alone.
				MoleculeGroup g = new MoleculeGroup(new Molecule[] {p[i]});
				g.getBackboneProporties();
				out.addDataValue(i, b.getTime(), Math.toDegrees(Vector.angle(g.backbone, unit)));
			}
			// Rewrites the file each frame, so it holds every frame read so far.
			out.writeDataSets();
		}
		terminate();
	}

	public static void main(String[] args) throws IOException
	{
		new PeptideAngleAnalyzer(args);
	}

	@Override
	protected void setup()
	{
	}


}

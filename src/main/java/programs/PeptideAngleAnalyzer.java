package programs;

import arguments.ArgumentsScanner;

import java.io.IOException;

import vector.Vector;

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

			i++;
		}
		return i;
	}

	@Override
	public void localSummary() {
		super.printArg("Angle to axis:", "-axis", angleToAxis);
	}

	public PeptideAngleAnalyzer(String[] args) throws IOException
	{
		super(unresolved(args));
	}

	// fails before the superclass constructor runs
	private static String[] unresolved(String[] args)
	{
		throw new Error("Unresolved compilation problems: \n\tThe type PeptideAngleAnalyzer must implement the inherited abstract method MoleculesProgram.setup()\n\tuseMolecules cannot be resolved or is not a field\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getPhobicGC() is undefined for the type Molecule\n\tendCM cannot be resolved or is not a field\n\tstartCM cannot be resolved or is not a field\n\tstartCM cannot be resolved or is not a field\n\tstartCM cannot be resolved or is not a field\n");
	}

	public static void main(String[] args) throws IOException
	{
		new PeptideAngleAnalyzer(args);
	}

	@Override
	protected void setup()
	{
		throw new Error("Unresolved compilation problem: \n\tThe type PeptideAngleAnalyzer must implement the inherited abstract method MoleculesProgram.setup()\n");
	}


}

package programs;

import arguments.ArgumentsScanner;

import vector.Vector;

public class MutateResidue extends ArgumentsScanner{

	int resIDtoCopy, resIDtoMutate;
	String resnameToCopy, resnameToMutate;
	
	public MutateResidue(String[] args) {
		super(unresolved(args));

	}

	// fails before the superclass constructor runs
	private static String[] unresolved(String[] args)
	{
		throw new Error("Unresolved compilation problems: \n\tThe type MutateResidue must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved\n\tThis method must return a result of type Vector\n");
	}

	public Vector skewCrossProduct(vector.Vector U)
	{
		throw new Error("Unresolved compilation problem: \n\tThis method must return a result of type Vector\n");
	}

	@Override
	public int localArgs(String[] tok, int i) {
		System.out.println(tok[i]);
		if(tok[i].matches("-resid_to_copy"))
		{
			resIDtoCopy = Integer.parseInt(tok[++i]);
		}
		else if(tok[i].matches("-resname_to_copy"))
		{
			resnameToCopy = tok[++i];
		}
		else if(tok[i].matches("-resname_to_mutate"))
		{
			resnameToMutate = tok[++i];
		}
		else if(tok[i].matches("-resid_to_mutate"))
		{
			resIDtoMutate = Integer.parseInt(tok[++i]);
		}
		return i;
	}

	@Override
	public void localSummary() {
		super.printArg("ResName to mutate:", "-resname_to_mutate", resnameToMutate);
		super.printArg("ResID to mutate:", "-resid_to_mutate", Integer.valueOf(resIDtoMutate));
		super.printArg("ResName to copy:", "-resname_to_copy", resnameToCopy);
		super.printArg("ResID to copy:", "-resid_to_copy", Integer.valueOf(resIDtoCopy));

	}

	public static void main(String[] args) {
		new MutateResidue(args);

	}

	@Override
	protected void setup()
	{
		throw new Error("Unresolved compilation problem: \n\tThe type MutateResidue must implement the inherited abstract method MoleculesProgram.setup()\n");
	}



}

package programs;

import arguments.ArgumentsScanner;

public class PeptideTilt extends ArgumentsScanner {
	boolean outputBackbone;
	int peptide;
	
	public PeptideTilt(String [] args){
		throw new Error("Unresolved compilation problems: \n\tThe type PeptideTilt must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getStartBackbone() is undefined for the type Molecule\n\tThe method getEndBackbone() is undefined for the type Molecule\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getBackbone() is undefined for the type Molecule\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n\tThe method getStartBackbone() is undefined for the type Molecule\n\tThe method getEndBackbone() is undefined for the type Molecule\n");
	}
	public static void main(String[] args){
		
		new PeptideTilt(args);
	}
        
        public int localArgs(String[] args,int i){    
            // matches() with a plain literal needs the whole argument to be exactly "-backbone".
            // The next argument is read as the peptide number, and i is advanced so the caller
            // skips that value. A trailing "-backbone" throws ArrayIndexOutOfBoundsException, and
            // a non-integer value throws NumberFormatException.
            if (args[i].matches("-backbone")) {outputBackbone=true;peptide=Integer.parseInt(args[i+1]);i++;}
            return i;
        }
        public void localSummary(){
           // The value shown is the peptide number given after -backbone. It stays 0 when the
           // option was not passed.
           printArg( "Output Backbone:" , "-backbone", peptide,"(integer)" ) ;
        }
         protected void setup(){
            throw new Error("Unresolved compilation problem: \n\tThe type PeptideTilt must implement the inherited abstract method MoleculesProgram.setup()\n");
        }
}

package programs;

import arguments.ArgumentsScanner;

import xmgrace.XmgracePlotter;

public class PeptideZ extends ArgumentsScanner {
	
	XmgracePlotter out;
        XmgracePlotter out2;
        XmgracePlotter out3;   
        
	
	
	public PeptideZ(String[] args){
		throw new Error("Unresolved compilation problems: \n\tThe type PeptideZ must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe method getCutoffs() is undefined for the type Box\n\tThe method getBackboneCOM() is undefined for the type Molecule\n\tThe method isDoubleBilayer() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n");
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
            throw new Error("Unresolved compilation problem: \n\tThe type PeptideZ must implement the inherited abstract method MoleculesProgram.setup()\n");
        }
}

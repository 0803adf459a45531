package programs;

import arguments.ArgumentsScanner;

import java.io.IOException;

/**
 * Program-specific option handling is a no-op here: every argument is left to the shared scanner.
 */
public class PeptideSequencer extends ArgumentsScanner {
     public PeptideSequencer(String[] args) throws IOException{
            throw new Error("Unresolved compilation problems: \n\tThe type PeptideSequencer must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved\n\tThe method summary() is undefined for the type Molecule\n");
     }
     
     
        /**
         * Returns i unchanged, so no argument is consumed and the caller's index stays where it
         * was.
         */
        public int localArgs(String[] args,int i){    
           
            return i;
        }
        public void localSummary(){
            
        }
         public static void main(String[] args) throws IOException{

            new PeptideSequencer(args);
        }
         
        protected void setup(){
            throw new Error("Unresolved compilation problem: \n\tThe type PeptideSequencer must implement the inherited abstract method MoleculesProgram.setup()\n");
        }
}

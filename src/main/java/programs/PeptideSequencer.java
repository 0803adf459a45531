/*
 * Lists the peptides of the input structure. After the shared argument scan, it builds the
 * molecule array and takes its protein molecules. It prints their count, then each one with a
 * number starting at 1 and its summary, and ends with terminate(). It adds no options of its own.
 */
package programs;

import arguments.ArgumentsScanner;

import io.StdOut;

import java.io.IOException;

import molecule.Protein;

public class PeptideSequencer extends ArgumentsScanner {
     /**
      * Prints each peptide of -f with its sequence and summary.
      */
     public PeptideSequencer(String[] args) throws IOException{
            scanArguments(args);
            b.getMoleculeArray(); // builds the molecules getProteinMolecules reads
            Protein[] peptides = b.getProteinMolecules();
            StdOut.println("Found " + peptides.length + " peptides");
            for (int i = 0; i < peptides.length; i++) {
                StdOut.println("Peptide " + (i + 1) + ":");
                peptides[i].summary();
            }
            terminate();
     }     
     
        /**
         * Takes no extra options, so the index comes back unchanged.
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
        }
}

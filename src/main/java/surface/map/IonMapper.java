package surface.map;

import box.Box;

import java.util.ArrayList;

import molecule.MoleculeIndexer;
import molecule.ResIdentifier;

import vector.Vector;

public class IonMapper {
    Box b;
    MoleculeIndexer index;
    int[] cations, anions;
    ArrayList<Vector>[] cationZ, anionZ;
    int noOfCompartments;

    public IonMapper(Box b, MoleculeIndexer index) {
        this.b = b;
        this.index = index;
    }

    /**
     * Indexes only the first cation species and the first anion species met in atom order. Other
     * ion types are not indexed.
     */
    public void indexIons() {
        String cationType = "", cationResName = "";
        String anionType = "", anionResName = "";

        // If no atom matches, the type and residue name stay as empty strings and are passed on as
        // they are.
        for(int i = 0; i < b.noOfAtoms(); i++) {
            if(ResIdentifier.isCation(b.getAtom(i).getResName())) {
                cationType = b.getAtom(i).getAtomType();
                cationResName = b.getAtom(i).getResName();
                break;
            } 
        }

        for(int i = 0; i < b.noOfAtoms(); i++) {
            if(ResIdentifier.isAnion(b.getAtom(i).getResName())) {
                anionType = b.getAtom(i).getAtomType();
                anionResName = b.getAtom(i).getResName();
                break;
            }
        }

        cations = index.indexAtomType(cationType, cationResName);
        anions = index.indexAtomType(anionType, anionResName);
    }

    public void mapIons(MapperInstance instance) {

    }
}

package surface.map;

import box.Box;
import box.MembraneBox;

import java.awt.Color;
import java.awt.Graphics;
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

    /**
     * Places the ions of indexIons on the instance's image (leaflet maps two to a row, 5 pixels
     * apart, as UndulationMapper lays them out): each ion as a 3 pixel square, cations white and
     * anions black, on the map of the leaflet whose side it lies on. cationZ and anionZ keep their
     * positions by that leaflet. b must be a MembraneBox.
     */
    @SuppressWarnings("unchecked")
    public void mapIons(MapperInstance instance) {
        noOfCompartments = ((MembraneBox) b).noOfLeaflets();
        cationZ = new ArrayList[noOfCompartments];
        anionZ = new ArrayList[noOfCompartments];
        for(int c = 0; c < noOfCompartments; c++) {
            cationZ[c] = new ArrayList<Vector>();
            anionZ[c] = new ArrayList<Vector>();
        }
        Graphics g = instance.bi.getGraphics();
        placeIons(cations, cationZ, Color.white, g, (instance.bi.getWidth() - 5) / 2);
        placeIons(anions, anionZ, Color.black, g, (instance.bi.getWidth() - 5) / 2);
        g.dispose();
    }

    void placeIons(int[] ions, ArrayList<Vector>[] byLeaflet, Color color, Graphics g, int resolution) {
        g.setColor(color);
        for(int i = 0; i < ions.length; i++) {
            Vector r = b.pbc(b.getAtom(ions[i]).getR());
            int l = ((MembraneBox) b).getLeaflet(r.get(2));
            byLeaflet[l].add(r);
            int x = (int) (r.get(0) / b.getDimensions().get(0) * resolution);
            int y = (int) (r.get(1) / b.getDimensions().get(1) * resolution);
            g.fillRect((l % 2) * (resolution + 5) + x - 1, (l / 2) * (resolution + 5) + resolution - y - 2, 3, 3);
        }
    }
}

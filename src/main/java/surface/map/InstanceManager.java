package surface.map;

import java.util.ArrayList;

/**
 * Class to hold all the instances of a run. It holds them in a 2d arraylist, so it can access the maps by leaflet and then by frame.
 */

public class InstanceManager {
    
    /**
     * One list per leaflet, indexed by frame number.
     */
    ArrayList<LeafletMap>[] instances;
    ArrayList<Double> time;

    //Constructor
    public InstanceManager(int noOfLeaflets) {
        instances = new ArrayList[noOfLeaflets];
        for(int l = 0; l < noOfLeaflets; l++) {
            instances[l] = new ArrayList<>();
        }

        time = new ArrayList<>();
    }
    
    //Add a new LeafletMap instance
    public void addInstance(LeafletMap map, int leafletIndex, double time) {
        // Time is recorded only with leaflet 0, so time.get(f) matches frame f only if leaflet 0
        // is added once per frame.
        if(leafletIndex == 0) {
            this.time.add(time);
        }
        instances[leafletIndex].add(map);
    }
    
    //Return the number of instances of maps
    public int size() {
        // Counts frames from leaflet 0.
        return instances[0].size();
    }

    //Get the LeafletMap object form a given leaflet and frame number
    public LeafletMap getInstance(int leaflet, int frame) {
        return instances[leaflet].get(frame);
    }

    //Get the simulation time of a given frame number
    public double getTime(int frame) {
        return time.get(frame);
    }

    //Reset the object
    public void reset() {
        for(int i = 0; i < instances.length; i++) {
            instances[i].clear();
        }
        time.clear();
    }
}

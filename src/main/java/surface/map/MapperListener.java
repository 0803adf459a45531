/*
 * Callback a mapper fires when its map has been redrawn.
 */
package surface.map;

public interface MapperListener {
    
    public void mapperChanged();
}

package order;

/**
 * Order parameters as GROMACS computes them (gmx order); only a field type so far.
 */
public class GromacsOrderParameters {
}

package zenrorel;

import box.Box;

import molecule.MoleculeIndexer;

import vector.Vector;

/**
 * Builds a resolution x resolution height grid for each leaflet, then relaxes it over the periodic
 * grid.
 */
public class CopyOfUndulationMapper {

	Box box;
	public double atoms[][][];
	public double cell[][][];
	double nextCell[][][];
	public int resolution = 400;
	int leaflets[][];
	double average[];
	public double min[];
	public double max[];
	
	public CopyOfUndulationMapper(Box box, MoleculeIndexer index) {
		this.box = box;
		this.leaflets = index.leaflets;
		atoms = new double[leaflets.length][resolution][resolution];
		cell = new double[leaflets.length][resolution][resolution];
		nextCell = new double[leaflets.length][resolution][resolution];
		min = new double[leaflets.length];
		max = new double[leaflets.length];
		average = new double[leaflets.length];
		for (int i = 0; i < min.length; i++) {
			// min starts high and max low, so the first scalarField pass sets both.
			min[i] = 10000000;
			max[i] = -10000000;
		}
		for (int i = 0; i < leaflets.length; i++) {
			for (int j = 0; j < leaflets[i].length; j++) {
				Vector r = box.pbc(box.getAtom(leaflets[i][j]).getR());
				// The cell index is the fraction of the box length times resolution. For example,
				// x = 25 in a 100 box gives cell 100. A coordinate equal to the box length would
				// give index resolution, which is out of range.
				int x = (int)((r.get(0) / box.getDimensions().get(0)) * resolution);
				int y = (int)((r.get(1) / box.getDimensions().get(1)) * resolution);
				// A zero height marks an empty cell, so an atom at exactly z = 0 counts as empty.
				// Odd leaflets take the later atom's height, while even leaflets keep the first.
				if (atoms[i][x][y] != 0) {
					if (i % 2 != 0) {
						if (r.get(2) > atoms[i][x][y]) {
							atoms[i][x][y] = r.get(2);
						} else if (r.get(2) < atoms[i][x][y]) {
							atoms[i][x][y] = r.get(2);
						}
					}
				}
				else {
					atoms[i][x][y] = r.get(2);
				}
			}
		}
	}
	
	public void mapUndulations() {
		System.out.println();
		// Runs a fixed 100 relaxation passes, with no convergence test.
		for (int i = 0; i < 100; i++) {
			scalarField();
			// Swapped, so the next pass reads this pass's values and writes the other array.
			double[][][] last = cell;
			cell = nextCell;
			nextCell = last;
			System.out.print("\r" + i);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
		System.out.println("\ndone");
	}
	
	public void scalarField() {
		double scalar = 0;
		for (int i = 0; i < cell.length; i++) {
			for (int j = 0; j < cell[i].length; j++) {
				for (int k = 0; k < cell[i][j].length; k++) {
					// This is a quarter of the four periodic neighbours minus a quarter of the
					// atom height. For example, neighbours 1,1,1,1 and atom 2 give (2 - 4) / -4 =
					// 0.5.
					scalar = (atoms[i][j][k] - (getCell(i, j + 1, k) + getCell(i, j - 1, k) + getCell(i, j, k + 1) + getCell(i, j, k - 1))) / -4.0;
					if (scalar > max[i]) max[i] = scalar;
					if (scalar < min[i]) min[i] = scalar;
					nextCell[i][j][k] = scalar;
				}
			}
		}
	}
	
	// Flips the even leaflets so we can get the average
	// height for all leaflets
	public void floor() {
		for (int i = 0 ; i < atoms.length; i++) {
			for (int j = 0; j < atoms[i].length; j++) {
				for (int k = 0; k < atoms[i][j].length; k++) {
					if (i % 2 == 0) {
						// Reflects the height about the leaflet average as 2*avg - h, the average the
						// last call kept (0 before the first). For example, avg 5 and h 7 give 3.
						atoms[i][j][k] = average[i] - (atoms[i][j][k] - average[i]);
					}
				}
			}
		}
		for (int i = 0; i < atoms.length; i++) {
			double average = 0;
			int counter = 0;
			for (int j = 0; j < atoms[i].length; j++) {
				for (int k = 0; k < atoms[i][j].length; k++) {
					average += atoms[i][j][k];
					counter++;
				}
			}
			average /= counter;
			this.average[i] = average;
			System.out.println("Average: " + average);
		}
	}
	
	// Wraps the grid indices periodically
	public double getCell(int index, int i, int j) {
		// Java % keeps the sign of the dividend, so -1 % 400 is -1. Adding resolution maps it to
		// 399.
		int x = i % resolution;
		int y = j % resolution;
		if (x < 0) x += resolution;
		if (y < 0) y += resolution;
		return cell[index][x][y];
	}
	
}

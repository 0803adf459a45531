/*
 * Relaxes a scalar field on an 11x11 grid with wrap-around edges. The source is height, a plus
 * shape of 5s at the centre. Each of 100 steps has iterate compute nextScalar from scalar, copy it
 * back, print the grid and sleep 10 ms.
 */
package programs;

public class Test7 {

	double[][] scalar = new double[11][11];
	double[][] nextScalar = new double[11][11];
	double[][] height = new double[11][11];
	
	public Test7(){
		
		height[4][5] = 5;
		height[5][5] = 5;
		height[6][5] = 5;
		height[5][4] = 5;
		height[5][6] = 5;
		
		for (int i = 0; i < 100; i++){
			iterate();
			// copy must follow iterate so that each step reads only the previous step's values and
			// never its own partial results.
			copy();
			print();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
	}
	
	public void copy(){
		for (int i = 0; i < scalar.length; i++){
			for (int j = 0; j < scalar[i].length; j++){
				scalar[i][j] = nextScalar[i][j];
			}
		}
	}
	
	public void iterate(){
		for (int i = 0; i < scalar.length; i++){
			for (int j = 0; j < scalar[i].length; j++){
				// Solves height = neighbour sum - 4 * cell for the cell. For example, zero
				// neighbours with height 5 give -1.25.
				nextScalar[i][j] = (height[i][j] - (getCell(i - 1, j) + 
						getCell(i + 1, j) + 
						getCell(i, j - 1) + 
						getCell(i, j + 1)))
						/ -4;
			}
		}
	}
	
	public void print(){
		for (int i = 0; i < scalar.length; i++){
			for (int j = 0; j < scalar[i].length; j++){
				System.out.print(String.format("%.2f ", scalar[i][j]));
			}
			System.out.println();
		}
		System.out.println();
	}
	
	public double getCell(int i, int j){
		
		// Java's % keeps the sign of its left operand, so -1 % 11 is -1, which the check below
		// turns into 10. 11 % 11 is 0.
		int x = i % scalar.length;
		int y = j % scalar[0].length;
		
		if (x < 0){
			x += scalar.length;
		}
		
		if (y < 0){
			y += scalar[0].length;
		}
		
		return scalar[x][y];
	}
	
	public static void main(String[] args) {
		new Test7();
	}

}

/*
 * Writes color-legend.png, a 100x800 vertical bar shaded by getColor from value 0 at the bottom to
 * 1 at the top.
 */
package programs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Test4 {

	public Test4(String[] args) throws IOException{
		
		int x = 100;
		int y = 800;
		double[][] cell = new double[x][y];
		for (int i = 0; i < cell.length; i++){
			for (int j = 0; j < cell[i].length; j++){
				// Dividing by y - 1 makes row 0 exactly 0 and row 799 exactly 1.
				cell[i][j] = (double) j / (y - 1);
			}
		}
		
		String s = "color-legend.png";
		File outFile = new File(s);

		try {
			BufferedImage image = new BufferedImage(x, y, BufferedImage.TYPE_INT_ARGB);

			for (int i = 0; i < cell.length; i++){
				for (int j = 0; j < cell[i].length; j++){
					// Flipping with y - 1 - j puts value 0 in the bottom image row.
					image.setRGB(i, y - 1 - j, getColor(cell[i][j]).getRGB());
				}
			}

			ImageIO.write(image, "png", outFile);

		} catch (IOException e) {

			throw e;
		}
	}

	/**
	 * Maps x to blue, then green, then red, clamping x to [0, 1]. For example, 0.25 gives (0, 0.5,
	 * 0.5), 0.5 gives pure green and 0.75 gives (0.5, 0.5, 0).
	 */
	public static Color getColor(double x){
		float r, g, b;

		if (x <= 0.5){

			if (x < 0) x = 0;

			r = 0;
			g = (float) (2 * x);
			b = (float) (1 - 2 * x);


		}else{

			if (x > 1) x = 1;

			x -= 0.5;

			r = (float) (2 * x);
			g = (float) (1 - 2 * x);
			b = 0;

		}

		return new Color(r, g, b);
	}

	public static void main(String[] args) throws IOException{
		new Test4(args);
	}
	
}

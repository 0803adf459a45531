/*
 * Shows a ThicknessMapper as ThicknessPanel2 panels, one for each first index of tm.cell, stacked
 * in a grid with 5 pixels between rows, and redraws them when the mapper notifies this frame.
 */
package graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

import zenrorel.ThicknessMapper;

import surface.map.MapperListener;

public class ThicknessFrame2 extends JFrame implements MapperListener{
    ThicknessMapper tm;

    ThicknessPanel2[] p;
    JPanel main;
    
    /**
     * Initialises the frame with one thickness panel per cell layer of the mapper.
     * @param tm                    The ThicknessMapper object from which the data is taken for drawing
     */
    public ThicknessFrame2(ThicknessMapper tm){
        this.tm = tm;
        
        init();
        tm.addMapperListener(this);
        main = new JPanel();
        // With the row count fixed at 2, GridLayout adds columns whenever there are more than two
        // panels.
        main.setLayout(new GridLayout(2, 1, 0, 5));
        p = new ThicknessPanel2[tm.cell.length];
        for(int i = 0; i < p.length; i++){
            p[i] = new ThicknessPanel2(tm, i);
            main.add(p[i]);
        }
        
        getContentPane().add(main);
        
        setVisible(true);
    }
    
    /**
     * Initialises all parameters.
     */
    public void init(){
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int H = dim.height;
        int W = dim.width;
        
        // The window is square, with a side equal to the smaller screen dimension minus 100, so a
        // 1920 by 1080 screen gives 980 by 980 placed at (470, 50).
        int minSize = H;
        if(W < H){
            minSize = W;
        }
        setSize(minSize-100,minSize-100);
        
        int w = (int)((dim.width - getWidth())/(double)(2)); 
        int h = (int)((dim.height - getHeight())/(double)(2));
        setLocation(w,h);
        
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE );
        setBackground(Color.darkGray);
    }
    
    
    public void mapperChanged(){
        for(int i = 0; i < p.length; i++){
            p[i].repaint();
        }
    }
    
    /**
     * min and max are static in ThicknessPanel2, so each call sets one colour range shared by
     * every panel, running from blue at min to red at max.
     */
    public void mapperChanged(double min, double max){
        for(int i = 0; i < p.length; i++){
            p[i].setMin(min);
            p[i].setMax(max);
            p[i].repaint();
        }
    }
    
    public void mapperChanged(boolean bool){
        
    }
    
    public void mapperChanged(BufferedImage image){
        
    }
}

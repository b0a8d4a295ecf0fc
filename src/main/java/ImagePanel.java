import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

//panel that paints its image as its background
class ImagePanel extends JPanel{
	private Image img;
	
	ImagePanel(Image img){
		this.img = img;
	}
	
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Stretches the image to the panel's current size, ignoring its aspect ratio.
		g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
	}
}

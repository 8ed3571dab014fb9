/*
 * Toggle button panel that draws one of two images depending on its on/off state, inside a raised
 * or sunken border. Each mouse release flips the state, redraws at once and passes a prepared
 * action event carrying its label to the parent's handleEvent.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class GaugeIcon extends Panel {

	Image	 	m_myImage_1;	
	Image	 	m_myImage_2;	
	boolean	        m_myStatus = true;
	Event	        m_evt;
	Component       m_parent;

	int	        m_width;
	int	        m_height;
	
	public GaugeIcon(Component parent, Image image_1, Image image_2, String s) {

		m_parent = parent;
		m_myImage_1 = image_1;
		m_myImage_2 = image_2;
		// The label is both the button label and the event argument, which the parent compares
		// with its action names.
		m_evt = new Event(new Button(s), Event.ACTION_EVENT, s);
	}

	public void paint(Graphics g) {

		Dimension	d;

		d = size();
		m_width  = d.width;
		m_height = d.height;
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, m_width, m_height);
		if (m_myStatus) {
			// The image is drawn square, width minus 8 on each side with a 4-pixel margin; a
			// 40-wide icon shows a 32 by 32 image.
			g.drawImage(m_myImage_1, 4, 4, m_width-8, m_width-8, this);
		} else {
			g.drawImage(m_myImage_2, 4, 4, m_width-8, m_width-8, this);
		}
		drawSelect(g);
	}

	public boolean mouseUp(Event   evt,
			       int     x, 
			       int     y) {
		if (m_myStatus) {
				m_myStatus = false;
		} else {
				m_myStatus = true;
		}
		// Paints straight away rather than through repaint, so the new state shows before the
		// parent handles the event.
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
		m_parent.handleEvent(m_evt);
		return true;
	}

	/**
	 * Changes the state without notifying the parent.
	 */
	public void setIconStatus(boolean b) {
	
		m_myStatus = b;
		repaint();
	}

	private void drawSelect(Graphics g) {

		int		    x1;
		int		    y1;

		x1 = m_width - 1;
		y1 = m_height - 1;
		
		// On: light top and left edges with dark bottom and right edges look raised; off reverses
		// them to look pressed.
		if (m_myStatus) {
			g.setColor(Color.white);
			g.drawLine(0,0,x1,0);
			g.drawLine(0,0,0,y1);
			g.setColor(Color.gray);
			g.drawLine(x1,0,x1,y1);
			g.drawLine(0,y1,x1,y1);
		} else {
			g.setColor(Color.gray);
			g.drawLine(0,0,x1,0);
			g.drawLine(0,0,0,y1);
			g.setColor(Color.white);
			g.drawLine(x1,0,x1,y1);
			g.drawLine(0,y1,x1,y1);
		}
	}	
}

/*
 * Panel showing a scrolling list of alarm lines, keeping the newest line in view and dropping the
 * oldest once the list is full.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;

class GaugeAlarm extends Panel {

	List 		m_list;

	public GaugeAlarm() {
	
		setBackground(Color.black);
		setForeground(Color.white);

  		m_list = new List();
		m_list.setBackground(Color.black);
		m_list.setForeground(Color.yellow);

		add(m_list);
	}

	public void paint(Graphics g) {

		int          width;
		int          height;
		Dimension    d;

		d      = size();
		width  = d.width;
		height = d.height;

		// Stretches the list over the whole panel on every paint.
		m_list.reshape(0, 0, width, height);
	}

	public Dimension preferredSize() {

		return new Dimension(0, 50);
	}

	public void updateList(String s) {
		
	    // With 33 lines held the oldest is removed before the new one is added, so the list never
	    // grows past 33.
	    if (m_list.countItems() > 32) {
			m_list.delItem(0);
		}
		int size = m_list.countItems();
	    m_list.addItem(s, size);
		m_list.makeVisible(size);
	}
}

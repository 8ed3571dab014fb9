/*
 * Panel with two views over twelve meters. Gauge mode tiles six meters, chosen through m_mDisplay,
 * in a 3 by 2 grid; the other mode hides the meters and shows the left and right panels side by
 * side. m_mArray records each placed meter's bounds so chgMeter can swap another meter into the
 * same tile. Button and checkbox events from the child panels arrive in handleEvent, and Close is
 * also forwarded to the parent frame.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;

class GaugeMonitor extends Panel {

	GaugeMonitorLeft  m_gaugeLeft;
	GaugeMonitorRight m_gaugeRight;
	GaugeMeter        m_gaugeMeter[];
	Component         m_parent;
	Event	      	  m_evt;

	boolean 	  m_gaugeMode = true;
	int		  m_meterNum;
	int		  m_gaugeNum;
	int		  m_mDisplay[];
	int		  m_mArray[][];

	public GaugeMonitor(Component parent) {

		m_parent    = parent;
		// All twelve meters are created, but only the first m_meterNum are configured from
		// settings.
		m_gaugeMeter = new GaugeMeter[12];
		m_mDisplay   = new int[12];
		m_mArray     = new int[12][4];
	
		int i = 0;
		do {
			m_gaugeMeter[i] = new GaugeMeter(this);
			this.add(m_gaugeMeter[i]);
			i++;
		} while (i<12);

		m_gaugeLeft  = new GaugeMonitorLeft(this, this, m_gaugeMeter);  
		m_gaugeRight = new GaugeMonitorRight(this, m_gaugeMeter);

		this.add(m_gaugeLeft);
		this.add(m_gaugeRight);

		String s = GaugeFrame.GAUGE_ICON_NAME[0];
		m_evt = new Event(new Button(s), Event.ACTION_EVENT, s);
	}

	public void paint(Graphics g) {

		int         i;
		int         width;
		int         height;
		int         totalHeight;
		int         offset;
		int         offsetX;
		int         offsetY;
		Dimension   d;

		d     = this.size();
		width  = d.width;
		totalHeight = d.height;

		if (m_gaugeMode) {
	    		// Zero size hides the side panels while the grid is shown.
	    		m_gaugeLeft.reshape(0, 0, 0 ,0);
	    		m_gaugeRight.reshape(0, 0, 0 ,0);
	    		// Each tile is a third of the width and half the height; at 600 by 400, tiles are
	    		// 200 by 200 and slot 4 sits at (200,200).
	    		width  = width / 3;
	    		totalHeight = totalHeight / 2;
				i = 0;
				do {
					offsetX = i % 3; 
                    offsetY = i / 3;
                    offset = offsetX * width;
                    height = offsetY * totalHeight; 
		    		m_gaugeMeter[m_mDisplay[i]].reshape(offset, height, width, totalHeight);
		    		m_mArray[m_mDisplay[i]][0] = offset;
		    		m_mArray[m_mDisplay[i]][1] = height;
		    		m_mArray[m_mDisplay[i]][2] = width;
		    		m_mArray[m_mDisplay[i]][3] = totalHeight;
					i++;
				} while (i< 6);
	          
    		} else {
	    		for (i = 0; i < m_meterNum; i++) {
		    		m_gaugeMeter[i].reshape(0, 0, 0, 0);
	    		}

	    		height = totalHeight;
	    		// The left panel is fixed at 170 pixels wide and the right panel takes the rest.
	    		offset = 170; 
	    		m_gaugeLeft.reshape(0, 0, offset, height);
	    		m_gaugeRight.reshape(offset, 0, width-offset, height);
		}
    }

	void chgMeter(int index, int key) {

		int s;

		s = m_mDisplay[index];

		// Gives the incoming meter the outgoing meter's mode and puts it in the outgoing meter's
		// recorded tile; paint must first have filled m_mArray for that meter in gauge mode.
		m_gaugeMeter[key].m_gaugeMode = m_gaugeMeter[m_mDisplay[index]].m_gaugeMode; 
    	m_mDisplay[index] = key;
    	m_gaugeMeter[s].reshape(0, 0, 0, 0);
    	m_gaugeMeter[key].reshape(m_mArray[s][0], m_mArray[s][1], m_mArray[s][2], m_mArray[s][3]);     
    }

    /**
     * Collapses the configured meters and both side panels; their real placement happens in paint.
     */
    public void doLayout() {

		int         i;   

		for (i=0; i < m_meterNum; i++) {
	    	m_gaugeMeter[i].reshape(0, 0, 0, 0);
		}

		m_gaugeLeft.reshape(0, 0, 0, 0);
		m_gaugeRight.reshape(0, 0, 0, 0);
    }

	public boolean handleEvent(Event x) {

		switch (x.id) {

		case Event.ACTION_EVENT:
			if (x.target instanceof Button) {
			
				// Close returns to gauge mode and passes the event on so the frame turns the mode
				// icon on.
				if (x.arg.equals("Close")) {
					m_gaugeMode = true;
					m_parent.handleEvent(x);
					return true;
				}
				if (x.arg.equals("Clear")) {
					for (int i=0; i < m_meterNum; i++) {
						// Clears each configured meter's history and repaints the right panel.
						m_gaugeMeter[i].clearHisData();
						m_gaugeRight.repaint();
					}
					return true;
				}
				if (x.arg.equals("Refresh")) {
					for (int i=0; i < m_meterNum; i++) {
						m_gaugeRight.repaint();
					}
					return true;
				}
				if (x.arg.equals("Pause")) {
					// Pause only clears the right panel's update flag; Restart repaints the panel
					// and sets the flag again.
					m_gaugeRight.m_updateMode = false;
					return true;
				}
				if (x.arg.equals("Restart")) {
					m_gaugeRight.repaint();
					m_gaugeRight.m_updateMode = true;
					return true;
				}

			}
			if (x.target instanceof Checkbox) {
				// Any checkbox event rereads every meter's display flag from the left panel's
				// checkbox at the same index.
				for (int i=0; i < m_meterNum; i++) {
					m_gaugeMeter[i].m_displayMode = m_gaugeLeft.m_ucb[i].getState();
				}
				return true;
			}
		}
		return super.handleEvent(x);
	}
}

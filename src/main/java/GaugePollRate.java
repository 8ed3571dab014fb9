/*
 * Frame with a horizontal slider for choosing a poll rate in seconds. mouseDown starts a drag only
 * on the knob, mouseDrag moves the pending value m_pollRateTemp and redraws the scale, and mouseUp
 * ends the drag. OK copies the pending value to m_pollRate, while Cancel and closing the window
 * restore it. All three send the same prebuilt event to the parent, and the slider's pixel offset
 * equals the rate minus m_xStart.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;

//===============================================================
// [GaugePollRate] 

class GaugePollRate extends Frame {
	Component	m_parent;
	Button		m_btnOK,m_btnCancel;
	int		m_pollRate = 5;
	int		m_pollRateTemp;
	int		m_xStart = 3;
	/**
	 * The slider spans 297 px, so the rates run from 3 to 300 seconds.
	 */
	int		m_x = 50, m_y = 100, m_w = 297, m_h = 3, m_bSize = 13;
	/**
	 * One event, built in the constructor with GAUGE_POLLRATE_EXIT as both button label and
	 * argument, is sent to the parent however the frame is closed.
	 */
	Event		m_evt; 
	boolean		m_mouseDrag = false;

	//===============================================================
	// CONSTRUCTOR

	public GaugePollRate( Component parent ) {
		super();
		m_parent = parent;

		setResizable( false );
		setTitle( "Poll Rate" );
		String s = GaugeFrame.GAUGE_POLLRATE_EXIT;
		m_evt = new Event( new Button( s ), Event.ACTION_EVENT, s );

		m_btnCancel = new Button( "Cancel" );
		add( "West", m_btnCancel );
		m_btnOK = new Button( "OK" );
		add( "East", m_btnOK );
		m_pollRateTemp = m_pollRate;
	}

	//===============================================================
	// paint()

	public void paint( Graphics g ) {
		Dimension d = size();
		int dW = d.width;
		int dH = d.height;

		g.setColor( Color.lightGray );
		g.fill3DRect( 0, 0, dW, dH, true );
		// Buttons get fixed positions here because doLayout shrinks them to zero.
		m_btnOK.reshape( 120, 150, 70, 40 );
		m_btnCancel.reshape( 210, 150, 70, 40 );

		g.setColor( Color.black );
		// Ticks every 10 px, which is every 10 seconds of rate.
		for ( int i = m_x; i <= m_x+m_w; i += 10 ) {
			g.drawLine( i, m_y+10, i, m_y+15 );
		}

		g.setFont( new Font("Dialog", Font.PLAIN, 16 ) );
		drawScale( g );
	}

	//===============================================================
	// mouseUp()

	public boolean  mouseUp( Event e, int x, int y ) {
		m_mouseDrag = false;
		return true;
	}

	//===============================================================
	// drawScale()

	private void drawScale( Graphics g ) {
		g.setFont( new Font("Dialog", Font.PLAIN, 16 ) );
		g.setColor( Color.lightGray );
		// The value label and slider band are repainted in background gray first so the old knob
		// and text disappear.
		g.fillRect( 150, 40, 100, 30 );
		g.fillRect( m_x-m_bSize, m_y - m_bSize/2 , m_w + m_bSize*2, m_bSize + 1 );
		g.setColor( Color.black );
		String s = m_pollRateTemp + " sec";
		g.drawString( s, 200 - g.getFontMetrics().stringWidth(s)/2, 60 );

		g.setColor( Color.lightGray );
		g.fill3DRect( m_x, m_y, m_w, m_h, false );
		// e.g. rate 5 puts the 13 px knob at x=45, centred near track position 52.
		g.fill3DRect( m_x + m_pollRateTemp - m_xStart - (m_bSize+1)/2, m_y - (m_bSize-3)/2, m_bSize, m_bSize, true );
	}

	//===============================================================
	// mouseDown()

	public boolean mouseDown( Event e, int x, int y ) {
		// Hit box of about 6 px on each side of the knob centre; rate 5 gives x from 46 to 58.
		int x1 = m_x + m_pollRateTemp - m_xStart - m_bSize/2;
		int x2 = m_x + m_pollRateTemp - m_xStart + m_bSize/2;
		int y1 = m_y - m_bSize/2;
		int y2 = m_y + m_bSize/2;

		if ( x < x1 || x > x2 || y < y1 || y > y2 ) {
			// Clicks off the knob return false and start no drag.
			return false;
		}

		m_mouseDrag = true;

		return true;
	}

	//===============================================================
	// doLayout()

	public void doLayout() {
		m_btnCancel.reshape( 0, 0, 0, 0 );
		m_btnOK.reshape( 0, 0, 0, 0 );
	}

	//===============================================================
	// handleEvent

	public boolean handleEvent( Event e ) {
		switch ( e.id ) {
		case Event.ACTION_EVENT:
			if ( e.target instanceof Button ) {
				if ( e.arg.equals("OK") ) {
					m_pollRate = m_pollRateTemp;	// Apply pollRate
					m_parent.handleEvent(m_evt);
				}
				if ( e.arg.equals("Cancel") ) {
					m_pollRateTemp = m_pollRate;	// return to old
					m_parent.handleEvent(m_evt);
				}
				return true;
			}
			// Action events from non-buttons are consumed as well.
			return true;
		case Event.WINDOW_DESTROY:
			m_pollRateTemp = m_pollRate;
			m_parent.handleEvent(m_evt);
			return true;
		}

		return super.handleEvent(e);
	}

	//===============================================================
	// mouseDrag()

	public boolean mouseDrag( Event e, int x, int y ) {
		if ( m_mouseDrag ) {
			// Rate is the pointer offset plus 3, clamped to 3..300; e.g. x=150 gives 103, x=400
			// gives 300.
			m_pollRateTemp = x - m_x+m_xStart;
			if ( m_pollRateTemp < m_xStart ) {
				m_pollRateTemp = m_xStart;
			}
			if ( m_pollRateTemp > m_xStart + m_w ) {
				m_pollRateTemp = m_xStart + m_w;
			}
			// Only the scale area is redrawn during a drag, not the whole frame.
			Graphics g = getGraphics();
			drawScale( g );
			g.dispose();

			return true;
		}
		return false;
	}
}

/*
 * Shows one colored checkbox per meter above four buttons (Refresh, Clear, Pause, Close) and
 * passes their action events up to the parent component. updateInfo has to run before paint or
 * doLayout, because it creates and adds the checkboxes that both methods then reshape for
 * m_gMonitor.m_meterNum meters. doLayout shrinks every child to zero size, and paint places them
 * for real: checkboxes in stacked rows, buttons in a two-by-two grid at the bottom.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

//===============================================================
// [GaugeMonitorLeft] 

class GaugeMonitorLeft extends Panel {
	Component	m_parent;

	GaugeMonitor	m_gMonitor;
	/**
	 * Fixed capacity of 16, so m_gMonitor.m_meterNum above 16 makes updateInfo throw
	 * ArrayIndexOutOfBoundsException.
	 */
	Checkbox [] m_ucb = new Checkbox[16];
    GaugeMeter[] m_gaugeMeter;

	Button  m_btnRefresh;
	Button  m_btnClose;
	Button  m_btnClear;
	Button	m_btnPause;

	//===============================================================
	// CONSTRUCTOR

	public GaugeMonitorLeft( Component parent,
							 GaugeMonitor	gMonitor,
							 GaugeMeter [] gaugeMeter
	) {
		super();
		m_parent = parent;
		m_gaugeMeter = gaugeMeter;
		m_gMonitor = gMonitor;


		m_btnRefresh = new Button( "Refresh" );
		add( m_btnRefresh );
		m_btnClear = new Button( "Clear" );
		add( m_btnClear );
		m_btnPause = new Button( "Pause" );
		add( m_btnPause );
		m_btnClose = new Button( "Close" );
		add( m_btnClose );
	}

	//===============================================================
	// paint()

	public void paint( Graphics g) {
		Dimension d = size();
		int dW = d.width;
		int dH = d.height;

		g.setColor( Color.lightGray );
		g.fill3DRect( 0, 0, dW, dH, true );
				
		int w = dW*19/20;
		int x = (dW-w)/2; 
		// The height is split into meterNum+4 equal rows, and the extra four leave room for the
		// buttons; e.g. dH=400 with 6 meters gives h=40, checkbox height ih=32, first row at y=8.
		int h = dH / (m_gMonitor.m_meterNum + 4);
		int ih = 8*h/10;
		int y = h/5;  

		for ( int i = 0; i < m_gMonitor.m_meterNum; ++i ){
			m_ucb[i].reshape( x, y, w, ih );
			y += h;	
		}

		int bh;

		// Buttons are 30 px tall once rows exceed 20 px, otherwise 4/3 of the row height, e.g.
		// ih=15 gives bh=20.
		if ( ih > 20 )	bh = 30;
		else		bh = (ih*4)/3;
		
		// Two button rows start 3*bh above the bottom and sit bh*5/4 apart; with dW=200, bw=80,
		// bx1=10 and bx2=100, so the columns start at x=10 and x=110.
		int by1 = dH - bh*3;
		int bw = dW/5*2;
		int bx1 = bw/8;   
		int bx2 = (bw*5)/4;
 		m_btnRefresh.reshape( bx1, by1, bw, bh );
		m_btnClear.reshape( bx1+bx2, by1, bw, bh );
		m_btnClose.reshape( bx1, by1+(bh*5)/4, bw, bh );
		m_btnPause.reshape( bx1+bx2, by1+(bh*5)/4, bw, bh );
	}

	/**
	 * Children get zero size here because paint reshapes them with the real geometry.
	 */
	public void doLayout() {
		for ( int i = 0; i < m_gMonitor.m_meterNum; ++i ){
			 m_ucb[i].reshape( 0, 0, 0, 0 );
		}
  		m_btnRefresh.reshape( 0, 0, 0, 0 );
		m_btnClear.reshape( 0, 0, 0, 0 );
		m_btnClose.reshape( 0, 0, 0, 0 );
		m_btnPause.reshape( 0, 0, 0, 0 );
	}

	//===============================================================
	// handleEvent

	public boolean handleEvent( Event e ) {
		switch ( e.id ) {
		case Event.ACTION_EVENT:
			if ( e.target instanceof Button ) {
				// The parent sees the event before the Pause label flips, so it reads the label
				// that was clicked ("Pause" or "Restart") in e.arg.
				m_parent.handleEvent(e);
				if ( e.arg.equals( "Pause" ) ) {
					m_btnPause.setLabel( "Restart" );
					return true;
				}
				if ( e.arg.equals( "Restart" ) ) {
					m_btnPause.setLabel( "Pause" );
					return true;
				}
				return true;
			} else if ( e.target instanceof Checkbox ) {
				m_parent.handleEvent(e);
				return true;
			}
		}

		return super.handleEvent(e);
	}

	//===============================================================
	// mySetLabel()
	public void mySetLabel( int nIndex, boolean bDegreeF ) {
		// nIndex must refer to a checkbox already created by updateInfo.
		if ( bDegreeF ) {
			m_ucb[nIndex].setLabel("Temperature (degF)"); 
		} else {
			m_ucb[nIndex].setLabel("Temperature (degC)"); 
		}
	}

	//===============================================================
	// updateInfo()

	public void updateInfo() {

		Font f = new Font("Arial", Font.BOLD, 12);

 		for ( int i=0; i<m_gMonitor.m_meterNum; ++i ) {
			// Each call builds fresh checked checkboxes labelled with each meter's title and adds
			// them to the panel.
			m_ucb[i] = new Checkbox( m_gaugeMeter[i].m_txtTitle.toString(), null, true );
			Color c;
			c = m_gaugeMeter[i].m_baseColor;
			m_ucb[i].setBackground( c );
			// weighted brightness of the background picks a readable text color
			int t = c.getRed()*2 + c.getGreen()*3 + c.getBlue();

			// t ranges from 0 to 1530; e.g. blue (0,0,255) gives 255, below 511, so the text is
			// white, and yellow (255,255,0) gives 1275, so it is black.
			if ( t < 0x1ff ) c = Color.white;
			else             c = Color.black;

			m_ucb[i].setForeground(c);
			m_ucb[i].setFont(f);
	  		add( m_ucb[i] );
		}
	}

}

/*
 * Draws a strip chart of meter histories on a fixed grid. paint picks the vertical display range
 * from the rated voltages, shrinks the title font to fit, and computes the grid geometry. It
 * stores that geometry in the m_ fields, draws the grid and axis labels, and plots the whole
 * history from the right edge backwards. updateStatus reuses the stored geometry, so paint must
 * have run first: it scrolls the plot left one grid column and draws only the segment between the
 * two newest samples. Meter 0's getFirst/getNext index chain drives the sample order for every
 * meter, and -1 ends it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

//===============================================================
// [GaugeMonitorRight] 

class GaugeMonitorRight extends Panel {
	GaugeMonitor	m_gMonitor;
	GaugeMeter[] m_gaugeMeter;
	
	String	m_title = "UPS Parameters";
	int		m_xStart,m_yStart;
	int		m_xCnt,m_yCnt,m_mSpace;
	int		m_xWidth,m_yHeight;
	Color	m_lineColor  = Color.gray;
	Color	m_darkLineColor  = Color.black;
	/**
	 * When false, updateStatus returns without drawing.
	 */
	boolean m_updateMode = true;
	
	int     m_ratedInputV;
	int		m_ratedOutputV;
	int		m_ratedBatteryV;

	/**
	 * Top value of the y axis, set in paint; updateStatus divides by it, so a zero range before
	 * the first paint throws ArithmeticException.
	 */
	int 	m_dispRange;

	//===============================================================
	// updateStatus()

	public void updateStatus(){
		Graphics g;
		int start;

		// Graphics is fetched before the mode check and disposed on every way out.
		g = getGraphics();

		if ( !m_updateMode ) {
			g.dispose();
			return;
		}

			// scroll the plot one column to the left and redraw the newest column
			g.copyArea( m_xStart + m_mSpace, m_yStart-2, m_xWidth - m_mSpace, m_yHeight + 4,
						-m_mSpace, 0
			);
			
			// Left edge of the newly exposed rightmost column, which is cleared and given fresh
			// grid lines matching paint.
			start = m_xStart + m_xWidth - m_mSpace;
			
			g.setColor( Color.white );
			g.fillRect( start, m_yStart-2, m_mSpace, m_yHeight + 4 );
			g.setColor( m_lineColor );
			g.drawLine( start+ m_mSpace, m_yStart-2, start + m_mSpace, m_yStart+m_yHeight+3 );
			g.drawLine( start, m_yStart-2, start, m_yStart+m_yHeight+3 );

			int	y = m_yStart;

			// Horizontal lines alternate dark and light starting with dark at m_yStart, the same
			// pattern paint uses.
			for ( int i = 0; i <= m_yCnt; i++ ) {
				if ( i % 2 == 0 ) {
					g.setColor( m_darkLineColor );
				}
				else {
					g.setColor( m_lineColor );
				}
				g.drawLine( start, y, start + m_mSpace,y);
	    		y += m_mSpace;
			}

			start = start-1;
			int meterNum = m_gMonitor.m_meterNum;

			// idx holds the newest sample index and idx2 the one before it.
			int idx[] = {m_gaugeMeter[0].getFirst(),0};
			int idx2[] = {m_gaugeMeter[0].getNext(idx[0]),0};
			int v[] = {0,0};
			
			// With fewer than two samples there is no segment to draw.
			if ( idx[0] == -1 || idx2[0] == -1 ){
				g.dispose();
				return;
			}
				
			for ( int i = 0; i < meterNum; i++ ) {
				v[0] = m_gaugeMeter[i].getValue(idx[0]);
				v[1] = m_gaugeMeter[i].getValue(idx2[0]);
				
				// A meter is skipped for this column when either sample is 6500 or more.
				if ( v[0] >= 6500 || v[1] >= 6500){
					continue;
				}
				if ( m_gaugeMeter[i].m_displayMode == true){
					// Value v maps to m_yHeight*v/m_dispRange pixels above the bottom; e.g.
					// m_yHeight=300, m_dispRange=150, v=75 puts the point 150 px up.
					int y0 = m_yStart + m_yHeight-v[0]*m_yHeight/m_dispRange;
					int y1 = m_yStart + m_yHeight-v[1]*m_yHeight/m_dispRange;
					g.setColor( m_gaugeMeter[i].m_baseColor );
	
					// three stacked lines give a 3-pixel thick trace
					for ( int k= 0; k<3; k++ ){
						int y0k,y1k;
	
						// The older sample sits at the left end (start) and the newest at the
						// right; points above the plot are clamped to m_yStart.
						y0k = y1 - 1 + k;
						y1k = y0 - 1 + k;
						if(y0k  <  m_yStart) y0k = m_yStart;
						if(y1k  <  m_yStart) y1k = m_yStart;
	
						g.drawLine(start, y0k, start+m_mSpace, y1k );
					}
				}
			}
			g.dispose();
	}


	public GaugeMonitorRight( GaugeMonitor gMonitor, GaugeMeter[] gaugeMeter ) {
		super();
		m_gMonitor = gMonitor;

		m_gaugeMeter = gaugeMeter;
	}

	//===============================================================
	// paint()

	public void paint( Graphics g) {
		Dimension d = size();
	    int dW = d.width;
	    int dH = d.height;
		
		int		yStart = m_yStart,yHeight = m_yHeight;
		int		xCnt,yCnt;    
		int[] 	lastY = new int[16];

		// Range follows the ratings: both under 150 gives 150, input above 300 gives 600, else
		// 300.
		if(m_ratedInputV < 150 && m_ratedOutputV < 150)
			m_dispRange = 150;
		else if (m_ratedInputV > 300 )
			m_dispRange = 600;
		else
			m_dispRange = 300;


		if(m_ratedBatteryV > m_dispRange)
			m_dispRange = ((m_ratedBatteryV / (150+1)) * 150) + 150;

		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, dW, dH, true);

		Font f;
		FontMetrics fm;

		int	fontSize = dH/16;
		int	strWidth;
	
		// The font shrinks one point at a time from dH/16 until the title fits within dW-8 or the
		// size reaches 6.
		do {
			f = new Font("Arial", Font.BOLD, fontSize);
			g.setFont( f );
			fm = g.getFontMetrics();
			strWidth = fm.stringWidth( m_title );
			fontSize--;
		}
		while ( fontSize >= 6 && strWidth > dW-8 );
		
		yCnt = 30;

		// The height is split into 32 spaces, 30 for the grid; e.g. dH=340, fontSize=20 gives
		// spaceSize=10, yHeight=300, yStart=(40)*3/4=30.
		int spaceSize = (dH - fontSize) / 32;
		yHeight = spaceSize * yCnt;
		yStart = (dH-yHeight);
		yStart = yStart * 3/4;

		g.setColor( Color.black );
		int y = yStart/2 + (fm.getAscent()-fm.getDescent())/2;
		g.drawString( m_title, dW/2 - strWidth/2, y );

		int labelFontSize = spaceSize*2;

		// Label size is twice the grid spacing, and anything above 14 jumps to 16.
		if ( labelFontSize > 14 ) {
			labelFontSize = 16;
		}		

		f = new Font( "Dialog", Font.PLAIN, labelFontSize );		
		
		g.setFont( f );
		
		fm = g.getFontMetrics();
		// Left margin fits a three-digit label plus 6 px on each side.
		int xStart = 6 + fm.stringWidth("300") + 6;
		int xWidth = dW - xStart;
		// Three spacings are dropped, then the width is snapped to a whole number of columns.
		xCnt = xWidth / spaceSize - 3;
		xWidth = spaceSize * xCnt;

    	// Stored so updateStatus can scroll and redraw with the same geometry.
    	m_xStart = xStart;
    	m_xWidth = xWidth;
    	m_xCnt = xCnt;
    	m_mSpace = spaceSize;   
    	m_yStart = yStart;
    	m_yHeight = yHeight;
    	m_yCnt = yCnt;

	    // 背景の描画		

		g.setColor( Color.white );
		g.fillRect( xStart-2, yStart-2, xWidth+4, yHeight+4 );
		g.setColor( Color.black );
		g.drawRect( xStart-3, yStart-3, xWidth+6, yHeight+6 );
		
		int fy;
		y = yStart;
		fy = (fm.getAscent()-fm.getDescent())/2;
		
		for ( int i = 0; i <= yCnt; i++ ) {
			if ( i % 2 == 0 )   g.setColor( m_darkLineColor );
			else				g.setColor( m_lineColor );

			int	x;
			x = xStart;

			g.drawLine( x-2, y, x + xWidth+2, y );
			
			if ( i % 2 == 0 ) {
				fm = g.getFontMetrics();
				// Every second line is labelled with (15 - i/2)*range/15, e.g. range 300 labels
				// 300, 280, and so on down to 0.
				String s = Integer.toString( (yCnt/2 - i/2) * m_dispRange / (yCnt/2) );
				strWidth = fm.stringWidth( s );
	        	g.setColor( Color.black );
	        	g.drawString( s, xStart-strWidth-6, y + fy );
			}		
			y = y + spaceSize;
		}

	    y = yStart;
		g.setColor( m_lineColor );

		int	x;

		x = xStart;

		for ( int i = 0; i <= xCnt; i++ ) {
			g.drawLine( x, y-2, x, y+yHeight+2 );
			x += spaceSize;
		}

		int meterNum = m_gMonitor.m_meterNum;

		// plot from the right edge backwards, newest sample first
		x = m_xStart + m_xWidth;
		int idx[] = {m_gaugeMeter[0].getFirst(),0};
		
		
			
		// At most xCnt+1 samples are plotted, stopping early when meter 0's index chain returns
		// -1.
		for ( int j = 0; (idx[0] != -1) && j <= xCnt; j++ ) {
			for ( int i = 0; i<meterNum; i++ ) {
				int vi = m_gaugeMeter[i].getValue(idx[0]); 
				int yf;
				
				// Values of 65530 or more become 0, the no-point marker.
				if ( vi >= 65530 ){
					yf = 0;
				} else{
					yf = m_yStart + m_yHeight - vi * m_yHeight / m_dispRange;
				}				
				g.setColor( m_gaugeMeter[i].m_baseColor );
				// lastY holds the previous pixel row for each meter. A 0 means there is
				// no previous point, so no segment is drawn. At most 16 meters are supported.
				if ( j != 0 && yf != 0 && lastY[i] != 0 ){
					if ( m_gaugeMeter[i].m_displayMode == true){

						for ( int k= 0; k<3; k++ ){
							int y1,y2;

							y1 = yf - 1 + k;
							y2 = lastY[i] - 1 + k;
							if(y1  <  m_yStart) y1 = m_yStart;
							if(y2  <  m_yStart) y2 = m_yStart;

							// Each segment runs from the current, older sample at x to the
							// previous, newer one at x+m_mSpace.
							g.drawLine( x, y1, x+m_mSpace, y2 );
						}
					}	
				}

				lastY[i] = yf;
			}

			// Meter 0 alone advances the index shared by all meters.
			idx[0] = m_gaugeMeter[0].getNext( idx[0] );

			x -= m_mSpace;
		}
	}
	
}

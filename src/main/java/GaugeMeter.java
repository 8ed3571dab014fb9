/*
 * Shows one integer reading in an AWT panel, either as a round dial with a needle or as a
 * scrolling strip chart, and a mouse click switches between the two. setMeterInfo must run first
 * to supply the title, scale edges, colours and arc angles. After that, setValue stores each
 * reading, scaled by 10^m_dNum, in a ring buffer and redraws only the value area. paint rebuilds
 * the whole face or chart from that buffer, walking it newest-first through getFirst and getNext
 * and converting entries with getValue. Temperature meters rebuild their scale from saved original
 * edges whenever the unit changes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Polygon;

class GaugeMeter extends Panel {
    /**
     * One slot always separates the end index from the start, so the ring buffer holds at most 255
     * readings.
     */
    static final int			GAUGE_MAX_HISTORY_NUM		= 256;
    static final Color			GAUGE_COLOR_CIRCLE			= Color.black;
    static final Color			GAUGE_COLOR_TITLE_BACKGROUND= new Color( 0, 64, 255 );
    static final Color			GAUGE_COLOR_BACKGROUND		= Color.lightGray;
    static final Color			GAUGE_COLOR_TITLE			= new Color( 255, 255, 0 );
    static final Color			GAUGE_METER_LINE_COLOR		= Color.gray;

    GaugeMonitor	m_gMonitor= null;
    boolean			m_commStatus= false;
    /**
     * Colours of the five dial bands, one per pair of neighbouring scale edges.
     */
    Color[]			m_colorMeter;
    Color			m_baseColor= Color.gray;
    /**
     * Six scale edges in display units, from [0] at the bottom to [5] at the top; they drive the
     * band arcs, tick labels, needle clamping and chart rows.
     */
    int[]			m_angMeter;
    /**
     * AWT arc angles in degrees, counter-clockwise from three o'clock, where the bottom (m_angLow)
     * and top (m_angHigh) of the scale sit.
     */
    int				m_angLow;
    int				m_angHigh;
    int				m_angStep;
    int				m_dspStep;
    /**
     * Scale span in display units and arc sweep in degrees, both recomputed by setMeterInfo; the
     * needle angle is derived from their ratio.
     */
    int				m_dspRange;
    int				m_meterRange;

    StringBuffer	m_txtTitle;
    /**
     * Reading times 10^m_dNum, already converted to Fahrenheit when that unit is active; 60000 or
     * more hides both the needle and the text.
     */
    int				m_value;
    int				m_dNum= 2;
    int				m_myNum, m_nextNum;
    /**
     * Ring buffer of raw readings: m_hisEnd is the next slot to write, m_hisStart the oldest, and
     * equal indices mean empty.
     */
    int[]			m_hisValue;
    int				m_hisStart= 0;
    int				m_hisEnd= 0;

    int				m_xCenter, m_yCenter, m_rRadius;
    int				m_bWidth, m_bHeight;
    boolean			m_gaugeMode= true;
    boolean			m_displayMode= true;

    boolean			m_multiMeter= false;
    boolean			m_isTemperature= false;
    boolean			m_fahrenheit= false;

    int[]  			m_oldangMeter;
    int[]  			m_oldStep;

    /**
     * Chart geometry is set by the chart branch of paint and reused by the scrolling in drawValue,
     * so paint must have run in chart mode before a scroll lands in the right place.
     */
    int				m_xStart, m_xWidth, m_xCnt, m_yCnt, m_yStart, m_yOffset, m_yHeight;
    int				m_mSpace, m_ySpace;
    /**
     * Bounds of the switch button drawn by drawValue and hit-tested in mouseUp.
     */
    int				m_nX= 0, m_nW= 0, m_nY= 0, m_nH= 0;
    int				m_bShadow, m_bThick;

    public void
    setValue( int value, boolean status ) {
		int i, n= 1;

		// The status also decides whether drawValue shows the needle and number or "???".
		m_commStatus= status;
		for( i= 0; i< m_dNum; i++ ) n*= 10;
		if(m_isTemperature && m_fahrenheit) 
			m_value = value*9/5+32*n;
		else
			m_value= value;

		// The history keeps the unconverted value; getValue converts it later so a unit switch
		// also relabels past readings.
		m_hisValue[m_hisEnd]=value;
		if( ++m_hisEnd >= GAUGE_MAX_HISTORY_NUM ) m_hisEnd= 0;
		// When the write index catches the oldest entry, the oldest is dropped so the buffer stays
		// full rather than looking empty.
		if( m_hisStart == m_hisEnd ) {
			if( ++m_hisStart >= GAUGE_MAX_HISTORY_NUM ) m_hisStart= 0;
		}
		// Draws straight away, outside paint, with a scroll step when in chart mode.
		Graphics g= getGraphics();
		drawValue( g, true  );
		g.dispose();
    }

    private void
    drawValue( Graphics g, boolean scroll ) {
		int	syPos, eyPos, sxPos;
		int	nextNo, n, val, i, no, px, py, ey2, j, val2, dx, dy;
		int r2, x1, y1, x2, y2, ang, ang2, angRange, buff, backStep;
		int r3;
		Polygon p;

		n= 1;
		for( i= 0; i< m_dNum; i++ ) n*= 10;
		angRange = (m_angMeter[5]-m_angMeter[0]);
		if( m_gaugeMode == true ) {
			// Needle length is 9/20 of the radius; the black disc wipes the previous needle before
			// the new one is drawn.
			r2= m_rRadius*9/20;
			x1= m_xCenter-r2;
			y1= m_yCenter-r2;
			g.setColor( GAUGE_COLOR_CIRCLE );
			g.fillOval( x1, y1, r2*2, r2*2 );
			r3= m_rRadius/10;
			x1= m_xCenter-r3;
			y1= m_yCenter-r3;
			g.setColor( Color.white );
			g.fillOval( x1, y1, r3*2, r3*2 );
			// half width of the needle
			ang2 = m_rRadius/30;
			val2 = m_value/n;
	  		// Maps the reading linearly onto the arc: angLow 225, angHigh -45, edges 0..100 and a
	  		// reading of 50 give 225-50*270/100 = 90, straight up.
	  		ang = m_angLow-(val2-m_angMeter[0])*m_meterRange/m_dspRange;
	  		// Readings below the scale park the needle halfway between m_angLow and 270, for
	  		// example 247 when m_angLow is 225.
	  		if( val2 < m_angMeter[0] ) ang = m_angLow+(270-m_angLow)/2;
	  		// Readings above the scale park it past m_angHigh, for example -45-(45/2) = -67 for an
	  		// m_angHigh of -45.
	  		if( val2 > m_angMeter[5] ) ang = m_angHigh - (m_angHigh+90)/2;
	  		x1= m_xCenter+my_cos( r2, ang );
	  		y1= m_yCenter-my_sin( r2, ang );
	  		// The five points form a bar of width 2*ang2 from the centre to the tip, offset
	  		// perpendicular to the needle at both ends; the fill colour is still white from the
	  		// hub.
	  		p= new Polygon();
	  		p.addPoint( x1, y1 );
	  		p.addPoint( x1+my_cos( ang2, ang+90 ), y1-my_sin( ang2, ang+90 ) );
	  		p.addPoint( m_xCenter+my_cos( ang2, ang+90 ), m_yCenter-my_sin( ang2, ang+90 ) );
	  		p.addPoint( m_xCenter+my_cos( ang2, ang-90 ), m_yCenter-my_sin( ang2, ang-90 ) );
	  		p.addPoint( x1+my_cos( ang2, ang-90 ), y1-my_sin( ang2, ang-90 ) );
	  		if( m_value < 60000 && m_commStatus) g.fillPolygon( p );
			// The dial's value box is centred below the hub at 3/4 of the radius wide and 1/4
			// high.
			x1= m_xCenter-m_rRadius*3/8;
			x2= m_rRadius*3/4;
			y2= m_yCenter+m_rRadius*2/3;
			ey2	= m_rRadius/4;
		}
		else {
  			if( scroll == true ) {
				// scroll the graph one step to the left and draw the newest segment
				sxPos= m_xStart+m_mSpace;
				syPos= m_yStart;
				eyPos= m_xWidth-m_mSpace;
				ey2	 = m_yHeight;
	  			// Shifts the plotted area one column (m_mSpace pixels) left; the freed right
	  			// column is then blanked and its grid lines redrawn.
	  			g.copyArea( sxPos, syPos-2, eyPos, ey2+4, -m_mSpace, 0 );
	  			px= m_xStart+m_xWidth - m_mSpace;
	  			ey2	= m_yHeight + 4;
	  			g.setColor( Color.black );
	  			g.fillRect( px, syPos-2, m_mSpace, ey2 );
	  			g.setColor( GAUGE_METER_LINE_COLOR );
	  			g.drawLine( px+m_mSpace, syPos, px+m_mSpace, syPos+m_yHeight );
	  			g.drawLine( px, syPos, px, syPos+m_yHeight );
	  			for( i= 0; i<= m_yCnt ; i++ ) {
	  		    	g.drawLine( px, syPos, px+m_mSpace, syPos );
	  		    	syPos+= m_ySpace;
	  			}
	  			px--;
	  			// Only the newest segment is drawn, from the previous reading on the left to the
	  			// newest on the right.
	  			no= getFirst();
	  			nextNo= getNext( no );
	  			if( no != -1 && nextNo != -1 ) {
	  		    	val= getValue( no );
	  		    	j= 1;
	  		    	// Entries at or above 6500 display units, including the 65535 marker from
	  		    	// getValue, suppress the segment; others are clamped to the scale.
	  		    	if( val < 6500 ) {
	  						if(val>m_angMeter[5])	val=m_angMeter[5];
	  						if(val<m_angMeter[0])	val=m_angMeter[0];
	  						val-= m_angMeter[0];
		  		} else j= 0;
	  		    	ey2= getValue( nextNo );
	  		    	if( ey2 < 6500 ) {
	  						if(ey2>m_angMeter[5])	ey2=m_angMeter[5];
	  						if(ey2<m_angMeter[0])	ey2=m_angMeter[0];
	  						ey2-= m_angMeter[0];
		  		}
		  		else j= 0;
		  		if( j != 0 ) {
						// Converts to a pixel row with the bottom of the chart at the lowest edge:
						// m_yStart 10, m_yHeight 100, span 100 and val 30 give row 80.
						py= m_yStart + m_yHeight - val*m_yHeight/angRange;
						sxPos= m_yStart + m_yHeight - ey2*m_yHeight/angRange;
		      		g.setColor( m_baseColor );
		  			no= 0;
		      		// Three lines one pixel apart make a three-pixel-thick trace.
		      		do {
		      			g.drawLine( px, sxPos-1+no, px+m_mSpace, py-1+no );
					} while( ++no < 3 );						 						
	  			}
	  		}	
			}
			x1= m_xCenter-m_rRadius*3/8;
			x2= m_rRadius*3/4;
			ey2= m_rRadius/4;
			y2= m_yCenter+m_rRadius-ey2;
		}
		g.setColor( Color.lightGray );
		g.fill3DRect( x1, y2, x2, ey2, true );
		// In multi-meter mode a square button with a red circle is drawn in the bottom-right
		// corner, and its bounds are recorded for mouseUp.
		if( m_multiMeter == true ) {
		    dx= m_bWidth -ey2 - m_bShadow - m_bThick -2;
			dy= m_bHeight -ey2 - m_bShadow - m_bThick -2;
			g.fill3DRect( dx, dy, ey2, ey2, true );
			g.setColor( Color.red );
			g.drawArc( dx+ey2/6, dy+ey2/6, ey2*2/3, ey2*2/3, 0, 360 );
			m_nX	= dx;
			m_nY	= dy;
			m_nW	= ey2;
			m_nH	= ey2;
		}
		g.setColor( Color.blue );
		// Font size is 4/5 of the value box height.
		g.setFont( new Font( "Helvetica", Font.BOLD, ey2*4/5 ) );
		// Builds the text as sign, integer part, point, then m_dNum digits of the remainder. Example:
		// m_value 1234, m_dNum 2 gives "12" + "." + "3" + "4" = "12.34"; -5, m_dNum 1 gives "-0.5".
		String valTxt= ( m_value < 0 ? "-" : "" ) + Math.abs( m_value/n );
		if(m_dNum> 0) {
			valTxt += ".";
			buff = 1;
			for(i=0; i<m_dNum; i++)
				buff *= 10;
			backStep = Math.abs( m_value % buff );
			for(i=0; i<m_dNum; i++) {
				buff /= 10;
				valTxt += (backStep/buff);
				backStep %= buff;
			}
		}
		if (m_commStatus == false)  valTxt = "???";
		x1 = m_xCenter;
		y1= y2+ey2/2;
		px= g.getFontMetrics().stringWidth(valTxt);
		py= (	g.getFontMetrics().getAscent() -
				g.getFontMetrics().getDescent() )/2;
		// The same 60000 limit as the needle hides the text entirely.
		if( m_value < 60000  )
				g.drawString( valTxt, x1-px/2, y1+py );
    }

    /**
     * Returns a history entry in whole display units, for example a stored 2534 with m_dNum 2
     * gives 25, or 77 in Fahrenheit ((4561+3200)/100). The unwritten slot at m_hisEnd and stored
     * values above 65000 both yield the marker 65535.
     */
    public int
    getValue( int no ) {
		int n= 1;

		for( int i= 0; i< m_dNum; i++ ) n*= 10;
		if (no == m_hisEnd)  return 65535;
		if (m_hisValue[no] > 65000)  return 65535;
		if(m_isTemperature && m_fahrenheit) 
			return ((m_hisValue[no]*9/5+32*n)/n);
		else
			return( m_hisValue[no]/n );
    }

    /**
     * Only allocates the arrays; m_txtTitle stays null until setMeterInfo runs, so that call must
     * come before the first paint.
     */
    public
    GaugeMeter( GaugeMonitor gMonitor ) {
		m_gMonitor	= gMonitor;
		m_colorMeter= new Color[5];
		m_angMeter	= new int[6];
		m_hisValue	= new int[GAUGE_MAX_HISTORY_NUM];
		m_oldangMeter	= new int[6];
		m_oldStep    = new int[2];
    }

    public void
    paint( Graphics g ) {
		// Twenty-character sample that sets the title font size, independent of the real title
		// length.
		String	titStr= "XXXXXXXXXXXXXXXXXXXX";
		Font	font;
		Dimension dimension;
		int n, sPos, ePos, ePos2, px, py, i, j, ang;
		int startHeight, fontHeight, startWidth, barHeight, titWidth, titHeight;
		int valWidth, valHeight, xPos, yPos;
		int x1, y1, x2, y2, r2, ang2, buff, eYPos, sXPos, no, val, py2, angRange;
		int n2= 0;

		dimension = size();
		m_bWidth = dimension.width;
		m_bHeight = dimension.height;

		// Switching units always starts from the saved m_oldangMeter and m_oldStep copies, so
		// toggling back and forth never compounds rounding. The unit letter sits second to last in
		// the title, so the title needs at least two characters.
		if(m_isTemperature == true) {
			n = m_txtTitle.length();
			if(m_fahrenheit == true) {
				m_txtTitle.setCharAt(n-2, 'F');
				m_angMeter[0] = 30;
				m_angMeter[1] = m_oldangMeter[1]*9/5+32;
				m_angMeter[2] = m_oldangMeter[2]*9/5+32;
				m_angMeter[3] = m_angMeter[4] = m_angMeter[5] = 240;
				m_angStep = 15;
				m_dspStep = 30;
			}
			else {
				m_txtTitle.setCharAt(n-2, 'C');
				for(i=0; i<6; i++) {
					m_angMeter[i] = m_oldangMeter[i];
				}
				m_angStep = m_oldStep[0];
				m_dspStep = m_oldStep[1];
			}
			m_dspRange = m_angMeter[5] - m_angMeter[0];
		}

		// The radius is 13/32 of the smaller side and the bevel width 1/80 of it: a 160x200 panel
		// gives radius 65, sPos 2 and ePos 3, so m_yCenter = 200-65-2-3-3 = 127.
		if( m_bWidth > m_bHeight ) {
			ePos2 = m_bHeight*13/32;
		    sPos = m_bHeight/80;
		}
		else {
			ePos2 = m_bWidth*13/32;

		    sPos = m_bWidth/80;
		}
		m_rRadius = ePos2;
		ePos = sPos+1;
		m_bShadow = sPos;
		m_bThick = ePos;
		m_xCenter = m_bWidth/2;
		m_yCenter = m_bHeight-ePos2-sPos-ePos-ePos;
	    g.setColor( GAUGE_COLOR_BACKGROUND );
	    g.fillRect( 0, 0, m_bWidth, m_bHeight );

	    // Space above the dial available for the title bar, with a starting font size of half that
	    // plus one.
	    px = m_yCenter-ePos2+ePos+sPos;
        py= px/2+1;
		// shrink the title font until the sample text fits the width
		do {
			if(py >= 10)
				font= new Font( "Arial", Font.BOLD, py );
			else
				font= new Font( "Arial", Font.PLAIN, py );
			g.setFont( font );
		} while( g.getFontMetrics().stringWidth( titStr ) >= m_bWidth && --py > 6 );
		barHeight= g.getFontMetrics().getHeight()+(ePos+sPos)*2+4;
		if( px > barHeight ) {
			px = barHeight;
		}
		// The bar takes the space above the dial, limited to the font height plus bevels.
		barHeight= px-(ePos+sPos)*2-4;
		m_yOffset= m_yCenter-ePos2-barHeight-(ePos+sPos)*2;
		if (m_yOffset < 0)  m_yOffset = 0;
		g.setColor( GAUGE_COLOR_TITLE_BACKGROUND );
		g.fillRect( ePos+sPos, m_yOffset+ePos+sPos, m_bWidth-(ePos+sPos)*2, barHeight );
		titWidth= g.getFontMetrics().stringWidth( m_txtTitle.toString() );
		titHeight= (	g.getFontMetrics().getAscent() -
		    		g.getFontMetrics().getDescent() )/2;
		xPos= (m_bWidth-titWidth)/2;
		g.setColor( GAUGE_COLOR_TITLE );

		g.drawString( m_txtTitle.toString(), xPos, m_yOffset+px/2+titHeight-2 );

		// One line per bevel pixel in four shades gives the sunken frame.
		for( i= 0; i< sPos; i++ ) {
			g.setColor( Color.darkGray );
			g.drawLine( ePos+i, m_yOffset+ePos+i, m_bWidth-(ePos+i), m_yOffset+ePos+i );
			g.setColor( Color.gray );
			g.drawLine( ePos+i, m_yOffset+ePos+i, ePos+i, m_bHeight-(ePos+i) );
			g.setColor( Color.white );
			g.drawLine( m_bWidth-(ePos+i), m_bHeight-(ePos+i), ePos+i, m_bHeight-(ePos+i) );
			g.setColor( new Color( 224, 224, 224 ) );
			g.drawLine( m_bWidth-(ePos+i), m_yOffset+ePos+i, m_bWidth-(ePos+i), m_bHeight-(ePos+i) );
		}

		startHeight = m_yCenter-ePos2+2;
		fontHeight = ePos2/5;
		startWidth = m_xCenter-ePos2+2;

		if( fontHeight > 14 ) fontHeight = 14;
		g.setFont( new Font( "Dialog", Font.PLAIN, fontHeight ) );

		if( m_gaugeMode == true ) {
			g.setColor( GAUGE_COLOR_CIRCLE );
			g.fillOval( m_xCenter-ePos2, m_yCenter-ePos2, ePos2*2, ePos2*2 );
		    int meterRange = m_angLow-m_angHigh;
		    angRange = m_angMeter[5] - m_angMeter[0];
		    // Each band sweeps degrees in proportion to its edge span: edges 0,20,...,100 over 270
		    // degrees give five 54-degree bands from 225 down to -45.
		    for( i= 0, ang= m_angLow; i< 5; i++ ) {
			    n= ang;
			    ang -= (m_angMeter[i+1]-m_angMeter[i])*meterRange /
						angRange;
			    g.setColor( m_colorMeter[i] );
			    g.fillArc(  startWidth, startHeight, ePos2*2-3, ePos2*2-3, ang, n-ang );
		    }
		    n= ePos2*2-3;
		    sPos= n/15;
		    g.setColor( GAUGE_COLOR_CIRCLE );
		    // The inner black disc leaves only a coloured ring n/15 wide.
		    g.fillOval( startWidth+sPos, startHeight+sPos, n-sPos*2, n-sPos*2 );
		    g.setColor( Color.white );
		    x1= m_xCenter;
		    y1= m_yCenter;
		    r2= m_rRadius-2;
		    n= (m_angMeter[5]-m_angMeter[0])/m_angStep+1;
		    buff= ang= m_angMeter[0];
		    // Ticks start at edge[0] every m_angStep units; a tick is labelled and drawn longer
		    // only when its value is a multiple of m_dspStep, not an offset from edge[0].
		    for( i= 0; i< n && ang <= m_angMeter[5] ; ang += m_angStep, i++ ) {
				ang2= m_angLow-(ang-buff)*meterRange / angRange;
	    		x2= x1+my_cos( r2, ang2 );
	    		y2= y1-my_sin( r2, ang2 );
				if(ang%m_dspStep==0) {
					eYPos= x1+my_cos( r2-sPos*3/2, ang2 );
					sXPos= y1-my_sin( r2-sPos*3/2, ang2 );
				}
				else {
					eYPos= x1+my_cos( r2-sPos*5/4, ang2 );
					sXPos= y1-my_sin( r2-sPos*5/4, ang2 );
				}		 
	   	    	g.drawLine( x2, y2, eYPos, sXPos );
				if(ang%m_dspStep==0) {
		    		titStr = Integer.toString( ang );
				    titWidth= g.getFontMetrics().stringWidth( titStr );
				    titHeight= ( g.getFontMetrics().getAscent() -
		    				g.getFontMetrics().getDescent() )/2;
				    valHeight = g.getFontMetrics().getHeight()/2 +
					 			g.getFontMetrics().getDescent();
					// place the scale label by the 45 degree sector of the tick
					if (ang2 < 0)  py = -1;
					else py = (ang2+22)/45;
					switch(py) {
					case 0:
							x2 = eYPos-titWidth;
							y2 = sXPos+titHeight;
							break; // case 0 end 
					case 1:
							x2 = eYPos-titWidth;
							y2 = sXPos+valHeight;
							break; // case 1 end
					case 2:
							x2 = eYPos-titWidth/2;
							y2 = sXPos+valHeight;
							break; // case 2 end
					case 3:
							x2 = eYPos;
							y2 = sXPos+valHeight;
							break; // case 3 end
					case 4:
							x2 = eYPos+2;
							y2 = sXPos+titHeight;
							break; // case 4 end
					case 5:
							x2 = eYPos+2;
							y2 = sXPos;
							break; // case 5 end
					case -1:
					case -2:
							x2 = eYPos-titWidth;
							y2 = sXPos;
							break; // case -1 end
					}
			  	    g.drawString( titStr, x2, y2 );
					} // if(ang%m_dspStep==0) end
		    } // for(i=0,...) end
		} else {
		    g.setColor( Color.black );
		    titWidth= g.getFontMetrics().stringWidth( "XXXXX" );
		    sXPos = m_yCenter-ePos2+2;
		    py = m_bWidth-titWidth*5/4;
		    yPos = ePos2*5/3;
		    // One chart row per label step, doubled when fewer than four: span 100 with step 50
		    // gives 2, then 4 rows.
		    valWidth = (m_angMeter[5]-m_angMeter[0]) / m_dspStep;
		    valHeight = m_angMeter[5]-m_angMeter[0];
		    if( valWidth < 4 )	{
			valWidth *= 2;
		    }
		    // Row height is truncated, so m_yHeight is an exact multiple of it and may fall short
		    // of yPos.
		    m_ySpace = yPos/valWidth;
		    m_yHeight = m_ySpace * ( m_yCnt= valWidth );
		    m_yStart= sXPos;
		    // Label step per row, for example 100/4 = 25, counted down from the top edge.
		    i = (m_angMeter[5]-m_angMeter[0]) / m_yCnt;

		    // Columns are 8 pixels wide, and as many as fit the width to the right of the label
		    // margin are used.
		    m_mSpace= 8;
		    m_xStart= titWidth;
		    m_xCnt  = py/m_mSpace;
		    m_xWidth= m_xCnt*m_mSpace;
	  		g.fillRect( m_xStart-2, m_yStart-2, m_xWidth+4, m_yHeight+4 );
  			sXPos= m_yStart;
	  		titHeight= (	g.getFontMetrics().getAscent() -
	  		 	    	g.getFontMetrics().getDescent() )/2;
    			for( no= 0; no<= m_yCnt ; no++ ) {
	  			g.setColor( GAUGE_METER_LINE_COLOR );
	  		    g.drawLine( m_xStart, sXPos, m_xStart+m_xWidth, sXPos );
	  		    titStr= Integer.toString( m_angMeter[5]-no*i );
	  		    titWidth= g.getFontMetrics().stringWidth( titStr );
		  	    g.setColor( Color.black );
	  		    g.drawString( titStr, m_xStart-titWidth-5, sXPos+titHeight );
		  	    sXPos+= m_ySpace;
	  		}
	  		g.setColor( GAUGE_METER_LINE_COLOR );
    			sXPos= m_xStart;
    			for( no= 0; no<= m_xCnt ; no++ ) {
				g.drawLine( sXPos, m_yStart, sXPos, m_yStart+m_yHeight );
				sXPos+= m_mSpace;
	  		}
	    // draw the history from the newest value at the right edge to the left
	    py= m_xStart+m_xWidth;
	    no= getFirst();
	    sXPos = valHeight;
	    i= 0;
	    while( no != -1 && i <= m_xCnt ) {
			val= getValue( no );
			if( val < 6500 ) {
		    		if(val>m_angMeter[5])	val=m_angMeter[5];
		    		if(val<m_angMeter[0])	val=m_angMeter[0];
		    		val -= m_angMeter[0];
				py2= m_yStart+m_yHeight-val*m_yHeight/sXPos;
	    		}
	    		else {
				py2= 0;
	    		}
	            	g.setColor( m_baseColor );
	     	    j= 0;
	            // n2 holds the previous (newer) point's row, and 0 marks a missing point, so
	            // segments join only two valid points and none is drawn on the first pass.
	            if( m_bWidth != 0 && py2 != 0 && n2 != 0 ) {
					do {
	    		    	g.drawLine( py, py2-1+j, py+m_mSpace, n2-1+j );
					} while( ++j < 3 );
	            } 
			n2= py2;
			py -= m_mSpace;
			no= getNext( no );
			i++;
		} // while(...) end
	} // else end

	// The needle or value box is always drawn last, over the freshly painted face.
	drawValue( g, false );
    }

    public boolean
    mouseUp( Event ev, int x, int y ) {
	// A click inside the switch button asks the monitor to change meters; anywhere else toggles
	// between dial and chart.
	if( m_multiMeter == true ) {
	    	if( x>= m_nX && x<= m_nX + m_nW &&
		y>= m_nY && y<= m_nY + m_nH )  
		{
		m_gMonitor.chgMeter( m_myNum, m_nextNum );
	    	}
	    	else m_gaugeMode= !m_gaugeMode;
	}
	else m_gaugeMode= !m_gaugeMode;
	repaint();
	return( true );
    }

    // steps backwards through the history ring buffer, -1 past the oldest entry
    public int
    getNext( int no ) {
	if( no == m_hisStart ) return( -1 );
	// Also stops at slot 0 when the oldest entry is there, instead of wrapping to the top.
	if( no == 0 && m_hisStart == 0 ) return( -1 );
	return( no == 0 ? GAUGE_MAX_HISTORY_NUM-1: no-1 );
    }

    public void
    clearHisData() {
	// Empties the buffer by making the indices equal; stored values are left in place but become
	// unreachable.
	m_hisEnd= m_hisStart= 0;
    }

    public int
    getFirst() {
	if( m_hisStart == m_hisEnd ) return( -1 );
	// The newest entry is the slot just before m_hisEnd, wrapping from 0 to 255.
	return( m_hisEnd ==0 ? GAUGE_MAX_HISTORY_NUM-1: m_hisEnd-1 );
    }

    public void
    setMeterInfo( 	boolean temperature, boolean fahrenheit,
    				StringBuffer title, int type, int myNum, int nextNum, 
			int decimals, int[] edge, Color base, Color[] color,
			int angLow, int angHigh, int tickStep, int labelStep ) {
    	int i;

    	m_txtTitle    = title;
    	// Only type 1 enables the multi-meter switch button.
    	if( type == 1 ) m_multiMeter= true;
    	else m_multiMeter= false;
    	m_myNum   = myNum;
    	m_nextNum = nextNum;
    	m_dNum    = decimals;
    	// Copies element by element, so edge needs at least six entries and color at least five.
    	for( i= 0; i< 6; i++ ) m_angMeter[i]= edge[i];
    	for( i= 0; i< 5 ; i++ ) m_colorMeter[i]= color[i];
    	m_baseColor = base;
    	m_angLow    = angLow;
    	m_angHigh   = angHigh;
    	m_angStep   = tickStep;
    	m_dspStep   = labelStep;

		for(i=0; i<6; i++)
			m_oldangMeter[i] = edge[i];
		m_oldStep[0] = m_angStep;  
		m_oldStep[1] = m_dspStep;

		// A Fahrenheit meter starts on a fixed 30..240 scale with steps of 15 and 30; edges 3 to 5
		// all equal 240, leaving the last two bands empty. Other combinations leave
		// m_isTemperature as it was.
		if( temperature && fahrenheit ) {
			m_isTemperature = true;
			m_fahrenheit = fahrenheit;
			m_angMeter[0] = 30;
			m_angMeter[1] = m_oldangMeter[1]*9/5+32;
			m_angMeter[2] = m_oldangMeter[2]*9/5+32;
			m_angMeter[3] = m_angMeter[4] = m_angMeter[5] = 240;
			m_angStep = 15;
			m_dspStep = 30;
		}
		// Computed after any Fahrenheit rewrite so the span matches the edges in use.
		m_meterRange = m_angLow - m_angHigh;
		m_dspRange = m_angMeter[5] - m_angMeter[0];
    }

	/**
	 * Rounds half away from zero, for example limit 65 at 60 degrees gives 32.5, which becomes 33.
	 */
	protected int
	my_cos( int limit, int ang ) {
		double value;
		
		value = limit * Math.cos(ang * Math.PI / 180);
		if( value >= 0 ) {
			value += 0.5;
		}
		else {
			value -= 0.5;
		}
		return (int)value;
	}
	
	public void
	setTemperatureType(boolean fahrenheit) {
		// Only records the unit; paint rewrites the title letter and scale edges on the next
		// repaint.
		m_isTemperature = true;
		m_fahrenheit = fahrenheit;
		repaint();
	}

	/**
	 * Rounds the same way as my_cos; callers subtract the result because AWT rows grow downward.
	 */
	protected int
	my_sin( int limit, int ang ) {
		double value;

		value = limit * Math.sin(ang * Math.PI / 180);
		if ( value >= 0 ) {
			value += 0.5;
		}
		else {
			value -= 0.5;
		}
		return (int)value;
	}
}

/*
 * Stacks the tool panel (80 px) at the top, the monitor in the middle and the alarm panel at the
 * bottom, sizing them in doLayout.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

//===============================================================
// [GaugePanel] 

public class GaugePanel extends Panel {
	GaugeTool	m_gTool;
	GaugeMonitor	m_gMonitor;
	GaugeAlarm	m_gAlarm;

	//===============================================================
	// CONSTRUCTOR

	public GaugePanel( GaugeTool gTool, GaugeMonitor gMonitor, GaugeAlarm gAlarm ) {
		super();
		m_gTool = gTool;
		m_gMonitor = gMonitor;
		m_gAlarm = gAlarm;

		setLayout( new BorderLayout() );
		add( "North", m_gTool );
		add( "Center", m_gMonitor );
		add( "South", m_gAlarm );
	}

	//===============================================================
	// doLayout()

	public void doLayout() {
		Dimension d = size();
		int dW = d.width;
		int dH = d.height;

		int hTool = 80;
		int hAlarm = 50;
		int hMonitor = dH-hTool-hAlarm;  

		// Monitor height is capped at two thirds of the width and the alarm panel takes the rest;
		// e.g. 600x700 gives monitor 400 and alarm 220 instead of 570 and 50.
		if ( hMonitor/2 > dW/3 ) {
			hMonitor = dW*2/3; 
			hAlarm = dH-hTool-hMonitor;
		}	

		m_gTool.reshape( 0, 0, dW, hTool );
		m_gMonitor.reshape( 0, hTool, dW, hMonitor );
		m_gAlarm.reshape( 0, hTool+hMonitor, dW, hAlarm );
	}
}

/*
 * Main gauge window. The constructor loads the icon images, builds the toolbar, monitor and alarm
 * panels, reads the settings file named by the applet's "file" parameter, shows the frame and
 * creates a hidden poll-rate window. On its thread, run sleeps for the poll-rate window's interval
 * and then calls updateParameters. That method reads the data file named on the settings file's
 * first line and passes status flags to the toolbar, readings to the meters, and new events to the
 * alarm list and a warning popup. LoadEntryInformation has to run before pollRateCreate and before
 * polling starts, because those steps use the m_pollRate and m_fileData values it sets.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

class GaugeFrame extends Frame implements Runnable {

	/**
	 * Image names resolved against the applet code base by loadImage, in the same order as
	 * m_iconImages.
	 */
	static final String GAUGE_ICON_IMAGES[] = {"gauge.gif", "run.gif", "warning.gif",
						  "exit.gif", "nowarning.gif"};
	/**
	 * Action strings that handleEvent matches against a button event's argument.
	 */
	static final String GAUGE_ICON_NAME[] = {"Mode", "Poll", "Warn", "Exit", "Close"};
	/**
	 * Action string that handleEvent answers by hiding the poll-rate window.
	 */
	static final String GAUGE_POLLRATE_EXIT = "PollExit";
	GaugeTool	m_gaugeTool;
	GaugeMonitor	        m_gaugeMonitor;
	GaugeAlarm	        m_gaugeAlarm;
	GaugePollRate           m_pRateWin;
	GaugeWarning            m_pwWarning;

	/**
	 * True while the poll-rate window is shown; pollRateChange keeps it in step with show and
	 * hide.
	 */
	boolean 		m_pwActive = false;

	Image	        m_iconImages[];
	Dimension	m_dScreen;
	Gauge               m_myApp;
	boolean 		m_warnDisplay;

	String			m_fileData;
	/**
	 * Highest event number seen so far; only events numbered above it reach the alarm list.
	 */
	int 			m_lastWarning = 0;
	String			m_txtName;
	String			m_txtTitle;
	/**
	 * Poll interval in milliseconds, read from the settings file.
	 */
	int			m_pollRate;
	int			m_meterArray[];
	String			m_entry;
	Thread		        m_thApplet;
	boolean			m_fahrenheit;

	public GaugeFrame(Gauge myApp) {
		
		m_myApp = myApp;

		m_meterArray = new int[12];  

		m_iconImages = new Image[5];

		loadImage();

		m_gaugeTool    = new GaugeTool(this, m_iconImages);
		m_gaugeMonitor = new GaugeMonitor(this);
		m_gaugeAlarm   = new GaugeAlarm();

		// Reads settings before the left panel is refreshed and before pollRateCreate uses
		// m_pollRate.
		LoadEntryInformation();

		m_gaugeMonitor.m_gaugeLeft.updateInfo();

		setLayout(new BorderLayout());
		add("Center", new GaugePanel(m_gaugeTool, m_gaugeMonitor, m_gaugeAlarm));
		m_dScreen = Toolkit.getDefaultToolkit().getScreenSize();
		resize(600, 440);
		show();
		pollRateCreate();
	}

	private void warningMessage(String s1, String s2) {

		int              x;
		int              y;
		Dimension	 d;
	
		// No popup appears while toolbar icon 2 is toggled off.
		if (m_gaugeTool.m_gaugeIcon[2].m_myStatus == false) {
			return;
		}
		// Only one warning popup is kept; an earlier one is closed first.
		if (m_pwWarning != null) {
			m_pwWarning.dispose();
		}

		Point p = location();
		d = size();
		// Aims at the frame's centre; e.g. a 600 by 440 frame at (100,50) gives x=200, y=170.
		x = p.x + d.width/2 - 200;
		y = p.y + d.height/2 - 100;

		m_pwWarning = new GaugeWarning();
		
		m_pwWarning.setMessage(s1, s2);

		// If the 500 by 170 popup would run past the screen's right or bottom edge, it is centred
		// on the screen instead, e.g. x=262, y=299 on a 1024 by 768 screen.
		if ((x + 500 > m_dScreen.width) || (y + 170 > m_dScreen.height)) {
			x = m_dScreen.width/2 - 250;
			y = m_dScreen.height/2 - 85;
		}
		// Clamps to the top-left corner so the popup never starts off screen.
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		m_pwWarning.reshape(x, y, 500, 170);
		m_pwWarning.show();
	}

	public void updateParameters() {

		URL	 url;
		URLConnection connection = null;
		
		String	 line;
		DataInputStream  in = null;
		boolean  commStatus;
		boolean  info[] = new boolean[5];
		int 	 value;
		String 	 dateText;
		String 	 warningDate;
		String 	 warningDetail;

		try {
			// The data file path comes from the settings file and is resolved against the code
			// base; caching is off so each poll reads fresh data.
			url = new URL(m_myApp.getCodeBase(), m_fileData);
			connection = url.openConnection();
			connection.setUseCaches(false);
			in = new DataInputStream(connection.getInputStream());
			line = in.readLine();

			// First line: comm flag, five status flags (0 means true), then a temperature unit
			// code where 1 selects Celsius.
			StringTokenizer      t1   = new StringTokenizer(line, ",");
			value = Integer.valueOf(t1.nextToken()).intValue();
			// As with the status flags, zero sets commStatus true; it goes to every meter's
			// setValue and to the toolbar.
			if (value == 0) {
				commStatus = true;
			} else {
				commStatus = false;
			}

			int j = 0;
			do {
				value = Integer.valueOf(t1.nextToken()).intValue();
				if (value == 0) {
					info[j] = true;
				} else {
					info[j] = false;
				}
				j++;
			} while (j < 5);

			value = Integer.valueOf(t1.nextToken()).intValue();						
			if (value == 1) {
				m_fahrenheit = false;
			} else {
				m_fahrenheit = true;
			}

			// The temperature meter is index 4 when 8 or 11 meters are configured and index 2 when
			// 6 are, matching the indices LoadEntryInformation uses for titles.
			if ((m_gaugeMonitor.m_meterNum == 8)||(m_gaugeMonitor.m_meterNum == 11)) {
				m_gaugeMonitor.m_gaugeMeter[4].setTemperatureType(m_fahrenheit);
				m_gaugeMonitor.m_gaugeLeft.mySetLabel(4, m_fahrenheit);
			}
			if (m_gaugeMonitor.m_meterNum == 6) {
				m_gaugeMonitor.m_gaugeMeter[2].setTemperatureType(m_fahrenheit);
				m_gaugeMonitor.m_gaugeLeft.mySetLabel(2, m_fahrenheit);
		    }
			line = in.readLine();						
			StringTokenizer t2 = new StringTokenizer(line, ",");	
			// Second line starts with the date box text, then one reading per configured meter.
			dateText  = t2.nextToken();			
			
			// Reads one number per configured meter; a missing or non-numeric token ends this poll
			// in the catch, leaving the meters before it already updated.
			for (int i=0; i<m_gaugeMonitor.m_meterNum; i++) {
				value = Integer.valueOf(t2.nextToken()).intValue();
				m_gaugeMonitor.m_gaugeMeter[i].setValue(value, commStatus);
			}
			
			warningDate    = " ";
			warningDetail  = " ";
			// Saved so the popup is shown only when this poll raised m_lastWarning.
			int previousWarning = m_lastWarning;

			// Event lines are number, date and detail until a line reading EndOfEvents; lower or
			// equal numbers are skipped, so resent events are not listed twice. E.g. with
			// m_lastWarning 7, events 6, 8 and 9 add 8 and 9 and leave it at 9.
			while (true) {				
				line = in.readLine();
				StringTokenizer t3 = new StringTokenizer(line, ",");
		 	    if (line.equals("EndOfEvents")) {
					break;
				}
				value = Integer.valueOf(t3.nextToken()).intValue();
   				if (value > m_lastWarning) {
					m_lastWarning = value;
					warningDate = t3.nextToken();
					warningDetail = t3.nextToken();	
					m_gaugeAlarm.updateList(warningDate + "  " + warningDetail);
				}
			}
			// The popup shows only the date and detail of the last new event.
			if (previousWarning != m_lastWarning) {
				warningMessage(warningDate, warningDetail);
			}
			
			m_gaugeTool.updateStatus(info, commStatus, dateText);
			// The right-hand status panel is refreshed only outside gauge mode.
			if (!m_gaugeMonitor.m_gaugeMode) {
				m_gaugeMonitor.m_gaugeRight.updateStatus();
			}
		}
		catch (Exception f) {
			// Any read or parse failure is printed and the rest of this poll is skipped; run tries
			// again after its next sleep.
			System.out.println(f);
		}
		finally {
			closeStream(in);
		}
  	}

	// Closes a settings or data file stream on every way out of its read.
	private void closeStream(DataInputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		}
		catch (Exception e) {
		}
	}

	private void loadImage() {

   		MediaTracker	mediatracker[] = new MediaTracker[5];
		int     	i = 0; 

		// Each image is registered with its own tracker under ID 0, but nothing waits on it, so
		// images may still be loading when GaugeTool receives the array.
		do {
			mediatracker[i] = new MediaTracker(this);
			m_iconImages[i] = m_myApp.getImage(m_myApp.getCodeBase(), GAUGE_ICON_IMAGES[i]);  
			mediatracker[i].addImage(m_iconImages[i], 0); 
			i++;
		} while(i < 5);
	}

   	public void start() {

   	}

    public void stopProc() {

        // Closes both child windows, then Gauge stops the polling thread; m_pRateWin must already
        // exist, which the constructor ensures.
        if (m_pwWarning != null) {
			m_pwWarning.dispose();
		}

		m_pRateWin.dispose();
		m_myApp.stopProc();
    }

	private void pollRateChange(boolean status) {

		// true shows the window, or only raises it if it is already up; false hides it only when
		// it is shown.
		if (status) {
			if (m_pwActive) {
				m_pRateWin.toFront();
			} else {
				m_pwActive = true;
				m_pRateWin.show();
			}
		} else {
			if (m_pwActive) {
				m_pRateWin.hide();
				m_pwActive = false;
			}
		}
	}

	public void run() {

		while (true) {
			try {
				// The interval is read from the poll-rate window on every pass, so a change there
				// applies from the next sleep; a rate of 5 sleeps 5000 ms.
				Thread.sleep(m_pRateWin.m_pollRate*1000);
				updateParameters();
			}
			catch(Exception e) {
			}
		}
    }

	private void pollRateCreate() {

		int 		x;
		int 		y;
		Dimension	d;
	
		Point p = location();

		d = size();
		// Centres a 400 by 250 window on the frame, using the same offsets as warningMessage.
		x = p.x + d.width/2 - 200;
		y = p.y + d.height/2 - 100;
		
		m_pRateWin = new GaugePollRate(this);
		// Turns milliseconds back into seconds for both the live and the edited rate; a settings
		// value of 10 gives m_pollRate 10000 and a window rate of 10.
		m_pRateWin.m_pollRate = m_pRateWin.m_pollRateTemp = m_pollRate / 1000;
		m_pRateWin.reshape(x, y, 400, 250);
		// Starts hidden; m_pwActive stays false until pollRateChange(true).
		m_pRateWin.hide();
	}

	public boolean handleEvent(Event x) {

		switch (x.id) {
		// Closing the frame disposes it and shuts down the child windows and the polling thread.
		case Event.WINDOW_DESTROY:
			dispose();
			stopProc();
			return true;

		case Event.ACTION_EVENT:
			if (x.target instanceof Button) {
				
				// Mode copies the toggled state of icon 0 into the monitor's gauge mode, then
				// redraws the monitor.
				if (x.arg.equals(GAUGE_ICON_NAME[0])) {
					m_gaugeMonitor.m_gaugeMode = m_gaugeTool.m_gaugeIcon[0].m_myStatus;
					m_gaugeMonitor.repaint();
					return true;
				}
				if (x.arg.equals(GAUGE_ICON_NAME[1])) {
					// Poll opens the rate window and sets its icon back on whatever its toggled
					// state was.
					pollRateChange(true);
					m_gaugeTool.m_gaugeIcon[1].setIconStatus(true);
					return true;
				}
				// Warn is consumed with no action here; warningMessage reads its toggled state.
				if (x.arg.equals(GAUGE_ICON_NAME[2])) {
					return true;
				}
				if (x.arg.equals(GAUGE_ICON_NAME[3])) {
					dispose();
					stopProc();
					return true;
				}				
				// Close, forwarded by the monitor, returns to gauge mode and sets the mode icon on
				// to match.
				if (x.arg.equals(GAUGE_ICON_NAME[4])) {
					m_gaugeMonitor.m_gaugeMode = true;
					m_gaugeMonitor.repaint();
					m_gaugeTool.m_gaugeIcon[0].setIconStatus(true);
					return true;
				}
				if (x.arg.equals(GAUGE_POLLRATE_EXIT)) {
					pollRateChange(false);
					return true;
				}
			}
		}
		return super.handleEvent(x);
	}

	private void LoadEntryInformation() {
		
		URL	 url;
		URLConnection connection = null;
		String	 line;
		int     	 i, n;
		DataInputStream  in = null;

		int 		 rgb[] = new int[3];
		int		 edges[] = new int[6];
		int 		 type;  
		int 		 slot;
		int 		 next;
		StringBuffer 	 title;
		int 		 decimals;
		int 		 tickStep;
		int 		 labelStep;
		Color		 baseColor;  
		Color		 bandColors[] = new Color[5];  
		String		 unit;
		int 		 angLow;
		int 		 angHigh;
		int 		 titleLength;

		try {
			// The settings file's first three lines are the data file path, a name and the window
			// title shown with the host.
			m_entry	= m_myApp.getParameter("file");
			url 	= new URL(m_myApp.getCodeBase(), m_entry);
			connection = url.openConnection();
			connection.setUseCaches(false);
			in = new DataInputStream(connection.getInputStream());
			m_fileData = in.readLine();
			m_txtName  = in.readLine();
			m_txtTitle = in.readLine();
			setTitle(m_txtTitle + " [" + url.getHost() + "]");
			line = in.readLine();
			// Fourth line: poll seconds, unit letter (C for Celsius), three rated voltages, meter
			// count, display slot count, then that many meter indices, one per display slot.
			StringTokenizer t1 = new StringTokenizer(line, ",");
			
			// Stored in milliseconds; pollRateCreate starts the poll window, which run() reads, at it.
			m_pollRate = Integer.valueOf(t1.nextToken()).intValue() * 1000;
			unit = t1.nextToken();
			if (unit.equals("C")) {
				m_fahrenheit = false;
			} else {
				m_fahrenheit = true;
			}

			m_gaugeMonitor.m_gaugeRight.m_ratedInputV = Integer.valueOf(t1.nextToken());
			m_gaugeMonitor.m_gaugeRight.m_ratedOutputV = Integer.valueOf(t1.nextToken());
			m_gaugeMonitor.m_gaugeRight.m_ratedBatteryV = Integer.valueOf(t1.nextToken());
			m_gaugeMonitor.m_meterNum = Integer.valueOf(t1.nextToken());

			m_gaugeMonitor.m_gaugeNum = Integer.valueOf(t1.nextToken());
			// In gauge mode, GaugeMonitor.paint reads the first six m_mDisplay entries.
			for (i = 0; i < m_gaugeMonitor.m_gaugeNum; i++) {
				m_gaugeMonitor.m_mDisplay[i] = Integer.valueOf(t1.nextToken());
			}

			line = in.readLine();
			StringTokenizer t2 = new StringTokenizer(line, ",");

			// Fifth line: low and high angles shared by every meter.
			angLow = Integer.valueOf(t2.nextToken()).intValue();
			angHigh = Integer.valueOf(t2.nextToken()).intValue();
			// One line per meter with 31 tokens: type, slot, next, title, decimals, six edges,
			// tick and label steps, a base RGB colour and five band RGB colours.
			for (n = 0; n < m_gaugeMonitor.m_meterNum; n++) {
				line = in.readLine();
				StringTokenizer t = new StringTokenizer(line, ",");
				type = Integer.valueOf(t.nextToken()).intValue();
				slot = Integer.valueOf(t.nextToken()).intValue();
				next = Integer.valueOf(t.nextToken()).intValue();  
				title = new StringBuffer(t.nextToken());
				decimals = Integer.valueOf(t.nextToken()).intValue();
				i = 0;
				do {
					edges[i] = Integer.valueOf(t.nextToken()).intValue();
					i++;
				}while(i<6);
				tickStep = Integer.valueOf(t.nextToken()).intValue();
				labelStep = Integer.valueOf(t.nextToken()).intValue();
				i = 0;
				do {
					rgb[i] = Integer.valueOf(t.nextToken()).intValue();
					i++;
				} while (i<3);
				// Colour components outside 0 to 255 make Color throw, which ends the settings
				// read in the catch.
				baseColor = new Color(rgb[0], rgb[1], rgb[2]);
				i=0;
				do {
					int j = 0;
					do {  
					   	rgb[j] = Integer.valueOf(t.nextToken()).intValue();  
						j++;
					} while (j<3);
				   	bandColors[i] = new Color(rgb[0], rgb[1], rgb[2]);
				   	i++;
				} while (i<5);
				   
				titleLength = title.length();
				// The temperature meter gets the temperature flag: index 4 with 8 or 11 meters in
				// either unit, index 2 with 6 meters only in Fahrenheit. In Fahrenheit the
				// second-to-last title character becomes F, so "Temp(C)" becomes "Temp(F)".
				if (((m_fahrenheit)&&(n==2)&&(m_gaugeMonitor.m_meterNum==6))||((n==4)&&((m_gaugeMonitor.m_meterNum==8)||(m_gaugeMonitor.m_meterNum==11)))) {
		    		if (m_fahrenheit) {
						title.setCharAt(titleLength-2, 'F');
		    		}
		    		// The same edges and bandColors arrays are refilled for every meter line and
		    		// passed to each call.
		    		m_gaugeMonitor.m_gaugeMeter[n].setMeterInfo(true, m_fahrenheit, title, type, slot, next, decimals,
		    		edges, baseColor, bandColors, angLow, angHigh, tickStep, labelStep);
				} else {
			    	m_gaugeMonitor.m_gaugeMeter[n].setMeterInfo(false, false, title, type, slot,next, decimals,
			    	edges, baseColor, bandColors, angLow, angHigh, tickStep, labelStep);
				}
			}		
		}
		catch (Exception e) {
			// A failure leaves the remaining meters without settings; the frame is still built.
			System.out.println(e); 
		}
		finally {
			closeStream(in);
		}
	}
}

/*
 * Drives the monitor end to end through GaugeHost. Each test starts Gauge on the shipped settings
 * with a chosen poll rate and stops the poll thread. It then feeds data files, clicks and action
 * events by hand and checks fields of the frame, meters, toolbar, poll-rate window and alarm list.
 * A new host is built for each test and closed after it, so no state carries from one test to the
 * next.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One short test for each job of the monitor, through Gauge.init() as the host starts it. */
class GaugeJobsTest {

	/**
	 * The status line the tests treat as normal; the unit test below shows that its last field of
	 * 1 keeps Celsius while 0 switches to Fahrenheit.
	 */
	static final String NORMAL = "0,0,0,0,0,0,1";

	GaugeHost m_host;

	/**
	 * Polling is stopped before returning, so only the test's own poll calls change the display;
	 * the exit test builds its host directly because it needs the thread alive.
	 */
	GaugeFrame start(int pollRate) throws Exception {
		m_host = new GaugeHost(pollRate);
		m_host.stopPolling();
		return m_host.m_frame;
	}

	@AfterEach
	void close() {
		// The field stays null when the host constructor threw, and then there is nothing to
		// close.
		if (m_host != null) {
			m_host.close();
		}
	}

	@Test
	void startReadsTheSettingsAndOpensTheMonitor() throws Exception {
		GaugeFrame f = start(5);
		assertEquals("UPS Monitor [localhost]", f.getTitle());
		assertTrue(f.isShowing());
		assertEquals(600, f.size().width);
		assertEquals(440, f.size().height);
		assertEquals("gauge.dat", f.m_fileData);
		assertEquals(4, f.m_gaugeTool.m_gaugeIcon.length);
		GaugeMonitor m = f.m_gaugeMonitor;
		assertEquals(8, m.m_meterNum);
		assertEquals("Input Voltage(V)", m.m_gaugeMeter[0].m_txtTitle.toString());
		assertEquals("Temperature(C)", m.m_gaugeMeter[4].m_txtTitle.toString());
		assertEquals("Capacity(%)", m.m_gaugeLeft.m_ucb[7].getLabel());
		// The first six display slots show meters 0 to 5 in order; slot 5 holds the multi-meter,
		// whose next meter is 6.
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5}, java.util.Arrays.copyOf(m.m_mDisplay, 6));
		assertTrue(m.m_gaugeMeter[5].m_multiMeter);
		assertEquals(6, m.m_gaugeMeter[5].m_nextNum);
	}

	@Test
	void configuredPollRateReachesThePollRateWindow() throws Exception {
		GaugeFrame f = start(30);
		GaugePollRate w = f.m_pRateWin;
		assertEquals(30, w.m_pollRate);
		assertEquals(30, w.m_pollRateTemp);
		// Icon 1 opens the window. Pressing at m_x + 30 - m_xStart hits the knob where rate 30
		// sits, and the drag shows one pixel per second: x offset 90 gives 90 + m_xStart.
		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[1], 5, 5);
		assertTrue(w.mouseDown(null, w.m_x + 30 - w.m_xStart, w.m_y));
		w.mouseDrag(null, w.m_x + 90, w.m_y);
		assertEquals(90 + w.m_xStart, w.m_pollRateTemp);
		// Cancel drops the dragged value and restores both fields to 30.
		GaugeHost.action(w.m_btnCancel, "Cancel");
		assertEquals(30, w.m_pollRate);
		assertEquals(30, w.m_pollRateTemp);
		assertFalse(w.isShowing());
	}

	@Test
	void pollFillsMetersToolbarEventsAndNotification() throws Exception {
		GaugeFrame f = start(5);
		// Each data file is a status line, a date line with the eight readings, the event lines
		// and an EndOfEvents marker.
		m_host.poll(NORMAL, "Mon 10:00," + GaugeHost.READINGS,
				"1,d1,UPS started", "2,d2,Self test passed", "EndOfEvents");
		GaugeMeter in = f.m_gaugeMonitor.m_gaugeMeter[0];
		assertEquals(1200, in.m_value);
		assertTrue(in.m_commStatus);
		assertEquals(100, f.m_gaugeMonitor.m_gaugeMeter[7].m_value);
		assertEquals("Mon 10:00", f.m_gaugeTool.m_txtDate);
		assertArrayEquals(new boolean[] {true, true, true, true, true, true}, f.m_gaugeTool.m_statusFlags);
		assertEquals(2, f.m_gaugeAlarm.m_list.countItems());
		// The notification holds the newest event, with its second field as the message and its
		// third as the text.
		assertEquals("d2", f.m_pwWarning.m_sMessage);
		assertEquals("Self test passed", f.m_pwWarning.m_s1Message);

		// The second poll repeats the earlier events and adds one, so the list grows to three, and
		// a nonzero second status field clears flag 0.
		m_host.poll("0,1,0,0,0,0,1", "Mon 10:05,1000,1195,545,35,235,600,600,100",
				"1,d1,UPS started", "2,d2,Self test passed", "3,d3,AC failure", "EndOfEvents");
		assertEquals(1000, in.m_value);
		assertEquals("Mon 10:05", f.m_gaugeTool.m_txtDate);
		assertFalse(f.m_gaugeTool.m_statusFlags[0]);
		assertTrue(f.m_gaugeTool.m_statusFlags[1]);
		assertEquals(3, f.m_gaugeAlarm.m_list.countItems());
		assertEquals("d3  AC failure", f.m_gaugeAlarm.m_list.getItem(2));
		assertEquals("AC failure", f.m_pwWarning.m_s1Message);
		assertTrue(f.m_pwWarning.isShowing());
	}

	@Test
	void pollShowsSubZeroReadingsWithOneSign() throws Exception {
		GaugeMeter t = start(5).m_gaugeMonitor.m_gaugeMeter[4];
		// The fifth reading is in tenths of a degree: -53 draws as -5.3 and -5 as -0.5, so the
		// sign is kept even when the whole part is zero.
		m_host.poll(NORMAL, "x,1200,1195,545,35,-53,600,600,100", "EndOfEvents");
		assertTrue(GaugeHost.drawnText(t).contains("-5.3"));
		m_host.poll(NORMAL, "x,1200,1195,545,35,-5,600,600,100", "EndOfEvents");
		assertTrue(GaugeHost.drawnText(t).contains("-0.5"));
	}

	@Test
	void temperatureUnitSwitchesScaleAndLabel() throws Exception {
		GaugeFrame f = start(5);
		GaugeMeter t = f.m_gaugeMonitor.m_gaugeMeter[4];
		// A last status field of 0 selects Fahrenheit. 235 tenths is 23.5 C, which becomes 23.5 *
		// 9 / 5 + 32 = 74.3 F, held as 743, and the scale point at index 5 moves from 60 to 240.
		m_host.poll("0,0,0,0,0,0,0", "x," + GaugeHost.READINGS, "EndOfEvents");
		assertEquals("Temperature (degF)", f.m_gaugeMonitor.m_gaugeLeft.m_ucb[4].getLabel());
		assertEquals(743, t.m_value);
		assertEquals("Temperature(F)", t.m_txtTitle.toString());
		assertEquals(240, t.m_angMeter[5]);

		m_host.poll(NORMAL, "x," + GaugeHost.READINGS, "EndOfEvents");
		assertEquals("Temperature (degC)", f.m_gaugeMonitor.m_gaugeLeft.m_ucb[4].getLabel());
		assertEquals(235, t.m_value);
		assertEquals("Temperature(C)", t.m_txtTitle.toString());
		assertEquals(60, t.m_angMeter[5]);
	}

	@Test
	void dialClickTogglesGraphAndMultiMeterButtonSwapsMeter() throws Exception {
		GaugeMonitor m = start(5).m_gaugeMonitor;
		GaugeMeter in = m.m_gaugeMeter[0];
		// A click at (20, 60) on the dial switches the meter to its graph, and a second click
		// switches it back.
		GaugeHost.click(in, 20, 60);
		assertFalse(in.m_gaugeMode);
		GaugeHost.click(in, 20, 60);
		assertTrue(in.m_gaugeMode);

		// Slot 5 starts on meter 5. Each click near the multi-meter's corner at m_nX, m_nY steps
		// it to 6, then 7, then back to 5. The old meter shrinks to zero width and the new one
		// gets a third of the monitor's width.
		int[] order = {6, 7, 5};
		for (int i = 0; i < order.length; i++) {
			GaugeMeter multi = m.m_gaugeMeter[m.m_mDisplay[5]];
			GaugeHost.click(multi, multi.m_nX + 2, multi.m_nY + 2);
			GaugeHost.settle();
			assertEquals(order[i], m.m_mDisplay[5]);
			assertTrue(multi.m_gaugeMode);
			assertEquals(0, multi.size().width);
			assertEquals(m.size().width / 3, m.m_gaugeMeter[m.m_mDisplay[5]].size().width);
		}
	}

	@Test
	void modeIconOpensTrendViewAndItsButtonsWork() throws Exception {
		GaugeFrame f = start(5);
		GaugeMonitor m = f.m_gaugeMonitor;
		GaugeMonitorLeft left = m.m_gaugeLeft;
		m_host.poll(NORMAL, "x," + GaugeHost.READINGS, "EndOfEvents");
		// Icon 0 leaves gauge mode and gives the trend panel on the right a nonzero width.
		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[0], 5, 5);
		GaugeHost.settle();
		assertFalse(m.m_gaugeMode);
		assertTrue(m.m_gaugeRight.size().width > 0);

		// Posting an action event does not change a check box's state by itself, so the state is
		// set first, as a user click would; only meter 1 is hidden.
		left.m_ucb[1].setState(false);
		GaugeHost.action(left.m_ucb[1], Boolean.FALSE);
		assertFalse(m.m_gaugeMeter[1].m_displayMode);
		assertTrue(m.m_gaugeMeter[0].m_displayMode);

		GaugeHost.action(left.m_btnPause, "Pause");
		assertFalse(m.m_gaugeRight.m_updateMode);
		assertEquals("Restart", left.m_btnPause.getLabel());
		GaugeHost.action(left.m_btnPause, "Restart");
		assertTrue(m.m_gaugeRight.m_updateMode);
		assertEquals("Pause", left.m_btnPause.getLabel());

		// Clear empties every meter's history, so each getFirst returns -1.
		GaugeHost.action(left.m_btnClear, "Clear");
		for (int i = 0; i < m.m_meterNum; i++) {
			assertEquals(-1, m.m_gaugeMeter[i].getFirst());
		}

		GaugeHost.action(left.m_btnClose, "Close");
		assertTrue(m.m_gaugeMode);
		assertTrue(f.m_gaugeTool.m_gaugeIcon[0].m_myStatus);
	}

	@Test
	void pollIconSetsTheRateOnOk() throws Exception {
		GaugeFrame f = start(5);
		GaugePollRate w = f.m_pRateWin;
		GaugeIcon icon = f.m_gaugeTool.m_gaugeIcon[1];
		GaugeHost.click(icon, 5, 5);
		assertTrue(w.isShowing());
		assertTrue(icon.m_myStatus);
		// Following the pixel-to-second mapping in the configured rate test, offset 17 yields 20.
		// So m_xStart is 3, and the knob for rate 5 sits at offset 2.
		assertTrue(w.mouseDown(null, w.m_x + 5 - w.m_xStart, w.m_y));
		w.mouseDrag(null, w.m_x + 17, w.m_y);
		w.mouseUp(null, w.m_x + 17, w.m_y);
		GaugeHost.action(w.m_btnOK, "OK");
		assertEquals(20, w.m_pollRate);
		assertFalse(w.isShowing());
	}

	@Test
	void warnIconSilencesNotificationsButNotTheList() throws Exception {
		GaugeFrame f = start(5);
		// Icon 2 turns notifications off: the event still reaches the list but no warning window
		// is made. A second click turns notifications on again.
		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[2], 5, 5);
		m_host.poll(NORMAL, "x," + GaugeHost.READINGS, "1,d1,UPS started", "EndOfEvents");
		assertEquals(1, f.m_gaugeAlarm.m_list.countItems());
		assertNull(f.m_pwWarning);

		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[2], 5, 5);
		m_host.poll(NORMAL, "x," + GaugeHost.READINGS, "2,d2,AC failure", "EndOfEvents");
		assertTrue(f.m_pwWarning.isShowing());
		GaugeHost.action(f.m_pwWarning.m_btn, "OK");
		assertFalse(f.m_pwWarning.isShowing());
	}

	@Test
	void exitIconClosesTheWindowsAndStopsPolling() throws Exception {
		// The host is built without stopPolling, so the poll thread is still running when icon 3
		// is clicked.
		m_host = new GaugeHost(5);
		GaugeFrame f = m_host.m_frame;
		Thread poll = m_host.m_gauge.m_GaugeThread;
		assertTrue(poll.isAlive());
		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[3], 5, 5);
		poll.join(5000);
		assertFalse(poll.isAlive());
		assertFalse(f.isDisplayable());
		assertFalse(f.m_pRateWin.isDisplayable());
	}
}

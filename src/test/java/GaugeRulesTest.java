/*
 * Checks the rules under the monitor's jobs on one Gauge instance shared by every test, with
 * polling stopped. These cover the history ring of a meter, Fahrenheit conversion, the event list
 * limit and the poll-rate knob range. They also cover how lost communication and a data file
 * without its end marker are shown.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: history ring, event list, knob range and bad data files. */
class GaugeRulesTest {

	static GaugeHost s_host;
	static GaugeFrame s_frame;

	@BeforeAll
	static void start() throws Exception {
		s_host = new GaugeHost(5);
		s_host.stopPolling();
		s_frame = s_host.m_frame;
	}

	@AfterAll
	static void close() {
		s_host.close();
	}

	@Test
	void historyRingKeepsTheNewest255AndMarksGaps() {
		GaugeMeter m = s_frame.m_gaugeMonitor.m_gaugeMeter[1];
		m.clearHisData();
		assertEquals(-1, m.getFirst());
		// Values 10 to 3000 read back divided by ten. With 255 kept, the oldest is i = 300 - 255 +
		// 1 = 46, read as 46, while the slot at m_hisEnd reads 65535.
		for (int i = 1; i <= 300; i++) {
			m.setValue(i * 10, true);
		}
		int no = m.getFirst();
		assertEquals(300, m.getValue(no));
		int count = 0;
		int last = no;
		for (; no != -1; no = m.getNext(no)) {
			last = no;
			count++;
		}
		assertEquals(255, count);
		assertEquals(46, m.getValue(last));
		assertEquals(65535, m.getValue(m.m_hisEnd));

		// An input of 65001 also reads back as 65535.
		m.setValue(65001, true);
		assertEquals(65535, m.getValue(m.getFirst()));
		m.clearHisData();
		assertEquals(-1, m.getFirst());
	}

	@Test
	void fahrenheitConvertsOnReading() {
		GaugeMeter t = s_frame.m_gaugeMonitor.m_gaugeMeter[4];
		t.setTemperatureType(true);
		// 250 is 25.0 C, which reads as 77 F; switching the unit back reads the same entry as 25.
		t.setValue(250, true);
		assertEquals(77, t.getValue(t.getFirst()));
		t.setTemperatureType(false);
		assertEquals(25, t.getValue(t.getFirst()));
	}

	@Test
	void eventListKeeps33Lines() {
		GaugeAlarm a = s_frame.m_gaugeAlarm;
		a.m_list.removeAll();
		// Forty lines into a list kept at 33 lose the oldest seven, so e7 to e39 remain.
		for (int i = 0; i < 40; i++) {
			a.updateList("e" + i);
		}
		assertEquals(33, a.m_list.countItems());
		assertEquals("e7", a.m_list.getItem(0));
		assertEquals("e39", a.m_list.getItem(32));
	}

	@Test
	void pollRateKnobClampsTo3And300() {
		GaugePollRate w = s_frame.m_pRateWin;
		GaugeHost.click(s_frame.m_gaugeTool.m_gaugeIcon[1], 5, 5);
		// The knob sits at offset m_pollRateTemp - m_xStart, so a press at offset 100 misses it,
		// and a drag without a grab is refused.
		assertFalse(w.mouseDown(null, w.m_x + 100, w.m_y));
		assertFalse(w.mouseDrag(null, w.m_x + 100, w.m_y));
		assertTrue(w.mouseDown(null, w.m_x + w.m_pollRateTemp - w.m_xStart, w.m_y));
		// Dragging past either end clamps the rate to 3 and to 300.
		w.mouseDrag(null, 0, w.m_y);
		assertEquals(3, w.m_pollRateTemp);
		w.mouseDrag(null, 1000, w.m_y);
		assertEquals(300, w.m_pollRateTemp);
		w.mouseUp(null, 1000, w.m_y);
		GaugeHost.action(w.m_btnCancel, "Cancel");
	}

	@Test
	void lostCommunicationShowsUnknownStatusAndReadings() throws Exception {
		// A first status field of 1 marks the link as lost: meters lose commStatus, lamps 0 and 4
		// paint light gray and lamp 5 paints yellow. The colours are read from the screen with a
		// Robot, so this test needs a real display.
		s_host.poll("1,0,0,0,0,0,1", "x," + GaugeHost.READINGS, "EndOfEvents");
		GaugeTool tool = s_frame.m_gaugeTool;
		assertFalse(s_frame.m_gaugeMonitor.m_gaugeMeter[0].m_commStatus);
		assertFalse(tool.m_statusFlags[5]);
		Point p = tool.getLocationOnScreen();
		Robot r = new Robot();
		int y = p.y + tool.m_yStatus + 3;
		assertEquals(Color.lightGray, r.getPixelColor(p.x + tool.m_xStatus + 3, y));
		assertEquals(Color.lightGray, r.getPixelColor(p.x + tool.m_xStatus + tool.m_dStatus * 4 + 3, y));
		assertEquals(Color.yellow, r.getPixelColor(p.x + tool.m_xStatus + tool.m_dStatus * 5 + 3, y));
	}

	@Test
	void missingEndOfEventsLeavesTheToolbarAlone() throws Exception {
		s_host.poll("0,0,0,0,0,0,1", "before," + GaugeHost.READINGS, "EndOfEvents");
		// The second file lacks EndOfEvents, so its date and status are ignored and the first
		// poll's values remain.
		s_host.poll("0,1,1,1,1,1,1", "after," + GaugeHost.READINGS);
		assertEquals("before", s_frame.m_gaugeTool.m_txtDate);
		assertTrue(s_frame.m_gaugeTool.m_statusFlags[0]);
	}
}

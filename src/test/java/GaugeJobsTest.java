import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One short test for each job of the monitor, through Gauge.init() as the host starts it. */
class GaugeJobsTest {

	static final String NORMAL = "0,0,0,0,0,0,1";

	GaugeHost m_host;

	GaugeFrame start(int pollRate) throws Exception {
		m_host = new GaugeHost(pollRate);
		m_host.stopPolling();
		return m_host.m_frame;
	}

	@AfterEach
	void close() {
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
		GaugeHost.click(f.m_gaugeTool.m_gaugeIcon[1], 5, 5);
		assertTrue(w.mouseDown(null, w.m_x + 30 - w.m_xStart, w.m_y));
		w.mouseDrag(null, w.m_x + 90, w.m_y);
		GaugeHost.action(w.m_btnCancel, "Cancel");
		assertEquals(30, w.m_pollRate);
		assertEquals(30, w.m_pollRateTemp);
	}
}

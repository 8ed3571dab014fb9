/*
 * Applet that opens the gauge window and runs that window's polling loop on its own thread, which
 * stopProc stops.
 */
import java.applet.Applet;

public class Gauge extends Applet {

	GaugeFrame m_gFrame;
	Thread     m_GaugeThread;

	public void stopProc() {

        m_GaugeThread.stop();
    }

	public void init() {

		m_gFrame  = new GaugeFrame(this);
		m_GaugeThread = new Thread(m_gFrame);
		m_GaugeThread.start();
	}
}

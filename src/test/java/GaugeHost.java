import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.DebugGraphics;

/**
 * The host's part for the tests: hands Gauge a code base holding the shipped settings file and
 * icons, and the "file" parameter, as javaws does; the test writes the data file there.
 */
class GaugeHost implements AppletStub, AppletContext {

	static final String READINGS = "1200,1195,545,35,235,600,600,100";

	Path		m_dir;
	URL		m_codeBase;
	Gauge		m_gauge;
	GaugeFrame	m_frame;

	/** Starts Gauge on the shipped settings with the given poll rate, the poll thread running. */
	GaugeHost(int pollRate) throws Exception {
		// Each test gets its own copy of the shipped web files, so a test that writes gauge.dat or
		// changes settings never touches src/main/web. The path is relative to the working
		// directory, and listFiles gives null if that directory is missing.
		m_dir = Files.createTempDirectory("gauge");
		File[] web = new File("src/main/web").listFiles();
		for (int i = 0; i < web.length; i++) {
			Files.copy(web[i].toPath(), m_dir.resolve(web[i].getName()));
		}
		Path cfg = m_dir.resolve("gauge.cfg");
		// Only the first line starting with "5,C," is rewritten. If the shipped file has no such
		// line, the file stays as it is and pollRate is silently ignored.
		Files.writeString(cfg, Files.readString(cfg).replaceFirst("\n5,C,", "\n" + pollRate + ",C,"));
		// toUri() of an existing directory ends in "/", so names such as "gauge.cfg" resolve
		// inside the temp directory rather than beside it.
		m_codeBase = new URL("file://localhost" + m_dir.toUri().getPath());
		m_gauge = new Gauge();
		// The stub must be set before init(), because Applet.getParameter and getCodeBase go
		// through the stub.
		m_gauge.setStub(this);
		m_gauge.init();
		m_frame = m_gauge.m_gFrame;
		settle();
	}

	/** Ends the poll thread as the Exit path does, so the test polls by itself. */
	void stopPolling() throws Exception {
		m_gauge.stopProc();
		// The wait is bounded at five seconds, and the thread ending is not checked here.
		m_gauge.m_GaugeThread.join(5000);
	}

	/** Writes the card's data file from the given lines and polls it once. */
	void poll(String... lines) throws Exception {
		// The whole file is replaced on each poll, so lines from an earlier poll never remain.
		Files.writeString(m_dir.resolve("gauge.dat"), String.join("\n", lines) + "\n");
		m_frame.updateParameters();
		settle();
	}

	/** Posts the AWT 1.0 action event that a button or check box sends when used. */
	static boolean action(Component target, Object arg) {
		return target.postEvent(new Event(target, Event.ACTION_EVENT, arg));
	}

	static void click(Component c, int x, int y) {
		// This calls the AWT 1.0 handler directly instead of posting to the queue, with time, key
		// and modifiers all zero.
		c.mouseUp(new Event(c, 0, Event.MOUSE_UP, x, y, 0, 0), x, y);
	}

	/** Paints the component off screen and returns the strings that it draws. */
	static List<String> drawnText(Component c) {
		List<String> drawn = new ArrayList<>();
		Graphics g = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
		// Strings are recorded in the order paint draws them and are still drawn to the image.
		c.paint(new DebugGraphics(g) {
			public void drawString(String s, int x, int y) {
				drawn.add(s);
				super.drawString(s, x, y);
			}
		});
		g.dispose();
		return drawn;
	}

	/** Waits until every queued paint and event has been handled. */
	static void settle() throws Exception {
		Toolkit.getDefaultToolkit().sync();
		// This must run off the event thread, because Robot.waitForIdle refuses to run on it.
		new Robot().waitForIdle();
	}

	void close() {
		m_frame.dispose();
		m_frame.stopProc();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return m_codeBase; }
	public URL getCodeBase() { return m_codeBase; }
	/**
	 * Only "file" is answered. Any other parameter gives null, as if the page had not set it.
	 */
	public String getParameter(String name) { return name.equals("file") ? "gauge.cfg" : null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}

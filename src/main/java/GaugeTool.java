/*
 * Draws a status panel with four icons and a date box in the top band and six labelled status
 * boxes in the lower band. paint works out every box's position and size into the m_ fields and
 * then calls drawStatus and drawDate, which read only those fields. updateStatus copies in new
 * flags and text and redraws through getGraphics with the geometry that the last paint stored.
 * Until paint has run, those fields are zero. The four static arrays and m_statusFlags run in
 * parallel over the same six status slots.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class GaugeTool extends Panel{
    static final String[] GAUGE_STATUS_NORMAL = new String[] {
            "AC OK", "Bat. OK", "UPS OK", "No Test", "UPS On", "Comm OK"             };
    static final String[] GAUGE_STATUS_ABNORMAL = new String[] {
            "AC Failed", "Bat. Low", "UPS Fault", "Testing", "Ups Off", "Comm Lost" };
    static final Color[] GAUGE_COLOR_NORMAL = new Color[] {
            Color.green, Color.green, Color.green, Color.green, Color.green, Color.green };
    static final Color[] GAUGE_COLOR_ABNORMAL = new Color[] {
            Color.red, Color.red, Color.red, Color.yellow, Color.yellow, Color.yellow };

    Image[] m_gaugeImage;
    GaugeIcon[] m_gaugeIcon;
    boolean[] m_statusFlags;
    /**
     * Mirrors m_statusFlags[5]; when false, drawStatus blanks slots 0 to 4.
     */
    boolean m_commStatus = false;

    /**
     * Geometry of the first status box, plus m_dStatus, the step from one box to the next; set in
     * paint.
     */
    int m_xStatus;
    int m_yStatus;
    int m_wStatus;
    int m_hStatus;
    int m_dStatus;

    /**
     * Date box geometry, set in paint.
     */
    int m_xDate;
    int m_yDate;
    int m_hDate;
    int m_wDate;
    String m_txtDate = "Unknow";

    /**
     * Copies only the first five entries of status, so it needs at least five. Slot 5 always
     * comes from comm, which also gates whether slots 0 to 4 are shown.
     */
    public void updateStatus(boolean[] status, boolean comm, String date) {
        for (int i = 0; i < 5; i++)
            m_statusFlags[i] = status[i];
        m_commStatus = m_statusFlags[5] = comm;

        // Draws straight onto the panel instead of waiting for a repaint.
        Graphics g = this.getGraphics();
        drawStatus(g);

        m_txtDate = date;
        drawDate(g);
        g.dispose();
    }

    public GaugeTool(Component parent, Image[] images) {
        int i;
        m_gaugeImage = images;

        m_gaugeIcon = new GaugeIcon[4];
        for (i = 0; i < 4; i++) {
            // Icon slot 2 gets image 4 as its second image, and the other slots reuse their own
            // image, so images needs at least five entries.
            int j = (i == 2) ? 4 : i;
            m_gaugeIcon[i] = new GaugeIcon( parent, 
                                            m_gaugeImage[i], 
                                            m_gaugeImage[j], 
                                            GaugeFrame.GAUGE_ICON_NAME[i] );
            add( m_gaugeIcon[i] );
        }

        m_statusFlags = new boolean[6];
        for (i = 0; i < 6; i++) {
            m_statusFlags[i] = false;
        }
        m_commStatus = false;
    }

    public void paint( Graphics g ) {
        int i;

        // Nothing here is cached, so each repaint lays out again at the current size.
        Dimension r = size();
        int w = r.width;
        int h = r.height;

        g.setColor( Color.lightGray );
        g.fillRect( 0, 0, w, h );

        // The top band takes 60% of the height. For w=600 and h=80 this gives h1=48, a date box
        // 250 wide (300 capped) and 28 high, at x=340, y=10.
        int h1 = h * 12 / 20;
        m_wDate = w / 2; if (m_wDate > 250) m_wDate = 250;
        m_hDate = h1 * 6 / 10;
        m_xDate = w - m_wDate - 10;
        m_yDate = (h1 - m_hDate) / 2;

        g.fill3DRect( 0, 0, w, h1, true );
        g.fill3DRect(0, h1, w, h - h1, true);

        int icon_height = 40;
        int icon_width = 40;
        int icon_space = 4;
        int space = icon_width + icon_space;
        int x = icon_space, y = icon_space;
        // Four 40-pixel icons with 4-pixel gaps end at x=180.
        for (i = 0; i < 4; i++) {
            m_gaugeIcon[i].reshape(x, y, icon_width, icon_height);
            x += space;
        }

        // Keeps the date box clear of the icons on narrow panels by starting it after the last
        // icon and stretching it to 5 pixels from the right edge.
        if ( m_xDate < x) {
            m_xDate = x;
            m_wDate = w - m_xDate - 5;
        }

        // For w=600 the gap dx is 7 and each box is 93 wide. x=(600-558-35)/2=3 centres the row,
        // the step is 100, and the boxes sit at y=52 with height 24.
        int dx = w / 80;
            int wAlarm = ( w - dx * 6 ) / 6;
            if ( wAlarm > 100 )
                wAlarm = 100;


        x = ( w -  wAlarm * 6 - dx * 5 ) / 2;
        m_dStatus = wAlarm + dx;
        y = h * 12 / 20 + h * 2 / 40;
        m_wStatus = wAlarm;
        m_hStatus = h * 12 / 40;

        m_xStatus = x;
        m_yStatus = y;

        drawStatus(g);
        drawDate(g);
    }

    private void drawDate( Graphics g ) {
        g.setColor( Color.lightGray );
        g.fill3DRect( m_xDate, m_yDate, m_wDate, m_hDate, true );

        g.setColor( Color.blue );

        String txt = m_txtDate;
            int pt = m_hDate * 2 / 3;

        // Starts at two thirds of the box height and drops a point at a time until the text fits
        // 10 pixels inside the box. The smallest size tried is 6, and that size is kept even if
        // the text is still too wide.
        int wBox = m_wDate - 10;
        int wStr;
            do {
                g.setFont( new Font( "Dialog", Font.BOLD, pt ) );
                FontMetrics fm = g.getFontMetrics();
                wStr = fm.stringWidth( txt );
            } while ((wStr > wBox) && (--pt > 5));

        int x = m_xDate + ( m_wDate - wStr ) / 2;
        FontMetrics fm = g.getFontMetrics();
        // Centres the text vertically by putting the baseline half the ascent-minus-descent below
        // the box middle.
        int y = m_yDate + m_hDate / 2 + ( fm.getAscent() - fm.getDescent() ) / 2;

            g.drawString( m_txtDate, x, y );
    }

    private void drawStatus( Graphics g ) {
        int x = m_xStatus;
        Color c;
        String txt;
        for (int i = 0; i < 6; i++) {
            // With comm lost, every slot except the comm slot shows grey "???", because their
            // flags can't be known.
            if (!m_commStatus && (i != 5)) {
                c = Color.lightGray;
                txt = "???";
            }
            else if (m_statusFlags[i]) {
                c = GAUGE_COLOR_NORMAL[i];
                txt = GAUGE_STATUS_NORMAL[i];
            }
            else {
                c = GAUGE_COLOR_ABNORMAL[i];
                txt = GAUGE_STATUS_ABNORMAL[i];
            }

            g.setColor( Color.lightGray );
            g.fill3DRect( x, m_yStatus, m_wStatus, m_hStatus, true);
            g.setColor(c);
            g.fillRect( x + 2, m_yStatus + 2, m_wStatus - 4, m_hStatus - 4 );

            // Shrinks from 14 points and keeps the first size narrower than the fill area. The
            // smallest size tried is 7.
            int pt = 14;
            do {
                Font font = new Font( "Arial", Font.BOLD, pt );
                g.setFont( font );

                FontMetrics fm = g.getFontMetrics();
                int textWidth = fm.stringWidth(txt);

                if (textWidth < m_wStatus - 4) break;

            } while (--pt > 6);

            g.setColor(Color.blue);
            FontMetrics fm = g.getFontMetrics();
            int textWidth = fm.stringWidth( txt );


            int xx = x + m_wStatus / 2 - textWidth / 2;
            fm = g.getFontMetrics();
            int yy = m_yStatus + m_hStatus / 2
                     + ( fm.getAscent() - fm.getDescent() ) / 2;

            g.drawString( txt, xx, yy );

            x += m_dStatus;
        }
    }

    public Dimension preferredSize () {
        // Fixes only the height at 80. The zero width leaves the width to the parent's layout.
        return new Dimension ( 0, 80 );
    }
}

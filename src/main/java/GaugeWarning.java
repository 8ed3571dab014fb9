/*
 * Shows a notification window with two lines of text and an OK button. Text set through setMessage
 * is only drawn at the next paint. Closing the window or pressing OK hides it, while close
 * disposes it.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;

class GaugeWarning extends Frame { 
    GaugeFrame m_gFrame; 
    String m_sMessage; 
    String m_s1Message; 
    Button m_btn;

  private void displayMessage( Graphics g ) {
    g.setColor(Color.lightGray);
    g.fillRect( 10, 25, 480, 30 );

    g.setColor(Color.black);
    Font font = new Font( "Dialog", Font.BOLD, 16 );

    g.setFont( font );

    int w1 = g.getFontMetrics().stringWidth( m_sMessage );
    int w2 = g.getFontMetrics().stringWidth( m_s1Message );
    // Centres the wider line on x=250 and starts the other line at the same x, so both lines share
    // a left edge.
    int wm = w1 < w2 ? w2 : w1;
    int x = 250 - wm / 2;

    g.drawString( m_sMessage, x, 50 );
    g.drawString( m_s1Message, x, 70 );
  }

  public void close() {
    this.dispose();
  }

  public GaugeWarning() {
    setTitle( "Notification" );
    setBackground(Color.lightGray);

    m_btn = new Button( "OK" );
    this.add( "Center", m_btn );
  }

  public void paint( Graphics g ) {
    Dimension r = size();

    g.setColor( Color.lightGray );
    g.fillRect( 0, 0, r.width, r.height );

    displayMessage( g );

    // Places the button by hand here, because doLayout shrinks it to zero size whenever the frame
    // lays out.
    m_btn.reshape( 240, 90, 40, 25 );
  }

  public void setMessage( String msg, String msg2 ) {
    m_sMessage = msg;
    m_s1Message = msg2;
  }

  public void doLayout() {
    m_btn.reshape( 0, 0, 0, 0 );
  }

  public boolean handleEvent( Event e ) {

    switch ( e.id ) {

    case Event.WINDOW_DESTROY:
      hide();
      return true;

    // Consumes every action event. Any Button labelled "OK" hides the frame.
    case Event.ACTION_EVENT:

      if ( e.target instanceof Button ) {

        if ( e.arg.equals( "OK" ) ) {
          hide();
        }
        return true;
      }

      return true;
    }
        return super.handleEvent( e ); 
  }
}

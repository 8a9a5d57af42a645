/*
 * Turns dialog requests into drawing and into sound numbers. The constructor takes its renderer,
 * font and scale from SpriteRenderer.screen and makes that renderer the overlay, so it can only be
 * built once the Screen exists. A dialog frame goes beginFrame, then drawChoiceDialog or
 * drawMessageDialog, both of which wrap and clip text in drawPanel, then endFrame.
 */
package net.talbera.android.psdx;

import android.graphics.Color;

import java.util.ArrayList;

import net.talbera.android.psdx.app.Font;
import net.talbera.android.psdx.app.OffscreenBuffer;
import net.talbera.android.psdx.app.SpriteRenderer;

/**
 * Draws Widget's dialogs and plays their sounds. It draws with a renderer over the Screen that
 * the Loader made, whose picture is also the one dimmed under a dialog.
 */
public class ResourceReader
{
  
  public static SpriteRenderer renderer;
  public static Font textFont;
  
  /**
   * A dialog's sound is the SoundManager's sound number key plus value.
   */
  public static String noticeSoundKey = "1", choiceSoundKey = "3", closeSoundKey = "5";
  /**
   * Example: choice key "3" with open value "0" plays sound 3; close key "5" with close value "1"
   * plays sound 6.
   */
  public static String openSoundValue = "0", closeSoundValue = "1";
  
  /**
   * Alpha 0xe0 lets the picture under the box show through dimmed.
   */
  private static final int BOX = Color.argb( 0xe0, 0x20, 0x20, 0x50 );
  private static final int CHOICE = Color.rgb( 0x50, 0x50, 0x50 );
  private static final int SELECTED = Color.rgb( 0x30, 0x60, 0xc0 );
  private static final int PRESSED = Color.rgb( 0xc0, 0x70, 0x10 );
  
  /**
   * Pixels a design unit.
   */
  public float widthScale, heightScale;
  
  public ResourceReader()
  {
    
    // Each new instance replaces the static renderer, overlay and textFont used by all instances.
    renderer = SpriteRenderer.screen.createRenderer();
    SpriteRenderer.overlay = renderer;
    textFont = renderer.font;
    widthScale = renderer.scaleX;
    heightScale = renderer.scaleY;
    
  }
  /**
   * The view's size in design units.
   */
  public int getViewWidth()
  {
    
    // Example: a 720 pixel wide Screen at scale 3 is 240 units wide.
    return Math.round( SpriteRenderer.screen.getWidth() / widthScale );
    
  }
  public int getViewHeight()
  {
    
    return Math.round( SpriteRenderer.screen.getHeight() / heightScale );
    
  }
  public void playSound( String key, String value )
  {
    
    // Both strings must be decimal numbers, or parseInt throws NumberFormatException.
    GameState.sound.startSound( Integer.parseInt( key ) + Integer.parseInt( value ) );
    
  }
  public void beginFrame()
  {
    
    renderer.beginFrame();
    
  }
  /**
   * Posts the frame; flushed tells that the bitmap is already on it.
   */
  public void endFrame( boolean flushed )
  {
    
    // When the bitmap is already on the surface the frame is posted as is; otherwise present
    // copies it first.
    renderer.present( !flushed );
    
  }
  /**
   * The box with the text, and the two choices in the boxes that Widget hit-tests: the selected
   * one and the pressed one in their own colours.
   */
  public void drawChoiceDialog( SpriteRenderer r, OffscreenBuffer s, String text, String choice0, String choice1, int selected, int x, int y, int w, int h, int lineHeight, int scrollOffset, boolean centered, int viewWidth, int pressed )
  {
    
    if( centered ) x = ( viewWidth - w ) / 2;
    // The text panel ends 27 units above the bottom to leave room for the button row. The box is
    // drawn only when there is no saved picture.
    drawPanel( r, s, text, x, y, w, (int) ( h - 27 * r.scaleY ), lineHeight, scrollOffset, s == null );
    
    // Each button takes half the width less 20 units and starts 10 units into its half: at w 200
    // and scale 1 they span x+10 to x+90 and x+110 to x+190.
    int bw = (int) ( w / 2 - r.scaleX * 20 );
    int bh = (int) ( r.font.lineHeight() + r.scaleY * 20 );
    int by = (int) ( y + h - r.scaleY * 27 );
    for( int i = 0; i < 2; i++ )
    {
      
      int bx = (int) ( x + i * ( w / 2 ) + r.scaleX * 10 );
      // Pressed wins over selected; a value outside 0 and 1 leaves both buttons plain.
      r.setColor( i == pressed ? PRESSED : i == selected ? SELECTED : CHOICE );
      r.fillRect( bx, by, bw, bh );
      String label = i == 0 ? choice0 : choice1;
      r.setColor( Color.WHITE );
      // The label is centred across the button by its measured width, and down it by the font's
      // ascent and descent.
      r.drawText( label, (int) ( bx + ( bw - r.paint.measureText( label ) ) / 2 ), (int) ( by + ( bh + r.font.ascent() - r.font.descent() ) / 2 ) );
      
    }
    
  }
  public void drawMessageDialog( SpriteRenderer r, OffscreenBuffer s, String text, int x, int y, int w, int h, int lineHeight, int scrollOffset, boolean centered, boolean box, int viewWidth )
  {
    
    if( centered ) x = ( viewWidth - w ) / 2;
    drawPanel( r, s, text, x, y, w, h, lineHeight, scrollOffset, box );
    
  }
  /**
   * The saved picture if any, the box if asked for, and the text wrapped to the box. Text taller
   * than the box scrolls up with scrollOffset, a pixel each ten.
   */
  private void drawPanel( SpriteRenderer r, OffscreenBuffer s, String text, int x, int y, int w, int h, int lineHeight, int scrollOffset, boolean box )
  {
    
    if( s != null ) r.drawImage( s, x, y, 0, 0, s.bitmap.getWidth(), s.bitmap.getHeight() );
    if( box )
    {
      
      r.setColor( BOX );
      r.fillRect( x, y, w, h );
      
    }
    
    int margin = (int) ( 6 * r.scaleX );
    ArrayList<String> lines = new ArrayList<String>();
    for( int start = 0; start < text.length(); )
    {
      
      int end = (int) textFont.breakWidth( text, start, text.length() - start, w - margin * 2 );
      // A break at or before start would never advance, so at least one character is taken, which
      // also splits a word wider than the box.
      if( end <= start ) end = start + 1;
      lines.add( text.substring( start, end ) );
      start = end;
      
    }
    // Scrolls only when the lines are taller than the inner box, and wraps round. Example: 5 lines
    // of 12 against an inner height of 40 make 60, so scrollOffset 650 shifts 65 % 60 = 5 pixels.
    int shift = lines.size() * lineHeight > h - margin * 2 ? scrollOffset / 10 % ( lines.size() * lineHeight ) : 0;
    
    // save and restore keep the clip limited to this panel, so later drawing on the target is not
    // cut.
    r.target.save();
    r.target.clipRect( x, y + margin, x + w, y + h - margin );
    r.setColor( Color.WHITE );
    for( int line = 0; line < lines.size(); line++ ) r.drawText( lines.get( line ), x + margin, (int) ( y + margin + textFont.ascent() + line * lineHeight - shift ) );
    r.target.restore();
    
  }
  
}

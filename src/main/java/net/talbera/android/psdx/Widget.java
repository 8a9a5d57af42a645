/*
 * Shows a modal dialog on the game screen, either a notice with one message or a decision with two
 * touch boxes, and blocks in runLoop until the dialog closes. runLoop switches input to single
 * touch and dims the screen on the overlay. Then, each frame, it polls one input event, updates
 * the outcome, draws the dialog through ResourceReader, sleeps stepSize and advances scrollOffset.
 * Positions use a design grid centered on 120 that calcX, calcY and layoutBoxes scale to pixels.
 * The input settings saved on entry are restored on exit.
 */
package net.talbera.android.psdx;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import net.talbera.android.psdx.app.AdHandler;
import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.Collision;
import net.talbera.android.psdx.app.GameLogic;
import net.talbera.android.psdx.app.OffscreenBuffer;
import net.talbera.android.psdx.app.SoundManager;
import net.talbera.android.psdx.app.SpriteRenderer;
import net.talbera.android.psdx.app.Util;

public class Widget
{
  public String name;
  public String secondaryName;
  public String secondaryLabel;
  /**
   * In a decision, 0 selects the first (left) box and 1 selects the second (right) box.
   */
  public int outcome;
  private SoundManager listener = null;
  public boolean multiMode, useBuffer, autoAdvance;
  /**
   * runLoop adds stepSize to scrollOffset after each frame and also sleeps stepSize per frame.
   */
  public int scrollOffset, stepSize, posX, posY, widthUnits, heightUnits, offsetX, offsetY, bufferWidth, bufferHeight;
  public boolean centered;
  public String soundKey = null, soundValue = null;
  /**
   * These are hit rectangles in pixels. Only layoutBoxes sets them, and runLoop calls it only in
   * multiMode.
   */
  private float boxX, boxY, boxW, boxH, altBoxX, altBoxY, altBoxW, altBoxH;
  public OffscreenBuffer surface;
  
  public int savedQueueSize, savedTouchMode;
  
  /**
   * A notice: a touch-up anywhere closes it only when oneTouchDismiss is true.
   */
  public Widget( String n, int x, int y, int w, int h, boolean hCenter, boolean oneTouchDismiss, int sStep ) // Notification Style
  {
    
    name = n;
    posX = x;
    posY = y;
    widthUnits = w;
    heightUnits = h;
    centered = hCenter;
    scrollOffset = 0;
    stepSize = sStep;
    
    multiMode = false;
    useBuffer = false;
    autoAdvance = oneTouchDismiss;
    soundKey = null;
    soundValue = null;
    
  }
  /**
   * A decision: autoAdvance is always true, so a touch-up inside either box closes it with that
   * box as the outcome.
   */
  public Widget( String tname, String sname, String label, int defaultSelection, int x, int y, int w, int h, boolean hCenter, int sStep ) // Decision Style
  {
    
    name = tname;
    secondaryName = sname;
    secondaryLabel = label;
    posX = x;
    posY = y;
    widthUnits = w;
    heightUnits = h;
    outcome = defaultSelection;
    centered = hCenter;
    scrollOffset = 0;
    stepSize = sStep;
    
    multiMode = true;
    useBuffer = false;
    autoAdvance = true;
    soundKey = null;
    soundValue = null;
    
  }
  /**
   * Maps design x, where 120 is the view center, to pixels. For example, with a view width of 480,
   * widthScale 1, scaleX 2 and x 20, the result is 240 + (20 - 120) * 2 = 40.
   */
  private int calcX( ResourceReader rdr, int x )
  {
    
    return (int) ( rdr.getViewWidth() * rdr.widthScale * 0.5f + (x - 120) * ResourceReader.renderer.scaleX );
    
  }
  private int calcY( ResourceReader rdr, int y )
  {
    
    return (int) ( rdr.getViewHeight() * rdr.heightScale * 0.5f + (y - 120) * ResourceReader.renderer.scaleY );
    
  }
  /**
   * Splits the dialog into two halves, each inset 10 units per side. The boxes sit 27 units above
   * the dialog bottom and are one font line plus 20 units tall. For example, with pw 200 and
   * scaleX 1, boxW is 80, boxX is px + 10 and altBoxX is px + 110.
   */
  private void layoutBoxes( ResourceReader rdr )
  {
    
    int px = calcX( rdr, posX );
    int py = calcY( rdr, posY );
    int pw = (int) (widthUnits * ResourceReader.renderer.scaleX);
    int ph = (int) (heightUnits * ResourceReader.renderer.scaleY);
    int vw = (int) ( rdr.getViewWidth() * rdr.widthScale );
    float xSpace = ResourceReader.renderer.scaleX;
    float ySpace = ResourceReader.renderer.scaleY;
    
    // Centering overrides calcX and places the dialog mid-way across the scaled view width.
    if(centered) px = ( (vw - pw) / 2 );
    boxX = ( px + xSpace * 10f );
    boxY = ( py + ph - ySpace * 27f );
    
    boxW = ( (pw/2) - xSpace * 20f );
    boxH = ( ResourceReader.renderer.font.lineHeight() + ySpace * 20f );
    
    altBoxX = ( px + pw/2 + xSpace * 10f );
    altBoxY = ( boxY );
    altBoxW = ( boxW );
    altBoxH = ( boxH );
    
  }
  public String getName()
  {
    
    return name;
    
  }
  public void notifyListener( int val )
  {
    
    if( listener != null ) listener.startSound( val );
    
  }
  /**
   * runLoop calls this each frame on the screen canvas after the dialog and input are drawn. It
   * does nothing here.
   */
  public void draw( Canvas d )
  {
    
  }
  public void setListener( SoundManager sl )
  {
    
    listener = sl;
    
  }
  public void playSound( ResourceReader rdr )
  {
    
    if( soundKey != null && soundValue != null ) rdr.playSound( soundKey, soundValue );
    
  }
  public boolean isInsideBox( AdHandler input )
  {
    
    return Collision.hitTest( input.getTouchX(), input.getTouchY(), 1f, 1f, boxX, boxY, boxW, boxH );
    
  }
  /**
   * Blocks until the dialog closes or logic stops. Returns false if logic stopped. Otherwise a
   * notice returns true, and a decision returns true only when its final outcome is 0.
   */
  public boolean runLoop( ResourceReader rdr, AppContext context, AdHandler input, GameLogic logic )
  {
    
    // runLoop only sets the close sound; it is played when playSound is called. The open sound
    // played next depends on the dialog style.
    soundKey = ResourceReader.closeSoundKey;
    soundValue = ResourceReader.closeSoundValue;
    
    if(multiMode) rdr.playSound( ResourceReader.choiceSoundKey, ResourceReader.openSoundValue );
    else rdr.playSound( ResourceReader.noticeSoundKey, ResourceReader.openSoundValue );
    
    OffscreenBuffer buffer = null;
    
    // Copies the region of surface at offsetX, offsetY into a new buffer that is first cleared to
    // transparent. The buffer is released after the loop.
    if( useBuffer )
    {
      
      buffer = OffscreenBuffer.create( bufferWidth, bufferHeight );
      SpriteRenderer r = buffer.getRenderer();
      r.target.drawColor( 0, PorterDuff.Mode.CLEAR );
      r.drawImage( surface, 0, 0, offsetX, offsetY, bufferWidth, bufferHeight );
      
    }
    
    boolean running = true;
    int txtHeight = (int) ResourceReader.textFont.lineHeight() + 3;
    int clickArea = -1;
    
    if( multiMode ) layoutBoxes( rdr );
    
    // Saves the caller's input configuration so it can be restored once the dialog closes.
    savedQueueSize = input.getQueueSize();
    savedTouchMode = input.getTouchMode();
    input.setTouchMode( 1 ); // Single Touch
    input.setQueueSize( 32 ); // 32 Queued Moves
    input.enableInput(); // Enable Touchscreen
    
    // dim the whole screen behind the dialog
    Canvas savedCanvas = ResourceReader.renderer.target;
    // Dimming draws on the overlay canvas. The renderer target is swapped in and then restored, so
    // frame drawing still goes to the normal target; dimming is skipped when the overlay has no
    // canvas.
    ResourceReader.renderer.target = SpriteRenderer.overlay.target;
    SpriteRenderer sr = ResourceReader.renderer;
    
    if(ResourceReader.renderer.target != null)
    {
      
      sr.setColor( Color.argb( 0x80, 0x0, 0x0, 0x0 ) );
      sr.fillRect( 0, 0, SpriteRenderer.screen.getWidth(), SpriteRenderer.screen.getHeight() );
      
    }
    
    ResourceReader.renderer.target = savedCanvas;
    
    logic.markNext();
    
    while( running && ( logic.update() ) )
    {
      
      int event = input.pollEvent(); // poll input event
      boolean isUpTick = false;
      clickArea = -1;
      
      switch(event)
      {
        
        // On touch-up, a notice counts the tick anywhere, while a decision counts it only inside a
        // box and takes that box as the outcome. On touch-down, the touched box is only
        // highlighted through clickArea and preselected.
        case 0x80000000: if( !multiMode ) { isUpTick = true; } else if( isInsideBox( input ) ) { isUpTick = true; outcome = 0; } else if( isInsideAltBox( input ) ) { isUpTick = true; outcome = 1; } break; // touch up
        case 0x40000000: if( !multiMode ) { clickArea = -1; } else if( isInsideBox( input ) ) { clickArea = 0; outcome = 0; } else if( isInsideAltBox( input ) ) { clickArea = 1; outcome = 1; } break; // touch down
        
      }
      
      if( !multiMode )
      {
        
        // The stage press closes a notice with sound 0. In a decision it closes with outcome 1 and
        // sound 2.
        if( (context.stage.isPressed()) ) { context.stage.setPressed( false ); running = false; notifyListener( 0 ); }
        
      }
      else
      {
        
        if( (context.stage.isPressed()) ) { context.stage.setPressed( false ); running = false; outcome = 1; notifyListener( 2 ); }
        
        // These bits move the selection to the second or first box and restart scrollOffset from
        // 0.
        if( (event & 0x800) != 0 ) { outcome = 1; scrollOffset = 0; notifyListener( 0 ); }
        if( (event & 0x400) != 0 ) { outcome = 0; scrollOffset = 0; notifyListener( 0 ); }
        
      }
      
      // A notice built without oneTouchDismiss closes only through back or when logic stops.
      if(autoAdvance && isUpTick)
      {
        
        // Sound 0 accompanies outcome 0; any other outcome plays sound 2.
        if(outcome == 0) notifyListener( 0 );
        else notifyListener( 2 );
        
        running = false;
        
      }
      
      input.endCycle(); // Input Cycle End
      onFrame();
      rdr.beginFrame();
      
      if(multiMode)
      {
        
        rdr.drawChoiceDialog( ResourceReader.renderer, buffer, getName(), secondaryName, secondaryLabel, outcome, calcX( rdr, posX ), calcY( rdr, posY ), (int) (widthUnits * ResourceReader.renderer.scaleX), (int) (heightUnits * ResourceReader.renderer.scaleY), txtHeight, scrollOffset, centered, (int) ( rdr.getViewWidth() * rdr.widthScale ), clickArea );
        
      }
      else rdr.drawMessageDialog( ResourceReader.renderer, buffer, getName(), calcX( rdr, posX ), calcY( rdr, posY ), (int) (widthUnits * ResourceReader.renderer.scaleX), (int) (heightUnits * ResourceReader.renderer.scaleY), txtHeight, scrollOffset, centered, !useBuffer, (int) ( rdr.getViewWidth() * rdr.widthScale ) );
      
      ResourceReader.renderer.flush();
      input.draw( ResourceReader.renderer.screenCanvas );
      draw( ResourceReader.renderer.screenCanvas );
      rdr.endFrame(true);
      
      // For example, with stepSize 16, scrollOffset reads 48 after three frames; the clamp keeps a
      // negative stepSize from driving it below 0.
      Util.sleep( stepSize );
      
      scrollOffset += stepSize;
      if( scrollOffset < 0 ) scrollOffset = 0;
      
    }
    
    if( buffer != null ) buffer.release();
    
    // A notice always ends with outcome 0, so it returns true unless logic has stopped.
    if( !multiMode ) outcome = 0;
    input.setQueueSize( savedQueueSize );
    input.setTouchMode( savedTouchMode );
    
    // logic.update is checked once more here, so a stop overrides the chosen outcome.
    if(!logic.update()) return false;
    return (outcome == 0);
    
  }
  /**
   * runLoop calls this hook once per frame before drawing; it does nothing here.
   */
  public void onFrame()
  {
    
  }
  public boolean isInsideAltBox( AdHandler input )
  {
    
    return Collision.hitTest( input.getTouchX(), input.getTouchY(), 1f, 1f, altBoxX, altBoxY, altBoxW, altBoxH );
    
  }
  
}

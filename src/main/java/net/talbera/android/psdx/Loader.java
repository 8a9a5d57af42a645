/*
 * Builds the Screen and shows a loading thread while saved settings, ball settings and sounds load
 * and the display settings take effect. The Screen is published in SpriteRenderer.screen before
 * anything that reads it starts. The loading thread is stopped and joined even when a step throws.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.DialogRunner;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.LoadingThread;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.Screen;
import net.talbera.android.psdx.app.SpriteRenderer;

/**
 * Loads what the game needs once the first-run gate is passed, with the loading screen showing.
 */
public class Loader
{
  
  /**
   * The Screen takes the view's size; its scale maps the 240 design units onto the view's
   * shorter side.
   */
  public boolean load( GameView view )
  {
    
    int w = view.getWidth();
    int h = view.getHeight();
    // Example: 720 by 1280 gives 720 / 240 = 3 pixels a unit on both axes.
    float scale = Math.min( w, h ) / 240f;
    Screen screen = new Screen( view.holder, w, h, scale, scale );
    screen.setup( view.holder, w, h, scale, scale );
    // ResourceReader's constructor reads the Screen from here, so this must come before any dialog
    // is drawn.
    SpriteRenderer.screen = screen;
    
    LoadingThread loading = new LoadingThread( view, screen, GameState.frameDelta, "NOW LOADING" );
    loading.start();
    
    try
    {
      
      SaveDataStore store = GameActivity.logic;
      // Settings are loaded before soundSetting and displaySetting are read below.
      new Settings().loadSettings( store );
      Settings.applyIndex( Settings.systemSetting.getValue( 0 ) );
      Ball.loadSettings( store );
      
      // The activity's SoundManager must be in GameState.sound before loadAll and before anything
      // plays a sound.
      GameState.sound = ( (GameActivity) view.activity ).soundManager;
      GameState.sound.loadAll();
      // SE VOLUME runs OFF, 1 to 9, MAX: ten percent a step.
      GameState.sound.setVolume( Settings.soundSetting.getValue( 1 ) * 10 );
      
      // FULLSCREEN is OFF or ON, ORIENTATION is AUTO, PORTRAIT or LANDSCAPE.
      boolean fullscreen = Settings.displaySetting.getValue( 0 ) == 1;
      DialogRunner runner = new DialogRunner( GameActivity.display );
      runner.runDialog( view, fullscreen );
      runner.runDialog( view, Settings.displaySetting.getValue( 1 ), fullscreen );
      
    }
    finally
    {
      
      // Its last frame is drawn before the game draws its own; a failed load stops it too, so
      // that the next loading screen can draw.
      loading.stopLoading();
      try
      {
        
        loading.join();
        
      }
      catch( InterruptedException e ) {}
      
    }
    // Always true; a failure arrives as an exception, after the finally block has stopped the
    // loading thread.
    return true;
    
  }
  
}

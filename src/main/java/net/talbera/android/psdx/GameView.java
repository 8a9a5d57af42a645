/*
 * Hosts the game loop: the constructor creates a Loader and hands it to the activity, onStart
 * builds the input handler, and each update runs the loader, releases the handler, and finishes
 * when loading returns false or throws.
 */
package net.talbera.android.psdx;

import android.content.Context;

import net.talbera.android.psdx.app.AdHandler;
import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.GameActivity;

public class GameView extends AppContext
{
  
  private Loader loader;
  public AdHandler adHandler;
  
  public GameView( Context c )
  {
    
    super( c );
    
    loader = new Loader();
    ( (GameActivity) activity ).loader = loader;
    
  }
  @Override
  public void onStart()
  {
    
    adHandler = new AdHandler( stage, this );
    adHandler.setMask( 0xff );
    
  }
  @Override
  public void onUpdate()
  {
    boolean failed = false;
    try
    {
      
      failed = ( !loader.load( this ) ); // If Loader Failed...
      
    }
    catch( AppException e )
    {
      
      e.printStackTrace();
      failed = true;
      
    }
    finally
    {
      
      // This runs in finally, so the handler is released whether load returns or throws.
      adHandler.release();
      
    }
    
    if( failed ) finish();
    
  }
  
}

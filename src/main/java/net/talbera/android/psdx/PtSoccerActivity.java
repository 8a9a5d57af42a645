/*
 * Connects the game to the GameActivity host: createRenderer returns this package's GameView,
 * initHelpers creates the app package's GameView and a SoundManager with 19 only when each is
 * still null, and onRestore does nothing.
 */
package net.talbera.android.psdx;

import android.app.Activity;
import android.os.Bundle;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.GameView;
import net.talbera.android.psdx.app.SoundManager;

public class PtSoccerActivity extends GameActivity {
  @Override
  public AppContext createRenderer(Activity activity) {
    return new net.talbera.android.psdx.GameView(activity);
  }

  @Override
  public void initHelpers() {
    if (gameView == null) {
      gameView = new GameView(this);
    }
    if (soundManager == null) {
      soundManager = new SoundManager(this, 19);
    }
  }

  @Override
  public void onRestore(Bundle savedInstanceState) {
  }
}

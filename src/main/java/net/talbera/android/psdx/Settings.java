/*
 * Holds the game's option menus as six static selector groups. Each group pairs a table of English
 * and Japanese labels with a parallel table of option lists. The class also copies the groups'
 * selected values to and from a save store. All state is static, so every Settings instance shares
 * the same groups and the same current group. applyIndex switches every group's display language,
 * while loadSettings and saveSettings map each group row to a fixed store key.
 */
package net.talbera.android.psdx;

import net.talbera.android.psdx.app.SaveDataStore;

public class Settings
{
  
  /**
   * There are eleven entries, so a stored volume runs from 0 for OFF to 10 for MAX.
   */
  private static final String[] levelOptions = { "OFF", "1", "2", "3", "4", "5", "6", "7", "8", "9", "MAX" };
  private static final String[] onOffOptions = { "OFF", "ON" };
  private static final String[] timeOptions = { "1 MIN", "2 MIN", "3 MIN", "4 MIN", "5 MIN", "6 MIN", "7 MIN", "8 MIN", "9 MIN", "10 MIN" };
  
  /**
   * Each row is one setting as { English, Japanese }. Row i labels option list i of gameOptions,
   * and both tables have eight rows.
   */
  public static final String[][] settingLabels = new String[][] { { "GAME LEVEL", "難易度" }, { "GAME TIME", "試合時間" }, { "HALF TIME", "後半戦" }, { "KICKOFF TEAM", "キックオフ" }, { "YOUR END", "自陣地" }, { "STAMINA", "スタミナモード" }, { "JUDGE LEVEL", "審判レベル" }, { "FINAL DRAW", "組み合せ抽選" } };
  /**
   * Shared arrays such as timeOptions appear here by reference, so one list can back several rows
   * or groups.
   */
  public static final String[][] gameOptions = new String[][] { { "EASY", "NORMAL", "HARD", "EXTRA" }, timeOptions, onOffOptions, { "YOU", "COM", "RANDOM" }, { "DOWN SIDE", "UP SIDE", "RANDOM" }, { "OFF", "EASY", "NORMAL", "HARD" }, { "OFF", "NO CARD", "EASY", "NORMAL", "HARD", "RANDOM" }, { "RANDOM", "REAL" } };
  
  public static final String[][] controlLabels = new String[][] { { "AUTO MODE", "自動移動モード" }, { "GOAL CURSOR", "ゴールカーソル" }, { "VIBRATION", "バイブレーション" }, { "BUTTON SIZE", "ボタンサイズ" } };
  public static final String[][] controlValues = new String[][] { onOffOptions, onOffOptions, onOffOptions, { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" } };
  
  public static final String[][] displayLabels = new String[][] { { "FULLSCREEN", "フルスクリーン" }, { "ORIENTATION", "画面の向き" }, { "UNIFORM", "ユニフォーム" }, { "UNIFORM NUMBER", "背番号" }, { "TIME", "試合時間" }, { "BALL MAKER", "ボール着地点" }, { "CONTROL GUIDE", "操作説明" } };
  public static final String[][] displayOptions = new String[][] { { "OFF", "ON" }, { "AUTO", "PORTRAIT", "LANDSCAPE" }, { "HOME", "AWAY", "RANDOM" }, onOffOptions, { "REAL", "VIRTUAL" }, onOffOptions, onOffOptions };
  
  public static final String[][] soundLabels = new String[][] { { "BGM VOLUME", "BGM音量" }, { "SE VOLUME", "SE音量" } };
  public static final String[][] soundOptions = new String[][] { levelOptions, levelOptions };
  
  public static final String[][] ballLabels = new String[][] { { "BALL TYPE", "ボール種別" } };
  /**
   * The ball list is taken from Ball.TYPE_NAMES, so its length follows that array.
   */
  public static final String[][] ballOptions = new String[][] { Ball.TYPE_NAMES };
  
  public static final String[][] systemLabels = new String[][] { { "LANGUAGE", "言語" }, { "FPS", "FPS" } };
  public static final String[][] systemOptions = new String[][] { { "ENGLISH", "JAPANESE" }, { "LOW", "MIDDLE", "HIGH" } };
  
  public static final OptionSelector gameSetting = new OptionSelector( settingLabels, gameOptions, 0 );
  public static final OptionSelector controlSetting = new OptionSelector( controlLabels, controlValues, 0 );
  public static final OptionSelector displaySetting = new OptionSelector( displayLabels, displayOptions, 0 );
  public static final OptionSelector soundSetting = new OptionSelector( soundLabels, soundOptions, 0 );
  public static final OptionSelector ballSetting = new OptionSelector( ballLabels, ballOptions, 0 );
  public static final OptionSelector systemSetting = new OptionSelector( systemLabels, systemOptions, 0 );
  
  /**
   * This order fixes the group numbers used by getSettingValue and currentIndex: 0 game, 1
   * control, 2 display, 3 sound, 4 ball, 5 system.
   */
  public static final OptionSelector[] settingGroups = new OptionSelector[] { gameSetting, controlSetting, displaySetting, soundSetting, ballSetting, systemSetting };
  public static int currentIndex;
  public static OptionSelector current;
  
  /**
   * Both fields are static, so constructing any Settings resets the shared current group to the
   * game group for every holder.
   */
  public Settings()
  {
    
    currentIndex = 0;
    current = settingGroups[ currentIndex ];
    
  }
  /**
   * Switches all groups to the language and records it as the LANGUAGE value, so language is 0 for
   * English or 1 for Japanese.
   */
  public static void applyIndex( int language )
  {
    
    gameSetting.setLanguage( language );
    controlSetting.setLanguage( language );
    displaySetting.setLanguage( language );
    soundSetting.setLanguage( language );
    ballSetting.setLanguage( language );
    systemSetting.setLanguage( language );
    
    // This keeps the LANGUAGE row in step with the applied language, so saveSettings stores it
    // under key 36.
    systemSetting.values[ 0 ] = language; // For Language Only
    
  }
  /**
   * For example, getSettingValue( 3, 1 ) reads row 1 of soundSetting, the SE VOLUME setting.
   */
  public int getSettingValue( int group, int valNum )
  {
    
    return settingGroups[ group ].getValue( valNum );
    
  }
  public OptionSelector getCurrent()
  {
    
    return current;
    
  }
  /**
   * Each row reads the same key that saveSettings writes for it, so the two methods must change
   * together. Keys are not grouped; for example, display rows 0 to 3 use 44, 45, 43 and 39. Only
   * the stored LANGUAGE value is set here, and the selectors switch language only through
   * applyIndex.
   */
  public void loadSettings( SaveDataStore s )
  {
    // Every read and write in both methods passes 0 as this first argument.
    int index = 0;
    
    gameSetting.values[ 0 ] = s.getInt( index, 4 );
    gameSetting.values[ 1 ] = s.getInt( index, 5 );
    gameSetting.values[ 2 ] = s.getInt( index, 6 );
    gameSetting.values[ 3 ] = s.getInt( index, 8 );
    gameSetting.values[ 4 ] = s.getInt( index, 9 );
    gameSetting.values[ 5 ] = s.getInt( index, 38 );
    gameSetting.values[ 6 ] = s.getInt( index, 40 );
    gameSetting.values[ 7 ] = s.getInt( index, 58 );
    
    controlSetting.values[ 0 ] = s.getInt( index, 7 );
    controlSetting.values[ 1 ] = s.getInt( index, 37 );
    controlSetting.values[ 2 ] = s.getInt( index, 46 );
    controlSetting.values[ 3 ] = s.getInt( index, 55 );
    
    displaySetting.values[ 0 ] = s.getInt( index, 44 );
    displaySetting.values[ 1 ] = s.getInt( index, 45 );
    displaySetting.values[ 2 ] = s.getInt( index, 43 );
    displaySetting.values[ 3 ] = s.getInt( index, 39 );
    displaySetting.values[ 4 ] = s.getInt( index, 41 );
    displaySetting.values[ 5 ] = s.getInt( index, 42 );
    displaySetting.values[ 6 ] = s.getInt( index, 47 );
    
    soundSetting.values[ 0 ] = s.getInt( index, 10 );
    soundSetting.values[ 1 ] = s.getInt( index, 11 );
    
    ballSetting.values[ 0 ] = s.getInt( index, 13 );
    
    systemSetting.values[ 0 ] = s.getInt( index, 36 );
    systemSetting.values[ 1 ] = s.getInt( index, 34 );
    
  }
  /**
   * This mirrors loadSettings with the same key per row: FPS (systemSetting row 1) goes to key 34
   * and LANGUAGE to key 36.
   */
  public void saveSettings( SaveDataStore s )
  {
    int index = 0;
    
    s.putInt( index, 4, gameSetting.values[ 0 ] );
    s.putInt( index, 5, gameSetting.values[ 1 ] );
    s.putInt( index, 6, gameSetting.values[ 2 ] );
    s.putInt( index, 8, gameSetting.values[ 3 ] );
    s.putInt( index, 9, gameSetting.values[ 4 ] );
    s.putInt( index, 38, gameSetting.values[ 5 ] );
    s.putInt( index, 40, gameSetting.values[ 6 ] );
    s.putInt( index, 58, gameSetting.values[ 7 ] );
    
    s.putInt( index, 7, controlSetting.values[ 0 ] );
    s.putInt( index, 37, controlSetting.values[ 1 ] );
    s.putInt( index, 46, controlSetting.values[ 2 ] );
    s.putInt( index, 55, controlSetting.values[ 3 ] );
    
    s.putInt( index, 44, displaySetting.values[ 0 ] );
    s.putInt( index, 45, displaySetting.values[ 1 ] );
    s.putInt( index, 43, displaySetting.values[ 2 ] );
    s.putInt( index, 39, displaySetting.values[ 3 ] );
    s.putInt( index, 41, displaySetting.values[ 4 ] );
    s.putInt( index, 42, displaySetting.values[ 5 ] );
    s.putInt( index, 47, displaySetting.values[ 6 ] );
    
    s.putInt( index, 10, soundSetting.values[ 0 ] );
    s.putInt( index, 11, soundSetting.values[ 1 ] );
    
    s.putInt( index, 13, ballSetting.values[ 0 ] );
    
    s.putInt( index, 36, systemSetting.values[ 0 ] );
    s.putInt( index, 34, systemSetting.values[ 1 ] );
    
  }
  
}

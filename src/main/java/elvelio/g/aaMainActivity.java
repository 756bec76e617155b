/*
 * Runs a match-three game inside one activity. Full-screen dialogs for the main menu, level grid,
 * level briefing, pause and settings sit over a GameView, and the activity moves between them by
 * showing one dialog and hiding another. Tapping an unlocked level button sets selectedLevel;
 * startLevel then turns that number into board grids, limits and a goal, and asks the game view to
 * build the level. A Handler reposts a redraw task every 25 ms to invalidate the view. A SoundPool
 * plays effects picked by small integer codes, and one MediaPlayer loops either the menu track or
 * a level track. Progress and the sound and music switches are kept in one SharedPreferences file,
 * and the lifecycle callbacks stop, restore and release music, effects, the redraw loop and the ad
 * hooks.
 */
package elvelio.g;

import elvelio.app.ads.AdManager;
import elvelio.laser.torch.MenuActivity;
import elvelio.app.util.ActivityLauncher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Stack;

import laserapp.x3.f16.com.R;

/**
 * Holds every dialog, button, sound id and level parameter as a package-visible field. The
 * synchronized methods here lock on the activity itself, but redrawTask.run is synchronized on its
 * own Runnable, so those two never exclude each other.
 */
public class aaMainActivity extends Activity {
	
	/**
	 * Main menu. It is built first in onCreate and shown last there, after the other dialogs and
	 * their window animations are set up.
	 */
	Dialog startDialog;
	/**
	 * Sits on the main menu. Its click toggles the sound effects, and updateSoundIcon grays or
	 * clears its background to show whether sounds are on.
	 */
	Button settingsButton;
	/**
	 * Also on the main menu. Its click toggles the music, and updateMusicIcon grays or clears its
	 * background to match musicOn.
	 */
	Button coinZoneButton;
	/**
	 * Grid of 100 level buttons. It is reached from the main menu, from the pause menu through
	 * showLevelSelect, and it hides itself when a level is picked.
	 */
	Dialog levelsDialog;
	/**
	 * Briefing dialog whose three text views are filled in by startLevel just before it is shown
	 * over the freshly initialised level.
	 */
	Dialog levelInfoDialog;
	TextView levelInfoTitle; 
	TextView levelInfoText;
	TextView levelInfoText2;
	Button levelStartButton;
	/**
	 * Shown by onBackPressed while a level is running. Back or Continue hides it and resumes the
	 * music; the menu button returns to the level grid.
	 */
	Dialog pauseDialog;
	Button pauseContinueButton;
	Button pauseMenuButton;
	/**
	 * Holds separate music and sound buttons. The music button calls toggleMusic; the sound button
	 * flips and saves soundsOn without retinting any icon.
	 */
	Dialog settingsDialog;
	Button musicButton;
	Button soundsButton;
	Button levelsButton;

	TextView levelsTitle;
	Button levelsBackButton;
	
	/**
	 * Starts as a view built directly in onCreate. startRedrawLoop, posted one second later,
	 * replaces it with the layout's canvas view, so from then on isReady, quitLevel, initLevel and
	 * release all reach that layout instance.
	 */
	GameView gameView;
	
	/**
	 * Created with room for 10 streams playing at once; a play beyond that limit has to displace
	 * an existing stream.
	 */
	SoundPool soundPool;
	
	/**
	 * Each of these ids is the handle returned by soundPool.load in onCreate. playSound turns the
	 * game's numeric sound codes into one of them.
	 */
	int swapSoundId;
	int swapInvalidSoundId;
	int swapMatchSoundId;
	int swapMatch2SoundId;
	int swapMatch3SoundId;
	int swapMatch4SoundId;
	int swapMatch5SoundId;
	int swapMatch6SoundId;
	int swapMatch7SoundId;
	int swapMatch8SoundId;
	int swapMatch9SoundId;
	int swapMatch10SoundId;
	int levelWonSoundId;
	int levelFailSoundId;
	int coinSoundId;
	int superDestroySoundId;
	int superCreateSoundId;
	int match4SoundId;
	int specialCreateSoundId;
	int tAndLShapeSoundId;
	int chocolateGrowSoundId;
	int chocolateRemoveSoundId;
	
	/**
	 * One-based number of the highest level the player may open, read from "HighestLevelUnlocked"
	 * with a default of 1. refreshLevelButtons rereads it from the preferences each time it runs,
	 * so writes made by unlockNextLevel reach the buttons only through that method.
	 */
	int highestLevelUnlocked;
	/**
	 * Read once in onCreate. recordLevelsPassed reads and writes the stored count directly, so
	 * this field can fall behind the saved value.
	 */
	int levelsPassed;
	
	/**
	 * One editor shared by every preference write in the activity. Some writes use apply, which
	 * returns before the data reaches disk, and others use commit, which writes synchronously.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	
	/**
	 * Built as a field initialiser, so it binds to the looper of the thread that constructs the
	 * activity; the redraw task and the delayed startRedrawLoop therefore run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Delay in milliseconds between redraws. For example, 25 ms gives 1000 / 25 = 40 invalidations
	 * per second at most.
	 */
	final int frameDelay = 25;
	
	
	/**
	 * Only indices 0 to 99 are filled, by setupLevelButtons. Index i holds the button for level i
	 * + 1, so level 37 sits at index 36.
	 */
	Button[] levelButtons = new Button[160];
	
	//selected level parameters
	int levelType = 0; //1 = reach score, 2 = clear blocks, 3 = clear blocks and reach score, 4 = bonus stage (coins)
	/**
	 * Level number from 1 to 100, set by levelClickListener before startLevel runs. It stays 0
	 * until the first pick.
	 */
	int selectedLevel = 0;
	/**
	 * Theme number passed on through this field; the table in startLevel uses values from 0 to 32.
	 */
	int levelTheme = 0; //level theme
	/**
	 * movesLimit and targetScore are taken as they are from the startLevel table. Bonus levels all
	 * use a target of 1000.
	 */
	int movesLimit = 0;
	int targetScore = 0;
	/**
	 * Number of tile colours for the level; the table uses 5, 6 or 7.
	 */
	int colorCount = 0;
	/**
	 * This grid and the two below are indexed [first][second] with both indices running 0 to 8.
	 * startLevel clears all three to zero before each level's case fills them.
	 */
	int[][] boardLayout = new int[9][9]; //board layout per cell (0, 1 or 2)
	int[][] specialTiles = new int[9][9]; //specific tiles present at start of level
	int[][] obstacles = new int[9][9]; //specific obstacles present at start of level (0=none 1=obstacle)
	/**
	 * Only the levelType 4 cases assign this, with values 1 to 5. The other cases leave whatever
	 * value the last bonus level set.
	 */
	int bonusType = 0; //bonus stage type
	
	String gameTag = "Match3Game";
	Stack<Integer> levelStack = new Stack<Integer>();
	
	/**
	 * Left empty because views, resources and preferences need the attached activity and are only
	 * set up from onCreate onward.
	 */
	public aaMainActivity()
	{
	}	

	/**
	 * Counts a pass and unlocks the next level only when the selected level is at or above the
	 * stored frontier. For example, with highestLevelUnlocked 7, finishing level 7 stores 8;
	 * replaying level 3 changes nothing. Level 100 has no successor, so it only records a pass.
	 * The highestLevelUnlocked field itself is not changed here; refreshLevelButtons picks up the
	 * new value from the preferences.
	 */
	public synchronized void unlockNextLevel()
	{
		if(selectedLevel >= highestLevelUnlocked && selectedLevel < 100)
		{
			if(selectedLevel <= 100)
			{
				// Writes the unlock with apply, so the call returns at once. Values written here
				// never exceed 100, because selectedLevel is below 100 in this branch.
				prefsEditor.putInt("HighestLevelUnlocked", selectedLevel + 1);
				prefsEditor.apply();
			}
			
			recordLevelsPassed();
		}
		
		else if(selectedLevel == 100)
		{
			recordLevelsPassed();
		}
		
	}	
	
	/**
	 * Leaves the running level for the level grid. The game view quits first, the grid is then
	 * shown above the pause dialog before that dialog hides, and the menu track replaces the level
	 * track.
	 */
	void showLevelSelect()
	{
		gameView.quitLevel();
		levelsDialog.show();
		pauseDialog.hide();
		playMenuTrack();
	}
	
	
	/**
	 * Null whenever no track is loaded. stopMusic releases the player and clears this field, so
	 * the next startMusic builds a new player from currentTrackRes.
	 */
	MediaPlayer musicPlayer = null;
	/**
	 * Flags read at run time. musicOn can differ from the saved "musicOn" preference, because
	 * stopMusic(false) clears it without saving.
	 */
	boolean soundsOn = true;
	boolean musicOn = true;
	
	/** The volume for the music */
	private static final float VOLUME = 0.33f;
	
	/** The current track playing. */
	int currentTrackRes = -1;
	
	/**
	 * Builds everything once, in this order: window, sounds, preferences, game view, redraw start,
	 * dialogs, saved audio settings, animations, then the main menu and ads. The order matters
	 * because updateSoundIcon and updateMusicIcon tint buttons that exist only after the main
	 * menu's views are found.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on hardware acceleration for this activity's window, independent of what the
		// manifest says.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_game);

	    // Points at the menu track before any player exists, so the first startMusic call below
	    // loads strack0.
	    currentTrackRes = R.raw.strack0;
	    
	    // Every effect is loaded once, here, with priority 1. Loading runs in the background, so a
	    // sound played right after startup may not be ready yet.
	    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	    swapSoundId  = soundPool.load(this, R.raw.sfx_swap, 1);
	    swapInvalidSoundId = soundPool.load(this, R.raw.sfx_swap_invalid, 1);
	    swapMatchSoundId = soundPool.load(this, R.raw.sfx_swap_match, 1);
	    swapMatch2SoundId = soundPool.load(this, R.raw.sfx_swap_match2, 1);
	    swapMatch3SoundId = soundPool.load(this, R.raw.sfx_swap_match3, 1);
	    swapMatch4SoundId = soundPool.load(this, R.raw.sfx_swap_match4, 1);
	    swapMatch5SoundId = soundPool.load(this, R.raw.sfx_swap_match5, 1);
	    swapMatch6SoundId = soundPool.load(this, R.raw.sfx_swap_match6, 1);
	    swapMatch7SoundId = soundPool.load(this, R.raw.sfx_swap_match7, 1);
	    swapMatch8SoundId = soundPool.load(this, R.raw.sfx_swap_match8, 1);
	    swapMatch9SoundId = soundPool.load(this, R.raw.sfx_swap_match9, 1);
	    swapMatch10SoundId = soundPool.load(this, R.raw.sfx_swap_match10, 1);
	    levelWonSoundId = soundPool.load(this, R.raw.sfx_level_won, 1);
	    levelFailSoundId = soundPool.load(this, R.raw.sfx_level_fail, 1);
	    coinSoundId = soundPool.load(this, R.raw.sfx_coin, 1);
	    superDestroySoundId = soundPool.load(this, R.raw.sfx_superspecial_destroy, 1);
	    superCreateSoundId = soundPool.load(this, R.raw.sfx_superspecial_create, 1);
	    match4SoundId = soundPool.load(this, R.raw.sfx_4_match, 1);
	    tAndLShapeSoundId = soundPool.load(this, R.raw.sfx_t_and_l_shape, 1);
	    specialCreateSoundId = soundPool.load(this, R.raw.sfx_special_create, 1);
	    chocolateRemoveSoundId = soundPool.load(this, R.raw.sfx_chokolate_remove, 1);
	    chocolateGrowSoundId = soundPool.load(this, R.raw.sfx_chokolate_grow, 1);
	    
	    // Private preference file shared by the progress, sound and music settings. The defaults
	    // unlock level 1 and count zero passes.
	    prefs = getSharedPreferences("Match3Game_PREFS", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		highestLevelUnlocked = prefs.getInt("HighestLevelUnlocked", 1);
		levelsPassed = prefs.getInt("nLevelsPassed", 0);
		
		// Built with a null attribute set. It is replaced by the layout's canvas view when
		// startRedrawLoop runs.
		gameView = new GameView(this, null);
		
        // The layer type call exists only from API 11, hence the version check. Any exception it
        // throws is swallowed, leaving the view's default layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	
        	try{
        		if(gameView != null)
        			gameView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        	}
        	catch(Exception e){}
        	
         }
		// Waits one second before the redraw loop starts. startRedrawLoop looks the canvas up in
		// the content view, which is set a few lines earlier.
		handler.postDelayed(new Runnable() {
			public void run() {
				startRedrawLoop();
			}
		}, 1000);	
		
		// Font loaded from the assets folder and applied to the level grid title and all three
		// briefing texts.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "giddl_font.ttf");
		
		//Main menu
		startDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	        
		// Neither back nor an outside tap can close the main menu on its own. The key listener
		// decides what back does.
		startDialog.setCancelable(false);
		startDialog.setCanceledOnTouchOutside(false);
		startDialog.setContentView(R.layout.dialog_startscreen);
		startDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
	        @Override 
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
	          // Back quits only if isClickAllowed agrees, so a second back press within a second
	          // of the last accepted one returns false and is handled normally.
	          if(keyCode == KeyEvent.KEYCODE_BACK && isClickAllowed()) { 
	        	  quitGame();
	              return true; // pretend we've processed it 
	          } 
	          else 
	              return false; // pass on to be processed as normal 
	        } 
	    });
	    
	    // Although it is named settingsButton, its click calls toggleSounds, which flips, saves
	    // and retints the sound state in one step.
	    settingsButton = this.startDialog.findViewById(R.id.buttonSettings_dlg);
	    settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				toggleSounds();
			}
		});
	    
	    // Its click calls toggleMusic, which stops or starts the player and saves the new choice.
	    coinZoneButton = this.startDialog.findViewById(R.id.buttonCoinzone_dlg);
	    coinZoneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				toggleMusic();
			}
		});
	    
		// Opens the level grid over the main menu and then hides the menu. The main menu stays
		// built, so back or the grid's back button can show it again.
		levelsButton = this.startDialog.findViewById(R.id.buttonLevels_dlg);
	    levelsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				levelsDialog.show();
				startDialog.hide();
			}
		});
	    
	    //Level Select
	    levelsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	    
		// Like the main menu, the level grid ignores outside taps, and back only works through the
		// throttled key listener.
		levelsDialog.setCancelable(false);
		levelsDialog.setCanceledOnTouchOutside(false);
		levelsDialog.setContentView(R.layout.dialog_levels);
		levelsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
	        @Override 
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
	          // Back from the grid returns to the main menu. It shares the one-second throttle
	          // with every other dialog's back handling.
	          if(keyCode == KeyEvent.KEYCODE_BACK && isClickAllowed()) { 
	              startDialog.show();
	              levelsDialog.hide();
	              return true; // pretend we've processed it 
	          } 
	          else 
	              return false; // pass on to be processed as normal 
	        } 
	    });
	    
		// Unlike the back key, this button is not throttled by isClickAllowed.
		levelsBackButton = this.levelsDialog.findViewById(R.id.buttonLevel_dlg_Back);
	    levelsBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				startDialog.show();
	            levelsDialog.hide();
			}
		});	 
	    
	    // Title styled with the asset font and a black shadow of radius 15 offset by (3, 6). The
	    // briefing texts below use the same shadow.
	    levelsTitle = this.levelsDialog.findViewById(R.id.tvLevels_dlg);
	    levelsTitle.setTypeface(typeface);
	    levelsTitle.setShadowLayer(15f, 3, 6, Color.BLACK);
	    
	    // Has to run after levelsDialog has its content view, because it finds the 100 buttons
	    // inside that layout, and after highestLevelUnlocked is read, because it locks and unlocks
	    // them.
	    setupLevelButtons();
	    
	    //Level start
		levelInfoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// No setCancelable(false) call is made here, so this dialog keeps the Dialog default and
		// back or an outside tap can also close the briefing.
		levelInfoDialog.setContentView(R.layout.dialog_levelinfo);
		levelInfoTitle = this.levelInfoDialog.findViewById(R.id.textViewDIALOG_LEVELSTART_TITLE);
	    levelInfoText = this.levelInfoDialog.findViewById(R.id.textViewDIALOG_LEVELSTART_Information);
	    levelInfoText2 = this.levelInfoDialog.findViewById(R.id.textViewDIALOG_LEVELSTART_Information2);
		levelStartButton = this.levelInfoDialog.findViewById(R.id.buttonDIALOG_LEVELSTART_START);
		// Start only dismisses the briefing. The level was already set up by gameView.initLevel
		// when startLevel showed this dialog.
		levelStartButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				levelInfoDialog.dismiss();
			}
		});
		
		// All three briefing texts use the asset font and the same shadow as the level grid title.
		levelInfoTitle.setTypeface(typeface);
		levelInfoTitle.setShadowLayer(15f, 3, 6, Color.BLACK);
		levelInfoText.setTypeface(typeface);
		levelInfoText.setShadowLayer(15f, 3, 6, Color.BLACK);
		levelInfoText2.setTypeface(typeface);
		levelInfoText2.setShadowLayer(15f, 3, 6, Color.BLACK);
		
		//Pause screen
		pauseDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
		// The pause dialog also refuses outside taps and handles back through its own listener.
		pauseDialog.setCancelable(false);
		pauseDialog.setCanceledOnTouchOutside(false);
		pauseDialog.setContentView(R.layout.dialog_pausescreen);
		pauseContinueButton = this.pauseDialog.findViewById(R.id.buttonPause_dlg_continue);
		pauseMenuButton = this.pauseDialog.findViewById(R.id.buttonPause_dlg_backtomenue);
		
		pauseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
	        @Override 
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
	          // A throttled back press on the pause dialog acts like Continue: it hides the dialog
	          // and restarts the player if music is on.
	          if(keyCode == KeyEvent.KEYCODE_BACK && isClickAllowed()) { 
	        	  pauseDialog.hide();
	        	  resumeMusic();
	              return true; // pretend we've processed it 
	          } 
	          else 
	              return false; // pass on to be processed as normal 
	        } 
	    });
		
		// Continue hides the pause screen and resumes the paused player. The level itself is not
		// touched here.
		pauseContinueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				pauseDialog.hide();
				resumeMusic();
			}
		});
		
		// Finds the same button a second time and attaches its listener to that reference.
		pauseMenuButton = this.pauseDialog.findViewById(R.id.buttonPause_dlg_backtomenue);
		// Returns to the level grid. showLevelSelect already switches to the menu track, and
		// playMenuTrack runs again afterwards, releasing and rebuilding the player a second time.
		pauseMenuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				showLevelSelect();
				playMenuTrack();
			}
		});
		
		//sound / music settings dialog
		settingsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// Settings dialog with separate music and sound buttons. Its music button calls the same
		// toggleMusic as the main menu.
		settingsDialog.setContentView(R.layout.dialog_settings);
		musicButton = this.settingsDialog.findViewById(R.id.buttonSettings_dlg_music);
		musicButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				toggleMusic();
			}
		});
		
		soundsButton = this.settingsDialog.findViewById(R.id.buttonSettings_dlg_sounds);
		// Flips soundsOn and commits it, but does not call updateSoundIcon, so the main menu tint
		// stays as it was until toggleSounds or loadSoundPref runs.
		soundsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
				soundsOn = !soundsOn;
				prefsEditor.putBoolean("soundsOn", soundsOn).commit();
			}
		});	

		// Read only after the main menu buttons exist, because updateSoundIcon tints
		// settingsButton.
		soundsOn = prefs.getBoolean("soundsOn", true);
		updateSoundIcon();
		// When music is on, startMusic(true) plays strack0 and saves true again. When it is off,
		// only the tint needs setting, since no player exists yet.
		musicOn = prefs.getBoolean("musicOn", true);
		
		if(musicOn)
		{
			startMusic(true);
		}
		
		else
		{
			updateMusicIcon();
		}
		
		// Window animations are set on the layout parameters before the first show. The level grid
		// and main menu share one style; the briefing and pause dialogs share another.
		startDialog.getWindow().getAttributes().windowAnimations = R.style.Cst_DialogAnimation;
    	levelsDialog.getWindow().getAttributes().windowAnimations = R.style.Cst_DialogAnimation;
    	levelInfoDialog.getWindow().getAttributes().windowAnimations = R.style.Cst_DialogAnimation2;
    	pauseDialog.getWindow().getAttributes().windowAnimations = R.style.Cst_DialogAnimation2;
    	// The main menu is the first screen the user sees. The game view and redraw loop run
    	// underneath it.
    	startDialog.show();
    	
    	// Ad setup runs after the menu is visible, and a first ad load is requested straight away.
    	AdManager.onCreate(this);
    	AdManager.loadAd();
	}
	
	/**
	 * Time in milliseconds of the last accepted back press. It starts at 0, so the first call
	 * always passes.
	 */
	private long lastClickTime = 0;
	
	/** Allows at most one click per second. */
	private boolean isClickAllowed() {
	        // Accepts a click only when more than 1000 ms have passed since the last accepted one.
	        // For example, with lastClickTime 4200, a press at 5000 gives 800 and is refused
	        // without changing lastClickTime, while a press at 5300 gives 1100, is accepted and
	        // moves lastClickTime to 5300.
	        boolean allow = false;
	        if (System.currentTimeMillis() - lastClickTime > 1000) {
	                lastClickTime = System.currentTimeMillis();
	                allow = true;
	        }
	        return allow;
	}
	
	/** Toggles sounds on and off and saves the new mode. */
	private void toggleSounds() {
		// commit writes the change synchronously before the tint is refreshed.
		soundsOn = !soundsOn;
		prefsEditor.putBoolean("soundsOn", soundsOn).commit();
		
		updateSoundIcon();
	}
	
	/**
	 * Passing saveMode true makes the choice persist. startMusic saves true and stopMusic saves
	 * false, and the icon is refreshed again afterwards in both cases.
	 */
	private void toggleMusic() {
		if (musicOn) {
			stopMusic(true);
		} else {
			startMusic(true);
		}	
		updateMusicIcon();
	}
	
	/**
	 * Restarts the existing player from its paused position. Nothing new is created here, so this
	 * expects a live player whenever musicOn is true.
	 */
	private void resumeMusic()
	{
		if (musicOn) {
			musicPlayer.start();
		}	
	}
	
	/**
	 * Package-visible. It is called by onBackPressed and onGameEnded and only pauses, so
	 * resumeMusic can continue from the same position.
	 */
	void pauseMusic()
	{
		if (musicOn) {
			musicPlayer.pause();
		}
	}
	
	private void playLevelTrack()
	{
		// Level type 1 (score) levels play strack1; every other type, including 0 after an unknown
		// level, plays strack2.
		currentTrackRes = levelType == 1 ? R.raw.strack1 : R.raw.strack2;	
		restartMusicIfOn();
	}
	
	private void playMenuTrack()
	{
		// Selects the menu track. restartMusicIfOn then reloads the player so the change is
		// audible at once.
		currentTrackRes = R.raw.strack0;
		
		restartMusicIfOn();
	}
	
	private void restartMusicIfOn()
	{
		// Checks the saved preference rather than musicOn, because onPause's stopMusic(false)
		// clears musicOn without changing the saved choice. The stop comes first because
		// startMusic reuses a non-null player; without releasing it, the old track would keep
		// looping instead of currentTrackRes.
		if(prefs.getBoolean("musicOn", true)) {
			stopMusic(false);
			startMusic(false);
		}
	}
	
	/** Loads the preference for whether sounds are on. */
	private void loadSoundPref()  {
		// Called from onResume so the sound flag and tint follow the saved value when the activity
		// returns.
		soundsOn = prefs.getBoolean("soundsOn", true);
		
		updateSoundIcon();
	}
	
	/** Starts or stops the music based on the pref setting. */
	private void restoreMusic() {
		// Called from onResume. It brings the player back in line with the saved choice, since
		// onPause always releases the player. Neither branch writes the preference.
		if(prefs.getBoolean("musicOn", true)) {
			startMusic(false);
		} else {
			stopMusic(false);
		}		
		
		updateMusicIcon();
	}

	/** Plays the current track and saves the mode if required. */
	private void startMusic(boolean saveMode) {
		// A new player is built only when none exists. An existing player is restarted as it is,
		// even if currentTrackRes has changed since it was created.
		if(musicPlayer == null)
		{
			musicPlayer = MediaPlayer.create(this, currentTrackRes);
		}
		
		musicPlayer.setLooping(true);
		// Plays at one third of the music stream's level, in both channels, looping until stopped.
		musicPlayer.setVolume(VOLUME, VOLUME);
		musicPlayer.start();
		// startMusic always marks music as on, but writes the preference only when saveMode is
		// true.
		musicOn = true;
		
		updateMusicIcon();
		
		if(saveMode) {
			prefsEditor.putBoolean("musicOn", true).commit();
		}
	}

	/** Stops the current track and saves the mode if required. */
	private void stopMusic(boolean saveMode) {
		// Does nothing when no player exists, not even clearing musicOn. Otherwise the player is
		// stopped, released and dropped, and musicOn is cleared even when the choice is not saved.
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
			musicOn = false;

			// The icon and the saved value change only for a user toggle; lifecycle stops leave
			// both as they were.
			if (saveMode) {
				updateMusicIcon();
				prefsEditor.putBoolean("musicOn", false).commit();
			}
		}
	}
	
	/** Changes the icon to music on or off as required. 
	 	* update music button bg colorfilter
	 */
	private void updateMusicIcon() {
		// A null filter removes the tint. Multiplying the background by gray darkens it to show
		// the off state.
		if(musicOn) {
			coinZoneButton.getBackground().setColorFilter(null);
		} else {
			coinZoneButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		}
	}
	
	// update sound button bg colorfilter
	private void updateSoundIcon() {
		// Same tinting as updateMusicIcon, but applied to settingsButton according to soundsOn.
		if(soundsOn) {
			settingsButton.getBackground().setColorFilter(null);
		} else {
			settingsButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * Back on the main menu ends the activity through this call and finishActivity; onPause,
	 * onStop and onDestroy then do the cleanup.
	 */
	private void quitGame() {
		finishActivity();
	}

	private void finishActivity() {
		finish();
	}
	
	/**
	 * Starts the redraw loop - this will invalidate the game view periodically.
	 */
	public synchronized void startRedrawLoop() {
		// Swaps gameView for the layout's canvas view. Removing any pending redraw before posting
		// means a second call restarts the chain instead of starting a parallel one.
		gameView = this.findViewById(R.id.canvas);	
		handler.removeCallbacks(redrawTask);
		handler.postDelayed(redrawTask, frameDelay);
	}
	
	/**
	 * Self-reposting redraw. Each run first clears any duplicate post, then invalidates the
	 * current game view and queues itself frameDelay ms later. It stops only when the handler's
	 * callbacks are removed in onDestroy.
	 */
	private Runnable redrawTask = new Runnable() {
		@Override
		public synchronized void run() {	
			handler.removeCallbacks(redrawTask);
			gameView.invalidate();
			handler.postDelayed(redrawTask, frameDelay);
		}
	};

	@Override
	public void onBackPressed() {
		// Back during play opens the pause screen only when the view reports it is ready and the
		// level is not over. Otherwise the press is dropped; super is never called, so back never
		// finishes the activity from here.
		if(gameView.isReady && !gameView.isLevelOver)
		{
			pauseMusic();
			pauseDialog.show();
		}
	}
	
	@Override
	protected void onStart() {
		// The ad hooks and the analytics tracker are paired: started here and stopped in onStop.
		super.onStart();
		AdManager.onStart(this);
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		// Ends the analytics session begun in onStart and forwards the stop to the ad manager.
		super.onStop();
		AdManager.onStop(this);	
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onPause() {
		// Every pause releases the music player without saving, so the saved music choice survives
		// and onResume can rebuild the player from it.
		super.onPause();
		
		stopMusic(false);
		
		AdManager.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The game view and the effects are released, and the redraws stopped, before
		// super.onDestroy runs.
		AdManager.onDestroy(this);
		// The game view is released before the sound pool, and the handler is cleared with a null
		// token, which drops every pending post, including redrawTask and any pending
		// startRedrawLoop.
		gameView.release();
		soundPool.release();
		handler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Restores music and the sound setting unless onGameEnded has just set skipResumeMusic. In
		// that case the music stays silent until startLevel clears the flag.
		super.onResume();
		
		if(!skipResumeMusic) {
			restoreMusic();
		}
		
		if(!skipResumeMusic) {
			loadSoundPref();
		}
		
		AdManager.onResume(this);
	}
	
	/**
	 * Set by onGameEnded and cleared by startLevel. While it is true, onResume neither restarts
	 * the music nor reloads the sound preference.
	 */
	private boolean skipResumeMusic = false;
	
	/**
	* Loads the parameters of the selected level.
	*/
	public synchronized void startLevel() 
	{
		// Clears all three 9 by 9 grids first, so a case only has to write its nonzero cells.
		// Level numbers outside 1 to 100 reach the empty default with clean grids but keep the
		// previous theme, limits and type.
		for(int i = 0; i < 9; i++)
		{
			for(int j = 0; j < 9; j++)
			{
				boardLayout[i][j] = 0; //reset
				specialTiles[i][j] = 0; 
				obstacles[i][j] = 0;
			}
		}
		
		switch(selectedLevel)
		{
		// Each case sets five values: theme, colour count, target score, move limit and levelType.
		// Cases with a layout or obstacles then write those cells, and bonus cases also set
		// bonusType and any special tiles.
		case 1: 
			levelTheme = 0; 
			colorCount = 7;
			targetScore = 1500; 
			movesLimit = 10;
			levelType = 1;        
		    break;
		    
		case 2: 
			levelTheme = 2;  
		    colorCount = 6;
		    targetScore = 3500; 
			movesLimit = 15;
			levelType = 1;
		    break;
		    
		case 3: 
			levelTheme = 3;  
		    colorCount = 7;
		    targetScore = 4500; 
			movesLimit = 15;
			levelType = 1;
		    break;	
		    
		case 4: 
			levelTheme = 0;  
		    colorCount = 6;
		    targetScore = 1000;  //score to reach
			movesLimit = 15; 
			levelType = 2; //Clear
		    
		    // Fills a 3 by 3 block with 1 at indices 3 to 5 in both directions: 9 cells.
		    for(int k = 3; k < 6; k++)
			{
		    	for(int l = 3; l < 6; l++)
				{
		    		boardLayout[k][l] = 1;
				}
			}
		    
		    break;
		    
		case 5: 
			levelTheme = 4;  
		    colorCount = 6;
		    targetScore = 7500; 
			movesLimit = 15; 
			levelType = 1;
		    break;
		    
		case 6: 
			levelTheme = 3;  
		    colorCount = 6;
		    targetScore = 7500;  //score to reach
			movesLimit = 15;
			levelType = 3;
		    
		    for(int k = 3; k < 6; k++)
			{
		    	for(int l = 3; l < 6; l++)
				{
		    		boardLayout[k][l] = 1;
				}
			}
		    
		    break;
		    
		case 7: 
			levelTheme = 5;  
		    colorCount = 7;
		    targetScore = 1200; 
			movesLimit = 20; 
			levelType = 1;
		    break;
		    
		case 8: 
			levelTheme = 6;  
		    colorCount = 6;
		    targetScore = 1000;  //score to reach
			movesLimit = 25; 
			// First bonus level. Its single special tile sits at [4][3].
			levelType = 4; //bonus stage (Coins)
			bonusType = 1;
			specialTiles[4][3] = 1;
		    break;
		    
		case 9: 
			levelTheme = 7;  
		    colorCount = 7;
		    targetScore = 12500;  
			movesLimit = 28; 
			levelType = 1;
		    break;
		    
		case 10: 
			levelTheme = 8;  
		    colorCount = 6;
		    targetScore = 15000; 
			movesLimit = 25; 
			levelType = 1;
		    break;
		    
		case 11: 
			levelTheme = 9; 
		    colorCount = 5;
		    targetScore = 16500; 
			movesLimit = 25; 
			levelType = 1;
			obstacles[4][1] = 1;
			obstacles[4][3] = 1;
			obstacles[4][5] = 1;
			obstacles[4][7] = 1;
		    break;
		    
		case 12: 
			levelTheme = 10;  
		    colorCount = 6;
		    targetScore = 17500; 
			movesLimit = 30; 
			levelType = 1;
		    break;
		    
		case 13: 
			levelTheme = 11;  
		    colorCount = 5;
		    targetScore = 18000; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 14: 
			levelTheme = 12;  
		    colorCount = 6;
		    targetScore = 2000;  //score to reach
			movesLimit = 35; 
			levelType = 2; //Clear
			
			// Sets 2 wherever the first index is 3, 4 or 5 and the second is 1 to 7: 3 × 7 = 21
			// cells.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{					
					if(k==3 || k==4 || k==5)
					{
						if(l > 0 && l < 8)
						{
							boardLayout[k][l] = 2;
						}
					}
				}
			}
		    
		    break;
		    
		case 15: 
			levelTheme = 13;  
			colorCount = 5;
		    targetScore = 19000; 
			movesLimit = 30;
			levelType = 1;
		    break;
		    
		case 16: 
			levelTheme = 14;  
			colorCount = 6;
		    targetScore = 20000;  //score to reach
			movesLimit = 25; 
			levelType = 3; //Clear Destructible, Score to reach
			
		    // The listed cells cover first indices 3 to 5 and second indices 1 to 6, an 18-cell
		    // block written one by one.
		    boardLayout[3][1] = 2;
		    boardLayout[4][1] = 2;
		    boardLayout[5][1] = 2;
		    boardLayout[3][2] = 2;
		    boardLayout[3][3] = 2;
		    boardLayout[3][4] = 2;
		    boardLayout[3][5] = 2;
		    boardLayout[4][2] = 2;
		    boardLayout[4][3] = 2;
		    boardLayout[4][4] = 2;
		    boardLayout[4][5] = 2;
		    boardLayout[5][2] = 2;
		    boardLayout[5][3] = 2;
		    boardLayout[5][4] = 2;
		    boardLayout[5][5] = 2;
		    boardLayout[3][6] = 2;
		    boardLayout[4][6] = 2;
		    boardLayout[5][6] = 2;
		    
		    break;
		    
		case 17: 
			levelTheme = 15;  
			colorCount = 5;
		    targetScore = 20500; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 18: 
			levelTheme = 16;  
		    colorCount = 5;
		    targetScore = 1000;  //score to reach
			movesLimit = 30; 
			levelType = 4; //gather coins
			bonusType = 2;
			specialTiles[4][2] = 1;
		    break;
		    
		case 19: 
			levelTheme = 17;  
		    colorCount = 6;
		    targetScore = 21000; 
			movesLimit = 30; 
			levelType = 1;
		    break;
		    
		case 20: 
			levelTheme = 18;  
		    colorCount = 6;
		    targetScore = 25000;  
			movesLimit = 30; 
			levelType = 1;
		    break;
		    
		case 21: 
			levelTheme = 19;  
		    colorCount = 6;
		    targetScore = 26000;  
			movesLimit = 35; 
			levelType = 1;
			obstacles[3][3] = 1;
			obstacles[4][2] = 1;
			obstacles[4][3] = 1;
			obstacles[4][4] = 1;
			obstacles[5][3] = 1;
		    break;
		    
		case 22: 
			levelTheme = 20;  
		    colorCount = 7;
		    targetScore = 27000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 23: 
			levelTheme = 21;  
		    colorCount = 6;
		    targetScore = 28000; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 24: 
			levelTheme = 22;  
		    colorCount = 6;
		    targetScore = 2000;  
			movesLimit = 45; 
			levelType = 2; //Clear
		    
		    // Starts every cell at 2, then zeroes the 32 border cells and four cells just inside
		    // the corners, leaving 49 − 4 = 45 cells at 2.
		    for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 2;
		    		
		    		if(k == 0 || k == 8 || l == 0 || l == 8 || (k == 1 && l == 1) || (k == 7 && l == 1) || (k == 1 && l == 7) || (k == 7 && l == 7))
					{
		    			boardLayout[k][l] = 0;
					}
				}
			}
		    break;
		    
		case 25: 
			levelTheme = 23;  
		    colorCount = 6;
		    targetScore = 30000; 
			movesLimit = 40; 
			levelType = 1;
		    break;
		    
		case 26: 
			levelTheme = 24;
		    colorCount = 6;
		    targetScore = 31000; //score to reach
			movesLimit = 45;
			levelType = 3; //Clear Destructible, Score to reach
			
			// Starts every cell at 1, then zeroes the border and twelve inner cells, three near
			// each inner corner, leaving 49 − 12 = 37 cells at 1.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{
					boardLayout[k][l] = 1;
					
					if(k == 0 || k == 8 || l == 0 || l == 8)
					{
						boardLayout[k][l] = 0;
					}
					
					if((k == 1 && l == 1) || (k == 1 && l == 2)  || (k == 2 && l == 1) || (k == 6 && l == 1) || (k == 7 && l == 1) || (k == 7 && l == 2))
					{
						boardLayout[k][l] = 0;
					}
					
					if((k == 1 && l == 6)  || (k == 1 && l == 7)  || (k == 2 && l == 7) || (k == 6 && l == 7) || (k == 7 && l == 7) || (k == 7 && l == 6))
					{
						boardLayout[k][l] = 0;
					}
				}
			}
			
		    break;
		    
		case 27: 
			levelTheme = 25;  
		    colorCount = 6;
		    targetScore = 32000; 
			movesLimit = 55; 
			levelType = 1;
		    break;
		    
		case 28: 
			levelTheme = 26;  
		    colorCount = 6;
		    targetScore = 1000;  //score to reach
			movesLimit = 30; 
			levelType = 4; //gather coins
			bonusType = 3;
			specialTiles[4][1] = 1;
		    break;
		    
		case 29: 
			levelTheme = 27;  
		    colorCount = 7;
		    targetScore = 33000; 
			movesLimit = 40; 
			levelType = 1;
		    break;
		    
		case 30: 
			levelTheme = 28;  
		    colorCount = 6;
		    targetScore = 38000; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 31: 
			levelTheme = 29;
		    colorCount = 6;
		    targetScore = 39000; 
			movesLimit = 35; 
			levelType = 1;
			
			obstacles[3][8] = 1;
			obstacles[4][8] = 1;
			obstacles[5][8] = 1;
			obstacles[6][8] = 1;
			obstacles[7][8] = 1;
		    
			obstacles[1][0] = 1;
			obstacles[2][0] = 1;
			obstacles[3][0] = 1;
			obstacles[4][0] = 1;
			obstacles[5][0] = 1;
			obstacles[6][0] = 1;
		    break;
		    
		case 32: 
			levelTheme = 30;  
		    colorCount = 5;
		    targetScore = 40000; 
			movesLimit = 28; 
			levelType = 1;
		    break;
		    
		case 33: 
			levelTheme = 31;  
		    colorCount = 5;
		    targetScore = 41000; 
			movesLimit = 25; 
			levelType = 1;
		    break;
		    
		case 34: 
			levelTheme = 32;
		    colorCount = 6;
		    targetScore = 1000;  //score to reach
			movesLimit = 35; 
			levelType = 2; //Clear
			
		    // Starts every cell at 1, then clears border and near-border cells through a run of
		    // overlapping conditions. A cell zeroed by more than one condition is simply set to 0
		    // again.
		    for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 1;
		    		
		    		if((k == 1 && l == 0 ) || (k == 1 && l == 1 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 3 && l == 0 ) || (k == 3 && l == 1 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 5 && l == 0 ) || (k == 5 && l == 1 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 7 && l == 0 ) || (k == 7 && l == 1 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 0 && l == 7 ) || (k == 0 && l == 8 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 1 && l == 8 ) || (k == 2 && l == 8 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 8 && l == 8 ) || (k == 8 && l == 7 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 7 && l == 8 ) || (k == 6 && l == 8 ))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 0 && l == 0 ) || (k == 2 && l == 0) || (k == 4 && l == 0) || (k == 6 && l == 0) || (k == 8 && l == 0))
					{
		    			boardLayout[k][l] = 0;
					}
		    		
		    		if((k == 0 && l == 6 ) || (k == 1 && l == 7 ) || (k == 2 && l == 7 ) || (k == 3 && l == 8 )|| (k == 4 && l == 8 ) || (k == 5 && l == 8 ) || (k == 6 && l == 7 ) || (k == 7 && l == 7 ) || (k == 8 && l == 6))
					{
		    			boardLayout[k][l] = 0;
					}
					
				}
			}
		    
		    break;
		    
		case 35: 
			levelTheme = 0;  
		    colorCount = 5;
		    targetScore = 42000; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 36: 
			levelTheme = 2;  
		    colorCount = 6;
		    targetScore = 43000;  
			movesLimit = 50; 
			levelType = 3; // Clear Destructible, Score to reach
		    
		    // Eight single cells at second indices 2 and 6, plus a block at first indices 3 to 5
		    // and second indices 1 to 7 (21 cells), give 29 cells at 2.
		    boardLayout[1][2] = 2;
		    boardLayout[2][2] = 2;
		    boardLayout[6][2] = 2;
		    boardLayout[7][2] = 2;
			for(int k = 3; k < 6; k++)
			{
		    	for(int l = 1; l < 8; l++)
				{
		    		boardLayout[k][l] = 2;
				}
			}
			
			boardLayout[1][6] = 2;
		    boardLayout[2][6] = 2;
		    boardLayout[6][6] = 2;
		    boardLayout[7][6] = 2;
		    
		    break;
		    
		case 37: 
			levelTheme = 3;
		    colorCount = 6;
		    targetScore = 44000; 
			movesLimit = 35; 
			levelType = 1;
		    
			// Puts obstacles on every cell whose first or second index is 1 or 7 (32 cells). The
			// eight cells where those lines meet the edge are then cleared, leaving 24.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{
					if(k == 1 || k == 7 || l == 1 || l == 7)
					{
						obstacles[k][l] = 1;
					}
				}
			}
			
			obstacles[1][0] = 0;
			obstacles[0][1] = 0;
			obstacles[7][0] = 0;
			obstacles[8][1] = 0;
			obstacles[0][7] = 0;
			obstacles[1][8] = 0;
			obstacles[8][7] = 0;
			obstacles[7][8] = 0;
			
		    break;
		    
		case 38: 
			levelTheme = 4;  
			colorCount = 5;
			targetScore = 1000;  
			movesLimit = 30; 
			levelType = 4; //bonus stage (Coins)
			bonusType = 4;
		    break;
		    
		case 39: 
			levelTheme = 5;  
			colorCount = 6;
		    targetScore = 45000; 
			movesLimit = 55;
			levelType = 1;
			
			obstacles[3][3] = 1;
			obstacles[4][3] = 1;
			obstacles[5][3] = 1;
			obstacles[3][4] = 1;
			obstacles[4][4] = 1;
			obstacles[5][4] = 1;
			obstacles[3][5] = 1;
			obstacles[4][5] = 1;
			obstacles[5][5] = 1;
			
		    break;
		    
		case 40: 
			levelTheme = 6;  
			colorCount = 5;
		    targetScore = 50000; 
			movesLimit = 35; 
			levelType = 1;
		    break;
		    
		case 41: 
			levelTheme = 7;  
			colorCount = 6;
		    targetScore = 51000; 
			movesLimit = 45;
			levelType = 1;
		    
			// Obstacles fill second indices 0 to 6 at first indices 0 and 8: 14 cells.
			obstacles[0][0] = 1;
			obstacles[0][1] = 1;
			obstacles[0][2] = 1;
			obstacles[0][3] = 1;
			obstacles[0][4] = 1;
			obstacles[0][5] = 1;
			obstacles[0][6] = 1;
			obstacles[8][0] = 1;
			obstacles[8][1] = 1;
			obstacles[8][2] = 1;
			obstacles[8][3] = 1;
			obstacles[8][4] = 1;
			obstacles[8][5] = 1;
			obstacles[8][6] = 1;
			
		    break;
		
		case 42: 
			levelTheme = 8;  
			colorCount = 6;
		    targetScore = 52000; 
			movesLimit = 60; 
			levelType = 1;
		    
			obstacles[0][6] = 1;
			obstacles[1][7] = 1;
			obstacles[2][7] = 1;
			
			obstacles[2][6] = 1;
			obstacles[2][5] = 1;
			obstacles[2][5] = 1;
			obstacles[3][5] = 1;
			obstacles[4][5] = 1;
			obstacles[5][5] = 1;
			obstacles[6][5] = 1;
			obstacles[6][6] = 1;
			obstacles[8][6] = 1;
			
			obstacles[7][7] = 1;
			obstacles[6][7] = 1;
		    break;
		    
		case 43: 
			levelTheme = 9;  
			colorCount = 5;
		    targetScore = 53000; 
			movesLimit = 40; 
			levelType = 1;
			
			obstacles[0][0] = 1;
			obstacles[1][0] = 1;
			obstacles[2][0] = 1;
			obstacles[6][0] = 1;
			obstacles[7][0] = 1;
			obstacles[8][0] = 1;
			
			obstacles[0][8] = 1;
			obstacles[1][8] = 1;
			obstacles[2][8] = 1;
			obstacles[6][8] = 1;
			obstacles[7][8] = 1;
			obstacles[8][8] = 1;
			
		    break;
		    
		case 44: 
			levelTheme = 10;  
			colorCount = 6;
		    targetScore = 2000;  
			movesLimit = 40;
			levelType = 2; //Clear
			
			
			// Starts every cell at 1, then clears six cells at second index 0 and two 3 by 5
			// blocks at second indices 4 to 8. That leaves 81 − 36 = 45 cells at 1.
			for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 1;
		    		
		    		if((k == 0 && l == 0) || (k == 1 && l == 0) || (k == 2 && l == 0) || (k == 6 && l == 0) || (k == 7 && l == 0) || (k == 8 && l == 0)) //row
	        		{
	        			boardLayout[k][l] = 0;
	        		}
		    		
		    		if((k == 0 && l == 4) || (k == 1 && l == 4) || (k == 2 && l == 4) || (k == 0 && l == 5) || (k == 1 && l == 5) || (k == 2 && l == 5) || (k == 0 && l == 6) || (k == 1 && l == 6) || (k == 2 && l == 6) || (k == 0 && l == 7) || (k == 1 && l == 7) || (k == 2 && l == 7) || (k == 0 && l == 8) || (k == 1 && l == 8) || (k == 2 && l == 8))
	        		{
	        			boardLayout[k][l] = 0;
	        		}
		    		
		    		if((k == 6 && l == 4) || (k == 7 && l == 4) || (k == 8 && l == 4) || (k == 6 && l == 5) || (k == 7 && l == 5) || (k == 8 && l == 5) || (k == 6 && l == 6) || (k == 7 && l == 6) || (k == 8 && l == 6) || (k == 6 && l == 7) || (k == 7 && l == 7) || (k == 8 && l == 7) || (k == 6 && l == 8) || (k == 7 && l == 8) || (k == 8 && l == 8))
	        		{
	        			boardLayout[k][l] = 0;
	        		}
				}
			}
		    break;
		    
		case 45: 
			levelTheme = 11;  
			colorCount = 6;
		    targetScore = 54000; 
			movesLimit = 60; 
			levelType = 1;
		    
			obstacles[5][4] = 1;

			obstacles[4][3] = 1;
			obstacles[4][4] = 1;
			obstacles[4][5] = 1;

			obstacles[3][4] = 1;
		    break;
		    
		case 46: 
			levelTheme = 12;  
			colorCount = 6;
		    targetScore = 55000;  
			movesLimit = 50; 
			levelType = 3; //Clear Destructible, Score to reach
			
			// A block at first indices 3 to 5 and second indices 1 to 6: 18 cells at 2.
			for(int k = 3; k < 6; k++)
			{
		    	for(int l = 1; l < 7; l++)
				{
		    		boardLayout[k][l] = 2;
				}
			}
			
		    break;
		    
		case 47: 
			levelTheme = 13;  
			colorCount = 6;
		    targetScore = 56000; 
			movesLimit = 60; 
			levelType = 1;
		    break;
		    
		case 48: 
			levelTheme = 14;  
			colorCount = 6;
			targetScore = 1000;  
			movesLimit = 55; 
			levelType = 4; //bonus stage (coins)
			bonusType = 4;
		    break;
		    
		case 49: 
			levelTheme = 15;  
			colorCount = 5;
		    targetScore = 57000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 50: 
			levelTheme = 16;  
			colorCount = 6;
		    targetScore = 60000; 
			movesLimit = 60; 
			levelType = 1;
			
			obstacles[0][3] = 1;
			obstacles[1][3] = 1;
			obstacles[1][4] = 1;
			obstacles[1][5] = 1;
			
			obstacles[8][3] = 1;
			obstacles[7][3] = 1;
			obstacles[7][4] = 1;
			obstacles[7][5] = 1;
			
		    break;
		    
		case 51: 
			levelTheme = 17;  
			colorCount = 6;
		    targetScore = 61000; 
			movesLimit = 50; 
			levelType = 1;
		    
			obstacles[0][8] = 1;
			obstacles[0][7] = 1;
			obstacles[0][6] = 1;
			obstacles[0][5] = 1;
			obstacles[0][4] = 1;
			obstacles[0][3] = 1;
			
			// The loop sets every cell at first indices 0, 1, 7 and 8, which also covers the six
			// row-0 cells written just before it: 36 cells. Clearing [1][8] and [7][8] leaves 34.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{
					if(k == 0 || k == 8 || k == 1 || k == 7)
					{
						obstacles[k][l] = 1;
					}
				}
			}
			
			obstacles[1][8] = 0;
			obstacles[7][8] = 0;

		    break;
		    
		case 52: 
			levelTheme = 18;  
			colorCount = 5;
		    targetScore = 62000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 53: 
			levelTheme = 19;  
			colorCount = 6;
		    targetScore = 63000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 54: 
			levelTheme = 20;  
			colorCount = 6;
		    targetScore = 2000;  
			movesLimit = 40; 
			levelType = 2; //Clear
			
			// Builds a diamond of 2s from single cells. Repeated writes to the same cell, such as
			// [1][4], just set it to 2 again.
			boardLayout[4][1] = 2;   
	        
	        boardLayout[3][2] = 2;
	        boardLayout[5][2] = 2;
	        
	        boardLayout[2][3] = 2;
	        boardLayout[6][3] = 2;
	        
	        boardLayout[1][4] = 2;
	        boardLayout[1][4] = 2;
	        
	        boardLayout[2][5] = 2;
	        boardLayout[6][5] = 2;
	        
	        boardLayout[3][6] = 2;
	        boardLayout[5][6] = 2;
	        
	        boardLayout[4][7] = 2;
	        
	        boardLayout[4][3] = 2;
	        boardLayout[3][4] = 2;
	        boardLayout[4][4] = 2;
	        boardLayout[5][4] = 2;
	        boardLayout[4][5] = 2;
			boardLayout[7][4] = 2;
		    break;
		    
		case 55: 
			levelTheme = 21;  
			colorCount = 5;
		    targetScore = 64000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		    
		case 56: 
			levelTheme = 22;  
			colorCount = 6;
		    targetScore = 65000; 
			movesLimit = 45;
			levelType = 3; //Clear Destructible, Score to reach
		    
			// Each pass marks one cell on each side of the square with corners [2][2] and [6][6].
			// Five passes give its 16 border cells, and the centre cell below makes 17.
			for(int k = 2; k < 7; k++)
			{
		    	boardLayout[k][2] = 2;
		    	boardLayout[k][6] = 2;
		    	
		    	boardLayout[2][k] = 2;
		    	boardLayout[6][k] = 2;
			}
			
			boardLayout[4][4] = 2;

		    break;
		    
		case 57: 
			levelTheme = 23;  
			colorCount = 5;
		    targetScore = 66000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 58: 
			levelTheme = 24;  
			colorCount = 6;
		    targetScore = 1000;  //score to reach
			movesLimit = 55;
			levelType = 4; //bonus stage (coins)
			bonusType = 4;
		    break;
		    
		case 59: 
			levelTheme = 25;  
			colorCount = 6;
		    targetScore = 67000; 
			movesLimit = 55; 
			levelType = 1;
		    break;
		    
		case 60: 
			levelTheme = 26;  
			colorCount = 5;
		    targetScore = 70000; 
			movesLimit = 45; 
			levelType = 1;
		    break;
		    
		case 61: 
			levelTheme = 27;  
			colorCount = 6;
		    targetScore = 71000; 
			movesLimit = 55; 
			levelType = 1;
		    
			obstacles[0][1] = 1;
			obstacles[1][1] = 1;
			
			obstacles[2][0] = 1;
			obstacles[2][1] = 1;
			
			obstacles[1][0] = 1;
			obstacles[3][0] = 1;
			obstacles[4][0] = 1;
			obstacles[5][0] = 1;
			obstacles[3][1] = 1;
			obstacles[4][1] = 1;
			obstacles[5][1] = 1;
		
			obstacles[7][0] = 1;
			obstacles[8][1] = 1;
			obstacles[7][1] = 1;
			
			obstacles[6][0] = 1;
			obstacles[6][1] = 1;
			
			
		    break;
		    
		case 62: 
			levelTheme = 28;  
			colorCount = 6;
		    targetScore = 72000; 
			movesLimit = 65; 
			levelType = 1;
		    break;
		    
		case 63: 
			levelTheme = 29;  
			colorCount = 6;
		    targetScore = 73000; 
			movesLimit = 60; 
			levelType = 1;
		    break;
		    
		case 64: 
			levelTheme = 30;  
			colorCount = 6;
		    targetScore = 2000;  
			movesLimit = 40; 
			levelType = 2; //Clear

			// Keeps 2 only at second indices 1 to 5 (45 cells), then clears six cells at second
			// indices 4 and 5, leaving 39.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{
					boardLayout[k][l] = 2;
					
					if(l == 0 || l > 5 )
					{
						boardLayout[k][l] = 0;
					}
					
					if((k == 0 && l == 4) || (k == 0 && l == 5) || (k == 1 && l == 5) || (k == 8 && l == 4) || (k == 7 && l == 5) || (k == 8 && l == 5))
					{
						boardLayout[k][l] = 0;
					}
				}
			}
			
		    break;
		    
		case 65: 
			levelTheme = 31;  
			colorCount = 6;
		    targetScore = 74000; 
			movesLimit = 60; 
			levelType = 1;
		    break;
		    
		case 66: 
			levelTheme = 32;  
			colorCount = 6;
		    targetScore = 75000;
			movesLimit = 65; 
			levelType = 3; //Clear Destructible, Score to reach
		    
		    // A denser diamond than level 54's. Cells written more than once stay at 2.
		    boardLayout[4][1] = 2;   
	        
	        boardLayout[3][2] = 2;
	        boardLayout[5][2] = 2;
	        
	        boardLayout[2][3] = 2;
	        boardLayout[6][3] = 2;
	        
	        boardLayout[1][4] = 2;
	        boardLayout[1][4] = 2;
	        
	        boardLayout[2][5] = 2;
	        boardLayout[6][5] = 2;
	        
	        boardLayout[3][6] = 2;
	        boardLayout[5][6] = 2;
	        
	        boardLayout[4][7] = 2;
	        
	        boardLayout[4][2] = 2;
	        
	        boardLayout[3][3] = 2;
	        boardLayout[5][3] = 2;
	        
	        boardLayout[2][4] = 2;
	        boardLayout[6][4] = 2;
	        
	        boardLayout[3][5] = 2;
	        boardLayout[5][5] = 2;
	        
			boardLayout[4][6] = 2;
	        
	        boardLayout[4][3] = 2;
	        boardLayout[3][4] = 2;
	        boardLayout[4][4] = 2;
	        boardLayout[5][4] = 2;
	        boardLayout[4][5] = 2;
			boardLayout[7][4] = 2;
		    break;
		    
		case 67: 
			levelTheme = 0;  
			colorCount = 6;
		    targetScore = 76000; 
			movesLimit = 60; 
			levelType = 1;
		    break;
		    
		case 68: 
			levelTheme = 2;  
			colorCount = 6;
			targetScore = 1000;  
			movesLimit = 55; 
			levelType = 4; //bonus stage (coins)
			bonusType = 2;
		    break;
		    
		case 69: 
			levelTheme = 3;  
			colorCount = 6;
		    targetScore = 77000; 
			movesLimit = 70; 
			levelType = 1;
		    break;
		    
		case 70: 
			levelTheme = 4;  
			colorCount = 6;
		    targetScore = 80000; 
			movesLimit = 65; 
			levelType = 1;
			
			obstacles[3][2] = 1;
			obstacles[4][2] = 1;
			obstacles[5][2] = 1;
			
			obstacles[3][3] = 1;
			obstacles[4][3] = 1;
			obstacles[5][3] = 1;
			
			obstacles[3][4] = 1;
			obstacles[4][4] = 1;
			obstacles[5][4] = 1;
			
			obstacles[3][5] = 1;
			obstacles[4][5] = 1;
			obstacles[5][5] = 1;
			
			obstacles[3][6] = 1;
			obstacles[4][6] = 1;
			obstacles[5][6] = 1;
			
		    break;
		    
		case 71: 
			levelTheme = 5;  
			colorCount = 6;
		    targetScore = 81000; 
			movesLimit = 80; 
			levelType = 1;
		    break;
		    
		case 72: 
			levelTheme = 6;  
			colorCount = 6;
		    targetScore = 82000; 
			movesLimit = 85; 
			levelType = 1;
		    break;
		    
		case 73: 
			levelTheme = 7;  
			colorCount = 5;
		    targetScore = 83000; 
			movesLimit = 65; 
			levelType = 1;
		    break;
		    
		case 74: 
			levelTheme = 8;  
			colorCount = 6;
		    targetScore = 2000;  
			movesLimit = 50; 
			levelType = 2; //Clear
			
			// Starts every cell at 1, then clears all nine cells at second index 8, the two ends
			// of index 7, and a 3 by 2 notch at first indices 3 to 5. That leaves 81 − 17 = 64
			// cells at 1.
			for(int k = 0; k < 9; k++)
			{
				for(int l = 0; l < 9; l++)
				{
					boardLayout[k][l] = 1;
					
					if((k == 0 && l == 7) ||  (k == 8 && l == 7) || (l == 8))
					{
						boardLayout[k][l] = 0;
					}
					
					if((k == 3 && l == 6) ||  (k == 4 && l == 6) || (k == 5 && l == 6) || (k == 3 && l == 7)  ||  (k == 4 && l == 7) || (k == 5 && l == 7))
					{
						boardLayout[k][l] = 0;
					}
				}
			}
			
		    break;
		    
		case 75: 
			levelTheme = 9;  
			colorCount = 6;
		    targetScore = 84000; 
			movesLimit = 75; 
			levelType = 1;
		    break;
		    
		case 76: 
			levelTheme = 10;  
			colorCount = 6;
		    targetScore = 85000; 
			movesLimit = 90; 
			levelType = 3; //Clear Destructible, Score to reach
			
			// Same layout as level 44, again 45 cells at 1, but here it comes with a score target,
			// because levelType is 3.
			for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 1;
		    		
		    		if((k == 0 && l == 0) || (k == 1 && l == 0) || (k == 2 && l == 0) || (k == 6 && l == 0) || (k == 7 && l == 0) || (k == 8 && l == 0)) //row
	        		{
	        			boardLayout[k][l] = 0;
	        		}
		    		
		    		if((k == 0 && l == 4) || (k == 1 && l == 4) || (k == 2 && l == 4) || (k == 0 && l == 5) || (k == 1 && l == 5) || (k == 2 && l == 5) || (k == 0 && l == 6) || (k == 1 && l == 6) || (k == 2 && l == 6) || (k == 0 && l == 7) || (k == 1 && l == 7) || (k == 2 && l == 7) || (k == 0 && l == 8) || (k == 1 && l == 8) || (k == 2 && l == 8))
	        		{
	        			boardLayout[k][l] = 0;
	        		}
		    		
		    		if((k == 6 && l == 4) || (k == 7 && l == 4) || (k == 8 && l == 4) || (k == 6 && l == 5) || (k == 7 && l == 5) || (k == 8 && l == 5) || (k == 6 && l == 6) || (k == 7 && l == 6) || (k == 8 && l == 6) || (k == 6 && l == 7) || (k == 7 && l == 7) || (k == 8 && l == 7) || (k == 6 && l == 8) || (k == 7 && l == 8) || (k == 8 && l == 8))
	        		{
	        			boardLayout[k][l] = 0;
	        		}
				}
			}
		    break;
		    
		case 77: 
			levelTheme = 11;  
			colorCount = 6;
		    targetScore = 86000; 
			movesLimit = 85; 
			levelType = 1;
		    break;
		    
		case 78: 
			levelTheme = 12;  
			colorCount = 5;
			targetScore = 1000;  
			movesLimit = 55; 
			levelType = 4; //bonus stage (coins)
			specialTiles[4][1] = 1;
			bonusType = 5;
		    break;
		    
		case 79: 
			levelTheme = 13;  
			colorCount = 5;
		    targetScore = 87000; 
			movesLimit = 65; 
			levelType = 1;
		    
			obstacles[0][8] = 1;
			obstacles[1][8] = 1;
			obstacles[2][8] = 1;
			
			obstacles[0][7] = 1;
			obstacles[1][7] = 1;
			obstacles[2][7] = 1;
			
			obstacles[6][8] = 1;
			obstacles[7][8] = 1;
			obstacles[8][8] = 1;
			
			obstacles[6][7] = 1;
			obstacles[7][7] = 1;
			obstacles[8][7] = 1;

		    break;
		    
		case 80: 
			levelTheme = 14;  
			colorCount = 6;
		    targetScore = 90000; 
			movesLimit = 95; 
			levelType = 1;
		    break;
		    
		case 81: 
			levelTheme = 15;  
			colorCount = 6;
		    targetScore = 91000; 
			movesLimit = 95; 
			levelType = 1;
		    break;
		    
		case 82: 
			levelTheme = 16;  
			colorCount = 6;
		    targetScore = 92000; 
			movesLimit = 105; 
			levelType = 1;
		    break;
		    
		case 83: 
			levelTheme = 17;  
			colorCount = 6;
		    targetScore = 93000; 
			movesLimit = 105; 
			levelType = 1;
		    break;
		    
		case 84: 
			levelTheme = 5;  
			colorCount = 5;
		    targetScore = 2000;  
			movesLimit = 50;
			levelType = 2; //Clear
			
			// Sets 2 everywhere except second index 0, then clears 13 more cells by hand, leaving
			// 81 − 9 − 13 = 59 cells at 2.
			for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 2;
		    		
		    		if(l == 0)
		    		{
		    			boardLayout[k][l] = 0;
		    		}
				}
			}
			
			boardLayout[3][4] = 0;
			boardLayout[4][4] = 0;
			boardLayout[5][4] = 0;
			
			boardLayout[0][7] = 0;
			boardLayout[0][8] = 0;
			boardLayout[1][8] = 0;
			
			boardLayout[3][8] = 0;
			boardLayout[4][7] = 0;
			boardLayout[4][8] = 0;
			boardLayout[5][8] = 0;
			
			boardLayout[7][8] = 0;
			boardLayout[8][7] = 0;
			boardLayout[8][8] = 0;

		    break;
		    
		case 85: 
			levelTheme = 18;  
			colorCount = 6;
		    targetScore = 94000; 
			movesLimit = 105; 
			levelType = 1;
			
			obstacles[0][7] = 1;
			
			obstacles[1][5] = 1;
			obstacles[1][6] = 1;
			
			obstacles[2][5] = 1;
			
			obstacles[8][7] = 1;
			
			obstacles[7][6] = 1;
			obstacles[7][5] = 1;
			
			obstacles[6][5] = 1;
			
			obstacles[3][4] = 1;
			obstacles[4][4] = 1;
			obstacles[5][4] = 1;

			
		    break;
		    
		case 86: 
			levelTheme = 5;  
			colorCount = 5;
		    targetScore = 95000; 
			movesLimit = 95; 
			levelType = 3; //Clear Destructible, Score to reach
			
			// A block at first indices 2 to 6 and second indices 1 to 8 (40 cells). Seven cleared
			// cells leave 33 at 2.
			for(int k = 2; k < 7; k++)
			{
		    	for(int l = 1; l < 9; l++)
				{
		    		boardLayout[k][l] = 2;
				}
			}
			
			boardLayout[3][4] = 0;
			boardLayout[4][4] = 0;
			boardLayout[5][4] = 0;
			
			boardLayout[4][7] = 0;
			boardLayout[4][8] = 0;
			boardLayout[3][8] = 0;
			boardLayout[5][8] = 0;

		    break;
		    
		case 87: 
			levelTheme = 19;  
			colorCount = 6;
		    targetScore = 96000; 
			movesLimit = 105; 
			levelType = 1;
		    break;
		    
		case 88: 
			levelTheme = 20;  
			colorCount = 5;
			targetScore = 1000;  
			movesLimit = 55; 
			levelType = 4; //bonus stage (coins)
			// Bonus level with three special tiles in a line at second index 1.
			specialTiles[3][1] = 1;
			specialTiles[4][1] = 1;
			specialTiles[5][1] = 1;
			bonusType = 3;
		    break;
		    
		case 89: 
			levelTheme = 21;  
			colorCount = 6;
		    targetScore = 97000; 
			movesLimit = 110; 
			levelType = 1;
		    break;
		    
		case 90: 
			levelTheme = 22;  
			colorCount = 6;
		    targetScore = 100000; 
			movesLimit = 100; 
			levelType = 1;
		    break;
		    
		case 91: 
			levelTheme = 23;  
			colorCount = 6;
		    targetScore = 101000; 
			movesLimit = 115; 
			levelType = 1;
		    break;
		    
		case 92: 
			levelTheme = 24;  
			colorCount = 6;
		    targetScore = 102000; 
			movesLimit = 115; 
			levelType = 1;
		    break;
		    
		case 93: 
			levelTheme = 25;  
			colorCount = 6;
		    targetScore = 103000; 
			movesLimit = 110; 
			levelType = 1;
		    break;
		    
		case 94: 
			levelTheme = 6;  
			colorCount = 5;
		    targetScore = 2000;  
			movesLimit = 75; 
			levelType = 2; //Clear
			
			// Keeps 2 only at first indices 1 to 7 (63 cells), then clears 14 edge and corner
			// cells, leaving 49.
			for(int k = 0; k < 9; k++)
			{
		    	for(int l = 0; l < 9; l++)
				{
		    		boardLayout[k][l] = 2;
		    		
		    		if(k == 0 || k == 8)
		    		{
		    			boardLayout[k][l] = 0;
		    		}
				}
			}
			
			boardLayout[1][0] = 0;
			boardLayout[1][6] = 0;
			boardLayout[1][7] = 0;
			boardLayout[1][8] = 0;
			
			boardLayout[2][7] = 0;
			boardLayout[2][8] = 0;
			
			boardLayout[3][8] = 0;
			
			boardLayout[7][0] = 0;
			boardLayout[7][6] = 0;
			boardLayout[7][7] = 0;
			boardLayout[7][8] = 0;
			
			boardLayout[6][7] = 0;
			boardLayout[6][8] = 0;
			
			boardLayout[5][8] = 0;

		    break;
		    
		case 95: 
			levelTheme = 26;  
			colorCount = 6;
		    targetScore = 104000; 
			movesLimit = 115; 
			levelType = 1;
		    break;
		    
		case 96: 
			levelTheme = 2;  
			colorCount = 6;
		    targetScore = 105000; 
			movesLimit = 115; 
			levelType = 3; //Clear Destructible, Score to reach
			
			// Writes 34 edge cells as 2. The loop then sets the separate 5 by 7 interior at first
			// indices 2 to 6 and second indices 1 to 7 to 1, so 2s ring a block of 35 ones.
			boardLayout[2][0] = 2;
			boardLayout[3][0] = 2;
			boardLayout[4][0] = 2;
			boardLayout[5][0] = 2;
			boardLayout[6][0] = 2;
			
			boardLayout[2][8] = 2;
			boardLayout[3][8] = 2;
			boardLayout[4][8] = 2;
			boardLayout[5][8] = 2;
			boardLayout[6][8] = 2;
			
			boardLayout[0][1] = 2;
			boardLayout[0][2] = 2;
			boardLayout[0][3] = 2;
			boardLayout[1][1] = 2;
			boardLayout[1][2] = 2;
			boardLayout[1][3] = 2;
			
			boardLayout[0][5] = 2;
			boardLayout[0][6] = 2;
			boardLayout[0][7] = 2;
			boardLayout[1][5] = 2;
			boardLayout[1][6] = 2;
			boardLayout[1][7] = 2;
			
			boardLayout[7][1] = 2;
			boardLayout[7][2] = 2;
			boardLayout[7][3] = 2;
			boardLayout[8][1] = 2;
			boardLayout[8][2] = 2;
			boardLayout[8][3] = 2;
			
			boardLayout[7][5] = 2;
			boardLayout[7][6] = 2;
			boardLayout[7][7] = 2;
			boardLayout[8][5] = 2;
			boardLayout[8][6] = 2;
			boardLayout[8][7] = 2;
			
			for(int k = 2; k < 7; k++)
			{
		    	for(int l = 1; l < 8; l++)
				{
		    		boardLayout[k][l] = 1;
				}
			}

		    break;
		    
		case 97: 
			levelTheme = 27;  
			colorCount = 6;
		    targetScore = 106000; 
			movesLimit = 115; 
			levelType = 1;
		    break;
		    
		case 98: 
			levelTheme = 28;  
			colorCount = 5;
			targetScore = 1000;  
			movesLimit = 55; 
			levelType = 4; //bonus stage (coins)
			specialTiles[3][2] = 1;
			specialTiles[4][4] = 1;
			specialTiles[5][2] = 1;
			bonusType = 5;
		    break;
		    
		case 99: 
			levelTheme = 29;  
			colorCount = 6;
		    targetScore = 107000; 
			movesLimit = 105; 
			levelType = 1;
		    break;
		    
		case 100: 
			levelTheme = 30;  
			colorCount = 6;
		    targetScore = 110000; 
			movesLimit = 115; 
			levelType = 1;
		    break;
		   
		// Numbers outside 1 to 100 change no parameter, so the level reuses the previous level's
		// settings over empty grids.
		default: break;
		}
		
		// The title is always "level" plus the number. Both info lines are blanked first, so a
		// type that fills only one line leaves no text from an earlier level.
		levelInfoTitle.setText(getString(R.string.level) + " " + String.valueOf(selectedLevel));
		levelInfoText.setText("");
		levelInfoText2.setText("");
		
		if(levelType == 1)
		{
			// Score levels show the target, for example "reach score 1500!" for level 1, using the
			// localized string.
			levelInfoText.setText(getString(R.string.reach_score) + " " + String.valueOf(targetScore) + "!");
		}
		
		if(levelType == 2)
		{
			levelInfoText.setText(getString(R.string.break_ice));
		}
		
		if(levelType == 3)
		{
			// Type 3 shows both goals, the break-ice text on the first line and the score target
			// on the second. The trailing newline only adds spacing.
			levelInfoText.setText(getString(R.string.break_ice) + "\n");
			levelInfoText2.setText(getString(R.string.reach_score) + " " + String.valueOf(targetScore) + "!");
		}
		
		if(levelType == 4)
		{
			// Bonus levels show only the coin goal. Their target of 1000 is not displayed.
			levelInfoText.setText(getString(R.string.down_coins) + "\n");
		}
		
		// Clears the flag so a later onResume restores music again. The level track then starts,
		// the briefing is shown, and gameView.initLevel runs last, after every level field above
		// has been assigned.
		skipResumeMusic = false;
		playLevelTrack();
		levelInfoDialog.show();
		gameView.initLevel();
	}
	
	public void setupLevelButtons()
	{
		// Binds layout ids button1 to button100 to indices 0 to 99 in order. The listener and
		// refresh loops below expect all 100 to be found.
		levelButtons[0] = levelsDialog.findViewById(R.id.button1);
		levelButtons[1] = levelsDialog.findViewById(R.id.button2);	
		levelButtons[2] = levelsDialog.findViewById(R.id.button3);	
		levelButtons[3] = levelsDialog.findViewById(R.id.button4);	
		levelButtons[4] = levelsDialog.findViewById(R.id.button5);	
		levelButtons[5] = levelsDialog.findViewById(R.id.button6);	
		levelButtons[6] = levelsDialog.findViewById(R.id.button7);	
		levelButtons[7] = levelsDialog.findViewById(R.id.button8);	
		levelButtons[8] = levelsDialog.findViewById(R.id.button9);	
		levelButtons[9] = levelsDialog.findViewById(R.id.button10);	
		levelButtons[10] = levelsDialog.findViewById(R.id.button11);	
		levelButtons[11] = levelsDialog.findViewById(R.id.button12);	
		levelButtons[12] = levelsDialog.findViewById(R.id.button13);	
		levelButtons[13] = levelsDialog.findViewById(R.id.button14);	
		levelButtons[14] = levelsDialog.findViewById(R.id.button15);	
		levelButtons[15] = levelsDialog.findViewById(R.id.button16);	
		levelButtons[16] = levelsDialog.findViewById(R.id.button17);	
		levelButtons[17] = levelsDialog.findViewById(R.id.button18);	
		levelButtons[18] = levelsDialog.findViewById(R.id.button19);	
		levelButtons[19] = levelsDialog.findViewById(R.id.button20);	
		levelButtons[20] = levelsDialog.findViewById(R.id.button21);	
		levelButtons[21] = levelsDialog.findViewById(R.id.button22);	
		levelButtons[22] = levelsDialog.findViewById(R.id.button23);	
		levelButtons[23] = levelsDialog.findViewById(R.id.button24);	
		levelButtons[24] = levelsDialog.findViewById(R.id.button25);	
		levelButtons[25] = levelsDialog.findViewById(R.id.button26);	
		levelButtons[26] = levelsDialog.findViewById(R.id.button27);	
		levelButtons[27] = levelsDialog.findViewById(R.id.button28);	
		levelButtons[28] = levelsDialog.findViewById(R.id.button29);	
		levelButtons[29] = levelsDialog.findViewById(R.id.button30);	
		levelButtons[30] = levelsDialog.findViewById(R.id.button31);	
		levelButtons[31] = levelsDialog.findViewById(R.id.button32);	
		levelButtons[32] = levelsDialog.findViewById(R.id.button33);	
		levelButtons[33] = levelsDialog.findViewById(R.id.button34);	
		levelButtons[34] = levelsDialog.findViewById(R.id.button35);	
		levelButtons[35] = levelsDialog.findViewById(R.id.button36);	
		levelButtons[36] = levelsDialog.findViewById(R.id.button37);	
		levelButtons[37] = levelsDialog.findViewById(R.id.button38);	
		levelButtons[38] = levelsDialog.findViewById(R.id.button39);	
		levelButtons[39] = levelsDialog.findViewById(R.id.button40);	
		levelButtons[40] = levelsDialog.findViewById(R.id.button41);	
		levelButtons[41] = levelsDialog.findViewById(R.id.button42);	
		levelButtons[42] = levelsDialog.findViewById(R.id.button43);	
		levelButtons[43] = levelsDialog.findViewById(R.id.button44);	
		levelButtons[44] = levelsDialog.findViewById(R.id.button45);	
		levelButtons[45] = levelsDialog.findViewById(R.id.button46);	
		levelButtons[46] = levelsDialog.findViewById(R.id.button47);	
		levelButtons[47] = levelsDialog.findViewById(R.id.button48);	
		levelButtons[48] = levelsDialog.findViewById(R.id.button49);	
		levelButtons[49] = levelsDialog.findViewById(R.id.button50);	
		levelButtons[50] = levelsDialog.findViewById(R.id.button51);	
		levelButtons[51] = levelsDialog.findViewById(R.id.button52);	
		levelButtons[52] = levelsDialog.findViewById(R.id.button53);	
		levelButtons[53] = levelsDialog.findViewById(R.id.button54);	
		levelButtons[54] = levelsDialog.findViewById(R.id.button55);	
		levelButtons[55] = levelsDialog.findViewById(R.id.button56);	
		levelButtons[56] = levelsDialog.findViewById(R.id.button57);	
		levelButtons[57] = levelsDialog.findViewById(R.id.button58);	
		levelButtons[58] = levelsDialog.findViewById(R.id.button59);	
		levelButtons[59] = levelsDialog.findViewById(R.id.button60);	
		levelButtons[60] = levelsDialog.findViewById(R.id.button61);	
		levelButtons[61] = levelsDialog.findViewById(R.id.button62);	
		levelButtons[62] = levelsDialog.findViewById(R.id.button63);	
		levelButtons[63] = levelsDialog.findViewById(R.id.button64);	
		levelButtons[64] = levelsDialog.findViewById(R.id.button65);
		levelButtons[65] = levelsDialog.findViewById(R.id.button66);	
		levelButtons[66] = levelsDialog.findViewById(R.id.button67);	
		levelButtons[67] = levelsDialog.findViewById(R.id.button68);	
		levelButtons[68] = levelsDialog.findViewById(R.id.button69);	
		levelButtons[69] = levelsDialog.findViewById(R.id.button70);	
		levelButtons[70] = levelsDialog.findViewById(R.id.button71);	
		levelButtons[71] = levelsDialog.findViewById(R.id.button72);	
		levelButtons[72] = levelsDialog.findViewById(R.id.button73);	
		levelButtons[73] = levelsDialog.findViewById(R.id.button74);	
		levelButtons[74] = levelsDialog.findViewById(R.id.button75);	
		levelButtons[75] = levelsDialog.findViewById(R.id.button76);	
		levelButtons[76] = levelsDialog.findViewById(R.id.button77);	
		levelButtons[77] = levelsDialog.findViewById(R.id.button78);	
		levelButtons[78] = levelsDialog.findViewById(R.id.button79);	
		levelButtons[79] = levelsDialog.findViewById(R.id.button80);	
		levelButtons[80] = levelsDialog.findViewById(R.id.button81);	
		levelButtons[81] = levelsDialog.findViewById(R.id.button82);	
		levelButtons[82] = levelsDialog.findViewById(R.id.button83);	
		levelButtons[83] = levelsDialog.findViewById(R.id.button84);	
		levelButtons[84] = levelsDialog.findViewById(R.id.button85);	
		levelButtons[85] = levelsDialog.findViewById(R.id.button86);	
		levelButtons[86] = levelsDialog.findViewById(R.id.button87);	
		levelButtons[87] = levelsDialog.findViewById(R.id.button88);	
		levelButtons[88] = levelsDialog.findViewById(R.id.button89);	
		levelButtons[89] = levelsDialog.findViewById(R.id.button90);	
		levelButtons[90] = levelsDialog.findViewById(R.id.button91);	
		levelButtons[91] = levelsDialog.findViewById(R.id.button92);	
		levelButtons[92] = levelsDialog.findViewById(R.id.button93);	
		levelButtons[93] = levelsDialog.findViewById(R.id.button94);	
		levelButtons[94] = levelsDialog.findViewById(R.id.button95);	
		levelButtons[95] = levelsDialog.findViewById(R.id.button96);	
		levelButtons[96] = levelsDialog.findViewById(R.id.button97);	
		levelButtons[97] = levelsDialog.findViewById(R.id.button98);	
		levelButtons[98] = levelsDialog.findViewById(R.id.button99);	
		levelButtons[99] = levelsDialog.findViewById(R.id.button100);
		
		// Every button shares one listener, which tells the levels apart by view id.
		for(int i = 0; i < 100; i++)
		{
			levelButtons[i].setOnClickListener(levelClickListener);
		}
		
		// Caps the in-memory frontier at 100. refreshLevelButtons, called next, rereads the stored
		// value anyway.
		if(highestLevelUnlocked >= 100)
		{
			highestLevelUnlocked = 100;  //no more levels to unlock
		}
		
		refreshLevelButtons();
	}
	
	public synchronized void refreshLevelButtons()
	{
		// The saved value is the source of truth here, so any unlock written since the last
		// refresh is applied.
		highestLevelUnlocked = prefs.getInt("HighestLevelUnlocked", 1);
		
		for(int i = 0; i < 100; i++)
		{
			// Buttons below the frontier are enabled and show the open drawable; the rest are
			// locked and disabled, so they deliver no clicks. For example, with a frontier of 5,
			// indices 0 to 4 open and 5 to 99 lock.
			if(i < highestLevelUnlocked)
			{
				levelButtons[i].setBackgroundResource(R.drawable.btn_level);
				levelButtons[i].setEnabled(true);
			}
			
			else
			{
				levelButtons[i].setBackgroundResource(R.drawable.btn_level_locked);
				levelButtons[i].setEnabled(false);
			}			
		}
		
		// Marks the frontier level itself, at index highestLevelUnlocked − 1, with the current
		// drawable. With a frontier of 5 that is index 4, the level 5 button.
		levelButtons[highestLevelUnlocked - 1].setBackgroundResource(R.drawable.btn_level_current);
	}
	
	 /**
	  * Maps a tapped button to its level number and starts that level. A tap while the game view
	  * is not ready does nothing, and the level grid stays open.
	  */
	 View.OnClickListener levelClickListener = new View.OnClickListener() 
	    {  
		   public void onClick(View v) 
		   {  
			   if(gameView.isReady)
			   {
				   switch (v.getId())
				   { 
				   case R.id.button1: selectedLevel = 1; break; 
				   case R.id.button2: selectedLevel = 2;  break;
				   case R.id.button3: selectedLevel = 3; break; 
				   case R.id.button4: selectedLevel = 4; break;
				   case R.id.button5: selectedLevel = 5;  break;
				   case R.id.button6: selectedLevel = 6;  break;
				   case R.id.button7: selectedLevel = 7;  break;
				   case R.id.button8: selectedLevel = 8;  break;
				   case R.id.button9: selectedLevel = 9;  break;
				   case R.id.button10: selectedLevel = 10;  break;
				   
				   case R.id.button11: selectedLevel = 11; break; 
				   case R.id.button12: selectedLevel = 12;  break;
				   case R.id.button13: selectedLevel = 13; break; 
				   case R.id.button14: selectedLevel = 14; break;
				   case R.id.button15: selectedLevel = 15;  break;
				   case R.id.button16: selectedLevel = 16;  break;
				   case R.id.button17: selectedLevel = 17;  break;
				   case R.id.button18: selectedLevel = 18;  break;
				   case R.id.button19: selectedLevel = 19;  break;
				   case R.id.button20: selectedLevel = 20;  break;
				   
				   case R.id.button21: selectedLevel = 21; break; 
				   case R.id.button22: selectedLevel = 22;  break;
				   case R.id.button23: selectedLevel = 23; break; 
				   case R.id.button24: selectedLevel = 24; break;
				   case R.id.button25: selectedLevel = 25;  break;
				   case R.id.button26: selectedLevel = 26;  break;
				   case R.id.button27: selectedLevel = 27;  break;
				   case R.id.button28: selectedLevel = 28;  break;
				   case R.id.button29: selectedLevel = 29;  break;
				   case R.id.button30: selectedLevel = 30;  break;
				   
				   case R.id.button31: selectedLevel = 31; break; 
				   case R.id.button32: selectedLevel = 32;  break;
				   case R.id.button33: selectedLevel = 33; break; 
				   case R.id.button34: selectedLevel = 34; break;
				   case R.id.button35: selectedLevel = 35;  break;
				   case R.id.button36: selectedLevel = 36;  break;
				   case R.id.button37: selectedLevel = 37;  break;
				   case R.id.button38: selectedLevel = 38;  break;
				   case R.id.button39: selectedLevel = 39;  break;
				   case R.id.button40: selectedLevel = 40;  break;
				   
				   case R.id.button41: selectedLevel = 41; break; 
				   case R.id.button42: selectedLevel = 42;  break;
				   case R.id.button43: selectedLevel = 43; break; 
				   case R.id.button44: selectedLevel = 44; break;
				   case R.id.button45: selectedLevel = 45;  break;
				   case R.id.button46: selectedLevel = 46;  break;
				   case R.id.button47: selectedLevel = 47;  break;
				   case R.id.button48: selectedLevel = 48;  break;
				   case R.id.button49: selectedLevel = 49;  break;
				   case R.id.button50: selectedLevel = 50;  break;

				   case R.id.button51: selectedLevel = 51; break; 
				   case R.id.button52: selectedLevel = 52;  break;
				   case R.id.button53: selectedLevel = 53; break; 
				   case R.id.button54: selectedLevel = 54; break;
				   case R.id.button55: selectedLevel = 55;  break;
				   case R.id.button56: selectedLevel = 56;  break;
				   case R.id.button57: selectedLevel = 57;  break;
				   case R.id.button58: selectedLevel = 58;  break;
				   case R.id.button59: selectedLevel = 59;  break;
				   case R.id.button60: selectedLevel = 60;  break;
				   
				   case R.id.button61: selectedLevel = 61; break; 
				   case R.id.button62: selectedLevel = 62;  break;
				   case R.id.button63: selectedLevel = 63; break; 
				   case R.id.button64: selectedLevel = 64; break;
				   case R.id.button65: selectedLevel = 65;  break;
				   case R.id.button66: selectedLevel = 66;  break;
				   case R.id.button67: selectedLevel = 67;  break;
				   case R.id.button68: selectedLevel = 68;  break;
				   case R.id.button69: selectedLevel = 69;  break;
				   case R.id.button70: selectedLevel = 70;  break;
				   
				   case R.id.button71: selectedLevel = 71; break; 
				   case R.id.button72: selectedLevel = 72;  break;
				   case R.id.button73: selectedLevel = 73; break; 
				   case R.id.button74: selectedLevel = 74; break;
				   case R.id.button75: selectedLevel = 75;  break;
				   case R.id.button76: selectedLevel = 76;  break;
				   case R.id.button77: selectedLevel = 77;  break;
				   case R.id.button78: selectedLevel = 78;  break;
				   case R.id.button79: selectedLevel = 79;  break;
				   case R.id.button80: selectedLevel = 80;  break;
				   
				   case R.id.button81: selectedLevel = 81; break; 
				   case R.id.button82: selectedLevel = 82;  break;
				   case R.id.button83: selectedLevel = 83; break; 
				   case R.id.button84: selectedLevel = 84; break;
				   case R.id.button85: selectedLevel = 85;  break;
				   case R.id.button86: selectedLevel = 86;  break;
				   case R.id.button87: selectedLevel = 87;  break;
				   case R.id.button88: selectedLevel = 88;  break;
				   case R.id.button89: selectedLevel = 89;  break;
				   case R.id.button90: selectedLevel = 90;  break;
				   
				   case R.id.button91: selectedLevel = 91; break; 
				   case R.id.button92: selectedLevel = 92;  break;
				   case R.id.button93: selectedLevel = 93; break; 
				   case R.id.button94: selectedLevel = 94; break;
				   case R.id.button95: selectedLevel = 95;  break;
				   case R.id.button96: selectedLevel = 96;  break;
				   case R.id.button97: selectedLevel = 97;  break;
				   case R.id.button98: selectedLevel = 98;  break;
				   case R.id.button99: selectedLevel = 99;  break;
				   case R.id.button100: selectedLevel = 100;  break;
				   
				   default: 
				   } 
				   // The grid hides before startLevel shows the briefing. An id matching no case
				   // keeps the previous selectedLevel.
				   levelsDialog.hide();
				   startLevel();
			   }
		   } 
	    };
	
	/** Plays a sound. 
	 	* @param soundId the ID of the sound
 	 */
	public synchronized void playSound(int soundId) {
		// Silently ignores every call while sounds are off. Otherwise each code picks one loaded
		// effect at normal rate, priority 1, without looping.
		if(soundsOn) {
	        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Scales effects by the current music stream level. For example, 6 of a maximum 15
	        // gives 0.4 for both channels. A zero stream volume gives 0, which plays silently.
	        float volume = actualVolume / maxVolume;
	        
	        // Codes 1 to 12 are the swap and escalating match effects and 14 to 23 are the
	        // special, coin, result and growth effects. A code with no branch, such as 13, plays
	        // nothing.
	        if(soundId == 1)
	        {
	        	soundPool.play(swapSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 2)
	        {
	        	soundPool.play(swapInvalidSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 3)
	        {
	        	soundPool.play(swapMatchSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 4)
	        {
	        	soundPool.play(swapMatch2SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 5)
	        {
	        	soundPool.play(swapMatch3SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 6)
	        {
	        	soundPool.play(swapMatch4SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 7)
	        {
	        	soundPool.play(swapMatch5SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 8)
	        {
	        	soundPool.play(swapMatch6SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 9)
	        {
	        	soundPool.play(swapMatch7SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 10)
	        {
	        	soundPool.play(swapMatch8SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 11)
	        {
	        	soundPool.play(swapMatch9SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 12)
	        {
	        	soundPool.play(swapMatch10SoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 14)
	        {
	        	soundPool.play(superCreateSoundId, volume, volume, 1, 0, 1f);
	        }  
	        
	        if(soundId == 15)
	        {
	        	soundPool.play(tAndLShapeSoundId, volume, volume, 1, 0, 1f);
	        }  
	        
	        if(soundId == 16)
	        {
	        	soundPool.play(specialCreateSoundId, volume, volume, 1, 0, 1f);
	        }  
	        
	        if(soundId == 17)
	        {
	        	soundPool.play(superDestroySoundId, volume, volume, 1, 0, 1f);
	        }  
	        
	        if(soundId == 18)
	        {
	        	soundPool.play(match4SoundId, volume, volume, 1, 0, 1f);
	        }  
	        
	        if(soundId == 19)
	        {
	        	soundPool.play(coinSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 20)
	        {
	        	soundPool.play(levelWonSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 21)
	        {
	        	soundPool.play(levelFailSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 22)
	        {
	        	soundPool.play(chocolateGrowSoundId, volume, volume, 1, 0, 1f);
	        }
	        
	        if(soundId == 23)
	        {
	        	soundPool.play(chocolateRemoveSoundId, volume, volume, 1, 0, 1f);
	        }
		}
	}
	
	// ADD TO THE NUMBER OF LEVELS THE PLAYER HAS PASSED
	private void recordLevelsPassed() {
		// The counter stops at 100. Each counted pass awards 15 points and the menu's level reward
		// in coins, 15. This local shadows the field of the same name, which is not updated here.
		int levelsPassed = prefs.getInt("nLevelsPassed", 0);
		
		// The stored count is read fresh on each call. Once it reaches 100, further passes add
		// neither to the count nor to the rewards.
		if (levelsPassed < 100) {
			// Saved with commit, so the new count is on disk before the rewards are granted.
			prefsEditor.putInt("nLevelsPassed", levelsPassed + 1).commit();
			
			// ADD COINS
			ActivityLauncher.awardPoints(this, 15.0F, true);
			// The coin amount comes from MenuActivity.levelReward, added through MenuActivity's
			// own addCoins.
			MenuActivity.addCoins(this, MenuActivity.levelReward);
		}
	}
	
	void onGameEnded(int levelResult)
	{
		// Set before the music pauses so that the onPause and onResume around the ad do not
		// restart the music. Only the next startLevel clears the flag. The levelResult argument is
		// not read here.
		skipResumeMusic = true;
		
		pauseMusic();
		AdManager.showAd(this);
	}
}

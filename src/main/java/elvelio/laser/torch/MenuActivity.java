/*
 * Main menu screen. It sizes a background and five image buttons from the screen size, sends taps
 * to the level, arcade, app-list, main and info screens, and runs the exit flow with ads and a
 * confirm dialog. Each button is built as a pair of stacked widgets, with only the second one
 * visible; onTick flips the arcade pair so its two images alternate. Static members hold the
 * shared preferences and the coin total. The level-record methods pay coins when a new best level
 * is stored, so game screens can call them before this menu has been created.
 */
package elvelio.laser.torch;

import elvelio.app.ads.AdManager;
import elvelio.laser.ArcadeActivity;
import elvelio.laser.BallLevelActivity;
import elvelio.laser.GameActivity;
import elvelio.laser.SoundManager;
import elvelio.app.util.ActivityLauncher;
import elvelio.app.util.BitmapLoader;
import elvelio.g.aaMainActivity;
import app.sound.miapa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import laserapp.x3.f16.com.R;

public class MenuActivity extends GameActivity {

    /**
     * Shared by all the static methods. It is set lazily by them, by createViews, and again on
     * each onResume.
     */
    private static SharedPreferences prefs;
    /**
     * Static, so the session reset in createViews happens once per process rather than each time
     * the menu is created.
     */
    private static boolean firstRun = true;
    /**
     * Coins paid for a new best ball level; a new best arcade level pays twice this.
     */
    public static int levelReward = 15;
    
    private static String maxBallLevelKey = "max_nivel_bolas";
    private static String maxArcadeLevelKey = "max_nivel_arcade";
    public static String coinsKey = "monedas";
    /**
     * Cached total. loadCoins refreshes it from prefs and saveCoins writes it back.
     */
    private static int coins = 0;

    private int btnArcadeModeHeight;
    private int btnMiListX;
    private int btnMiListY;
    private int btnMiListWidth;
    private int btnMiListHeight;
    private int rightButtonX;
    private int rightButtonY;
    private int btnInfoWidth;
    private int btnInfoHeight;
    private int playHeight;
    private int playWidth;
    private int btnPlay1X;
    private int btnPlay1Y;
    private int btnPlay2X;
    private int btnPlay2Y;
    private int leftButtonX;
    private int topMargin;
    private int btnArcadeModeWidth;

    private BitmapDrawable[] btnPlayBitmaps = new BitmapDrawable[2];
    private BitmapDrawable[] btnOptionsBitmaps = new BitmapDrawable[2];
    private BitmapDrawable[] btnSound2Bitmaps = new BitmapDrawable[2];
    private BitmapDrawable[] btnArcadeModeBitmaps = new BitmapDrawable[2];
    private BitmapDrawable[] btnMiListBitmaps = new BitmapDrawable[2];
    private BitmapDrawable[] btnInfoBitmaps = new BitmapDrawable[2];

    private ImageView[] btnPlayWidgets = new ImageView[2];
    private ImageView[] btnOptionsWidgets = new ImageView[2];
    private ImageView[] btnArcadeModeWidgets = new ImageView[2];
    private ImageView[] btnSound2Widgets = new ImageView[2];
    private ImageView[] btnMiListWidgets = new ImageView[2];
    private ImageView[] btnInfoWidgets = new ImageView[2];

    private Dialog infoDialog = null;

    private int soundReferenceCounter = 0;

    /**
     * Drives onBackPressed: true means the next back press may try an interstitial first.
     */
    private boolean askToExit = true;

    @Override
    protected void createViews() {
        if (firstRun) {
            firstRun = false;
            AppState.sessionScore = 0;
            AppState.sessionLevel = 0;
        }

        // Only the first call in the process loads sounds; later calls do nothing.
        SoundManager.init(this);

        //Let's initialize everything we need on persistence
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        loadCoins();

        Resources resources = getResources();
        // Starts from 1024x1980 and keeps that ratio whenever the width changes.
        int originalN = 1024;
        int originalM = 1980;
        // Scale the background in steps of 32 px until it just covers the screen

        while ((originalN > screenWidth) && (originalM > screenHeight)) {
            // Shrinks while both sides are larger than the screen, and stops once either side
            // fits. That can leave the image smaller than the screen, which the next loop then
            // corrects.
            originalN -= 32;
            // Height is recomputed from width with integer division; for example, a width of 992
            // gives 1918.
            originalM = originalN * 1980 / 1024;
        }

        // Grows until both sides cover the screen, so the image may overflow but never leaves a
        // gap. For a 720x1280 screen, the first loop stops at 704x1361 because 704 is not above
        // 720; this loop then grows it to 736x1423 and stops.
        while ((originalN < screenWidth) || (originalM < screenHeight)) {
            originalN += 32;
            originalM = originalN * 1980 / 1024;
        }

        // Decoded at half the drawn size (368x711 in the example).
        BitmapDrawable background = new BitmapDrawable(resources,
                BitmapLoader.load(resources, "zindmccf/wnuvnhq",
                        originalN / 2, originalM / 2));
        drawables.add(background);
        // Centering can give negative offsets, which crops the overflow evenly. In the example
        // these are (720-736)/2 = -8 and (1280-1423)/2 = -71.
        addImage((screenWidth - originalN) / 2, (screenHeight - originalM) / 2,
                originalN, originalM, background,
                rootLayout);

        // Full-screen translucent dialog. Any touch closes it and returns false, so the event is
        // not reported as handled.
        infoDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {

                infoDialog.dismiss();

                return false;
            }
        };
        infoDialog.setContentView(R.layout.dialog_info);
        // Any key, back included, closes the dialog and is consumed.
        infoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });

        // Both margins are 2% of the screen width, and the two top-corner buttons are squares 10%
        // of the width wide. On a 720 px wide screen that gives a 14 px margin, 72 px buttons, and
        // the info button at x 634.
        leftButtonX = screenWidth * 2 / 100;
        topMargin = screenWidth * 2 / 100;
        btnArcadeModeWidth = screenWidth * 10 / 100;
        btnArcadeModeHeight = btnArcadeModeWidth;
        btnInfoWidth = btnArcadeModeWidth;
        btnInfoHeight = btnInfoWidth;
        rightButtonX = screenWidth - leftButtonX - btnInfoWidth;
        rightButtonY = topMargin;

        // Height left below the top row and above the banner. 70% of it is split among the three
        // large buttons and 30% among the four gaps above, between and below them. With a 1280 px
        // screen, a 100 px banner and the numbers above, 1094 px gives 255 px buttons and 82 px
        // gaps.
        int availableHeight = screenHeight - bannerHeight - btnArcadeModeHeight - topMargin;
        // This local shadows the field of the same name; its value is copied into this.playHeight
        // below.
        int playHeight = (int) (availableHeight * 0.7f / 3f);
        int btnPlaysVerticalMargin = (int) (availableHeight * 0.3f / 4f);

        //Play buttons
        btnPlay1Y = topMargin + btnArcadeModeHeight + btnPlaysVerticalMargin;
        // The first large button sits one gap below the top row: 14 + 72 + 82 = 168 in the
        // example.
        this.playHeight = playHeight;
        // Keeps the 518:244 ratio of the large button art: a height of 255 gives a width of 541,
        // centered at x 89.
        this.playWidth = (int) (518.0f * playHeight / 244.0f);
        btnPlay1X = (screenWidth - playWidth) / 2;

        // Options (large) button
        btnPlay2Y = btnPlay1Y + playHeight + btnPlaysVerticalMargin;
        // The second large button lies one button height plus one gap lower, at 505.
        btnPlay2X = btnPlay1X;
        // The third large button lies one more gap and button height down: 82 + 255 + 505 = 842.
        btnMiListY = btnPlaysVerticalMargin + (playHeight + btnPlay2Y);
        btnMiListHeight = this.playHeight;
        btnMiListWidth = playWidth;
        btnMiListX = btnPlay1X;
        // Each button gets two widgets at the same spot, with index 0 hidden and index 1 shown.
        // Only the arcade pair uses two different images, and onTick swaps them.
        for (int k = 0; k < 2; k++) {

            // Play (large) button
            String btnPlay;
            if (k == 0) {
                btnPlay = "winyexvn/hyqcasgtld";
            } else if (k == 1) {
                btnPlay = "winyexvn/hyqcasgtld";
            } else {
                btnPlay = "";
            }
            btnPlayBitmaps[k] = new BitmapDrawable(resources,
                    BitmapLoader.load(resources, btnPlay, playWidth,
                            this.playHeight));
            drawables.add(btnPlayBitmaps[k]);
            btnPlayWidgets[k] = addImage(btnPlay1X, btnPlay1Y,
                    playWidth, this.playHeight, btnPlayBitmaps[k],
                    rootLayout);
            btnPlayWidgets[k].setVisibility(k == 0 ? View.GONE
                    : View.VISIBLE);
            // Both widgets of a pair share the same action, so a tap works whichever one is
            // visible.
            btnPlayWidgets[k].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openBallLevels();
                }
            });



            // Options (large) button
            String btnOptions;
            if (k == 0) {
                btnOptions = "rnmhyo/ggrlwgy";
            } else if (k == 1) {
                btnOptions = "rnmhyo/ggrlwgy";
            } else {
                btnOptions = "";
            }
            btnOptionsBitmaps[k] = new BitmapDrawable(
                    resources, BitmapLoader.load(resources,
                    btnOptions, playWidth, this.playHeight));
            drawables.add(btnOptionsBitmaps[k]);
            btnOptionsWidgets[k] = addImage(btnPlay2X,
                    btnPlay2Y, playWidth, this.playHeight,
                    btnOptionsBitmaps[k], rootLayout);
            btnOptionsWidgets[k]
                    .setVisibility(k == 0 ? View.GONE
                            : View.VISIBLE);
            btnOptionsWidgets[k]
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MenuActivity.this
                                    .openMainActivity();
                        }
                    });



            // Arcade mode header button
            String btnArcadeMode;
            if (k == 0) {
                btnArcadeMode = "gqcqiwnr/buwkx";
            } else if (k == 1) {
                btnArcadeMode = "zindmccf/wyweuyahm";
            } else {
                btnArcadeMode = "";
            }
            btnArcadeModeBitmaps[k] = new BitmapDrawable(resources,
                    BitmapLoader.load(resources, btnArcadeMode,
                            btnArcadeModeWidth, btnArcadeModeHeight));
            drawables.add(btnArcadeModeBitmaps[k]);
            btnArcadeModeWidgets[k] = addImage(leftButtonX,
                    topMargin, btnArcadeModeWidth, btnArcadeModeHeight,
                    btnArcadeModeBitmaps[k], rootLayout);
            btnArcadeModeWidgets[k]
                    .setVisibility(k == 0 ? View.GONE
                            : View.VISIBLE);
            btnArcadeModeWidgets[k]
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MenuActivity.this.openArcadeMode();
                        }
                    });

            // btn information button
            String btnInfo;
            if (k == 0) {
                btnInfo = "rnmhyo/lgou";
            } else if (k == 1) {
                btnInfo = "rnmhyo/lgou";
            } else {
                btnInfo = "";
            }
            btnInfoBitmaps[k] = new BitmapDrawable(resources,
                    BitmapLoader.load(resources, btnInfo,
                            btnInfoWidth, btnInfoHeight));
            drawables.add(btnInfoBitmaps[k]);
            btnInfoWidgets[k] = addImage(rightButtonX,
                    rightButtonY, btnInfoWidth, btnInfoHeight,
                    btnInfoBitmaps[k], rootLayout);
            btnInfoWidgets[k]
                    .setVisibility(k == 0 ? View.GONE
                            : View.VISIBLE);
            btnInfoWidgets[k]
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showInfoDialog();
                        }
                    });

            // App list button
            String btnMiList;
            if (k == 0) {
                btnMiList = "calw/sidoz";
            } else if (k == 1) {
                btnMiList = "calw/sidoz";
            } else {
                btnMiList = "";
            }
            btnMiListBitmaps[k] = new BitmapDrawable(
                    resources, BitmapLoader.load(resources,
                    btnMiList, btnMiListWidth,
                    btnMiListHeight));
            drawables.add(btnMiListBitmaps[k]);
            btnMiListWidgets[k] = addImage(btnMiListX,
                    btnMiListY,
                    btnMiListWidth, btnMiListHeight,
                    btnMiListBitmaps[k], rootLayout);
            btnMiListWidgets[k]
                    .setVisibility(k == 0 ? View.GONE
                            : View.VISIBLE);
            btnMiListWidgets[k]
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.launch(MenuActivity.this,
                                    miapa.class);
                        }
                    });


        }

        // Set after every widget exists, since onTick reads btnArcadeModeWidgets.
        tickInterval = 600L;
    }

    private void showInfoDialog() { infoDialog.show(); }

    private void openArcadeMode() {
        ActivityLauncher.launch(this, ArcadeActivity.class);
    }

    private void openBallLevels() {
        ActivityLauncher.launch(this, BallLevelActivity.class);
    }

    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), aaMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean isTickEnabled() { return true; }

    @Override
    protected void onTick() {
        // Views may only be changed on the UI thread, and onTick can run on a RepeatingThread, so
        // the flip is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < 2; k++) {
                    // Both widgets flip on every call. Because they start in opposite states,
                    // exactly one arcade image is shown at any time.
                    btnArcadeModeWidgets[k]
                            .setVisibility(btnArcadeModeWidgets[k]
                                    .getVisibility() == View.GONE ? View.VISIBLE
                                    : View.GONE);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // A press with askToExit set tries an interstitial first; if one shows, that press ends
        // there and askToExit drops. The next press then goes straight to the exit ad without
        // calling showInterstitial. When no exit ad is shown, askToExit is set again and the
        // dialog opens, so the following press starts over with an interstitial attempt.
        if (askToExit
                && AdManager.showInterstitial(this)) {

            askToExit = false;

        } else {
            askToExit = false;
            // A null AdManager.instance counts as no exit ad, so the dialog still appears.
            if (AdManager.instance == null
                    || !AdManager.instance.showExitAd(this)) {
                askToExit = true;
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {
        // Get Resource String from strings.xml
        String message = getResources().getString(
                R.string.asokdf_sure_exit);
        String positiveButton = getResources().getString(
                R.string.asokdf_dialogYes);
        String negativeButton = getResources().getString(
                R.string.asokdf_dialogNo);
        String neutralButton = getResources().getString(
                R.string.asokdf_share_app);

        // Title from App
        String title = getResources().getString(R.string.app_name);

        // Show Exit Dialog
        AlertDialog alertDialog = createExitDialog(title, message,
                positiveButton, negativeButton, neutralButton);
        alertDialog.show();
    }

    /**
     * Yes finishes the menu, No only closes the dialog, and the neutral button shares a text
     * ending in the store link built from this package name.
     */
    private AlertDialog createExitDialog(String titleText, String message,
                                         String text1, String text2, String text3) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);

        // Set Dialog Title
        builder.setTitle(titleText);
        // Set Dialog Message
        builder.setMessage(message);
        // Options
        // 1.- Yes Option
        builder.setPositiveButton(text1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // 2.- Share Option
        builder.setNeutralButton(text3,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        ActivityLauncher.share(MenuActivity.this,
                                getString(R.string.asokdf_share_app),
                                getString(R.string.asokdf_subject_share_text),
                                getString(R.string.asokdf_share_text)+"\n\n"+
                                        "https://play.google.com/store/apps/details?id="+
                                        getPackageName()
                        );
                    }
                }
                );
        // 3.- No Option
        builder.setNegativeButton(text2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    @Override
    protected AdManager.AdProvider getAdProvider() {
        return AdManager.AdProvider.TAPPX;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with this request code and RESULT_OK also finishes the menu.
        if(requestCode == 89547774)
            if(resultCode == Activity.RESULT_OK)
                finish();
    }

    /**
     * Coins are paid only when level beats the stored best. For example, with a best of 3, level 4
     * stores 4 and adds 15 coins; replaying level 4 adds nothing. prefs is taken from the caller's
     * activity when the menu has not set it yet.
     */
    public static void recordBallLevel(Activity activity, int level) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        int maxBallLevel = prefs.getInt(maxBallLevelKey, 0);
        
        if(level > maxBallLevel)
        {
            // commit writes synchronously, so the new best is stored before the coins are added.
            prefs.edit().putInt(maxBallLevelKey, level).commit();
            MenuActivity.addCoins(activity, levelReward);
        }
    }

    /**
     * Same rule as recordBallLevel, with its own key and twice the reward, which is 30 coins.
     */
    public static void recordArcadeLevel(Activity activity, int level) {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        int maxArcadeLevel = prefs.getInt(maxArcadeLevelKey, 0);

        if(level > maxArcadeLevel)
        {
            prefs.edit().putInt(maxArcadeLevelKey, level).commit();
            MenuActivity.addCoins(activity, levelReward * 2);
        }
    }
    
    public static void loadCoins() {
        // Needs prefs to be set; createViews and addCoins do that before calling this.
        coins = prefs.getInt(coinsKey, 0);
    }
    
    /**
     * Does nothing while prefs has never been set; in that case the cached total is not persisted.
     */
    public static void saveCoins() {

                if(prefs != null)
                    prefs.edit().putInt(coinsKey, coins).commit();

    }
    
    /**
     * Reloads the total, notifies, then stores it. With 40 saved and an amount of 15,
     * BallLevelActivity.onCoinsChanged receives 40 and 55, and the total becomes 55, is committed
     * and is returned. A negative amount subtracts, and the total has no floor.
     */
    public static int addCoins(Activity activity, int amount) {
        // The total is read back first, as this process may not have shown the menu yet.
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        loadCoins();

                    BallLevelActivity.onCoinsChanged(activity, coins, coins + amount);
        coins += amount;
                    saveCoins();

        return coins;
    }

    /**
     * Returns the cached value, which is current only after loadCoins or addCoins has run in this
     * process.
     */
    public static int getCoins() {
        return coins;
    }

    @Override
    public void onEvent(int event, float value, String s) {
    }

    @Override
    public void onLevelChanged(int o, int level) {
    }


    @Override
    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the static methods use preferences from a live activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

/*
 * Robolectric tests for the main menu: its layout derived from the screen size, the blinking
 * header, the screens its buttons open, its dialogs and the coins it pays. Every test opens a
 * fresh menu on a 720 x 1280 pixel screen and pauses it afterwards. Views are reached by their
 * index in the root layout, so the constants below must follow the order in which the menu adds
 * them. Coins are kept both in a static count on the menu and in the default preferences, and the
 * last tests check that both agree.
 */
package elvelio.laser.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.sound.miapa;
import elvelio.g.aaMainActivity;
import elvelio.g.aaMainActivityTest;
import elvelio.laser.ArcadeActivity;
import elvelio.laser.BallLevelActivity;
import elvelio.laser.SoundManager;
import laserapp.x3.f16.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuActivityTest {

    // The menu's views in the order createViews adds them: the background, then for k = 0 and
    // k = 1 the play, big, arcade header, info and list buttons. Index k = 1 is the visible one.
    private static final int PLAY = 6;
    /**
     * Each index is 1 + 5k + the button's place in its group, so the hidden header of group 0 is 1
     * + 0 + 2 = 3 and the shown one is 1 + 5 + 2 = 8.
     */
    private static final int BIG = 7;
    private static final int HEADER_HIDDEN = 3;
    private static final int HEADER = 8;
    private static final int INFO = 9;
    private static final int LIST = 10;

    /**
     * The controller is kept so that the test can pause the activity once it is done.
     */
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void openMenu() {
        // The game activity is built from the menu in one test, so its music tracks are registered
        // for the shadow player first.
        aaMainActivityTest.knowTheTracks();
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    @After
    public void stopTicks() {
        // The blink test shows that the menu keeps ticking while resumed; pausing it after each
        // test stops that.
        controller.pause();
    }

    private View view(int index) {
        return menu.rootLayout.getChildAt(index);
    }

    private FrameLayout.LayoutParams place(int index) {
        // Every menu child sits in a FrameLayout, so its size and place are read from its margins.
        return (FrameLayout.LayoutParams) view(index).getLayoutParams();
    }

    @Test
    public void menuIsLaidOutFromTheScreenWidthAndTheHeaderBlinks() throws Exception {
        // Eleven children: the background plus two groups of five buttons.
        assertEquals(11, menu.rootLayout.getChildCount());
        // The background just covers 720 x 1280 and is centred.
        assertEquals(736, place(0).width);
        // The background is scaled to a width of 736, 16 more than the screen, so its margins of
        // -8 and -71 centre it: (720 - 736) / 2 is -8, and (1280 - 1423) / 2 rounds toward zero to
        // -71.
        assertEquals(1423, place(0).height);
        assertEquals(-8, place(0).leftMargin);
        assertEquals(-71, place(0).topMargin);
        assertEquals(14, place(HEADER).leftMargin);
        assertEquals(14, place(HEADER).topMargin);
        assertEquals(72, place(HEADER).width);
        // The info button mirrors the header from the right edge: 720 - 14 - 72 is 634.
        assertEquals(634, place(INFO).leftMargin);
        assertEquals(72, place(INFO).height);
        // 1280 - 100 (banner) - 72 - 14 = 1094: rows of 255 with gaps of 82.
        assertEquals(255, place(PLAY).height);
        assertEquals(541, place(PLAY).width);
        // The first row starts below the 14 px edge, the 72 px header and one 82 px gap, at 168.
        assertEquals(14 + 72 + 82, place(PLAY).topMargin);
        assertEquals(place(PLAY).topMargin + 255 + 82, place(BIG).topMargin);
        assertEquals(place(BIG).topMargin + 255 + 82, place(LIST).topMargin);

        // The two header images are always opposite, and each tick swaps them.
        int shown = view(HEADER).getVisibility();
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE,
                view(HEADER_HIDDEN).getVisibility());
        // The header blinks on the real clock, so the loop sleeps for real time and runs posted
        // tasks, giving up after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (view(HEADER).getVisibility() == shown && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After one tick both headers have swapped their visibility.
        assertEquals(shown, view(HEADER_HIDDEN).getVisibility());
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, view(HEADER).getVisibility());
    }

    private Intent clickAndGetStarted(int index) {
        assertTrue(view(index).performClick());
        // This returns and removes the intent of the next activity started, or null if the click
        // started none.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Intent ball = clickAndGetStarted(PLAY);
        assertEquals(BallLevelActivity.class.getName(), ball.getComponent().getClassName());
        // Each intent is used to build its target, checking that the screen it opens comes up with
        // its expected views.
        BallLevelActivity ballScreen = Robolectric.buildActivity(BallLevelActivity.class, ball)
                .setup().get();
        assertEquals("Ball levels", ((TextView) ballScreen.rootLayout.getChildAt(0)).getText());

        Intent game = clickAndGetStarted(BIG);
        assertEquals(aaMainActivity.class.getName(), game.getComponent().getClassName());
        Robolectric.buildActivity(aaMainActivity.class, game).setup();

        Intent arcade = clickAndGetStarted(HEADER);
        assertEquals(ArcadeActivity.class.getName(), arcade.getComponent().getClassName());
        ArcadeActivity arcadeScreen = Robolectric.buildActivity(ArcadeActivity.class, arcade)
                .setup().get();
        assertEquals("Arcade", ((TextView) arcadeScreen.rootLayout.getChildAt(0)).getText());

        Intent keyboard = clickAndGetStarted(LIST);
        assertEquals(miapa.class.getName(), keyboard.getComponent().getClassName());
        miapa keys = Robolectric.buildActivity(miapa.class, keyboard).setup().get();
        // The screen opened by the list button shows 23 views.
        assertEquals(23, keys.rootLayout.getChildCount());
    }

    @Test
    public void infoDialogClosesOnAnyTouchOrKey() {
        view(INFO).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // A single touch anywhere closes the info dialog.
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(info.isShowing());

        view(INFO).performClick();
        assertTrue(info.isShowing());
        // Any key closes it too, even a volume key.
        info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(info.isShowing());
    }

    private AlertDialog exitDialog() {
        // Back does not quit at once; it shows a dialog that asks first.
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.asokdf_sure_exit),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void press(int button) {
        exitDialog().getButton(button).performClick();
        // The button's handler runs through a posted message, so the looper is idled before the
        // result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsTheExitDialog() {
        // The negative button only closes the dialog and keeps the menu open.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(menu.isFinishing());

        // The neutral button opens a share chooser and also keeps the menu open.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the share message, a blank line, then the store page address.
        assertEquals(menu.getString(R.string.asokdf_share_text) + "\n\n"
                        + "https://play.google.com/store/apps/details?id=laserapp.x3.f16.com",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(menu.getString(R.string.asokdf_subject_share_text),
                share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(menu.isFinishing());

        // Only the positive button finishes the menu.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void onlyAnOkResultForItsRequestFinishesTheMenu() {
        // A cancelled result for request code 89547774, or an OK result for any other code, leaves
        // the menu open.
        menu.onActivityResult(89547774, Activity.RESULT_CANCELED, null);
        menu.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(menu.isFinishing());
        menu.onActivityResult(89547774, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void newBestLevelsPayCoinsThatAreKept() {
        PreferenceManager.getDefaultSharedPreferences(menu).edit()
                .putInt(MenuActivity.coinsKey, 40).commit();
        // A new menu loads the stored coins into its static count.
        MenuActivity next = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(40, MenuActivity.getCoins());

        shadowOf(SoundManager.soundPool).clearPlayed();
        // A new best ball level pays 15 coins and plays the coin sound.
        MenuActivity.recordBallLevel(next, 3);
        assertEquals(55, MenuActivity.getCoins());
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.asokdf_coin));
        MenuActivity.recordBallLevel(next, 3);
        // Repeating level 3 or recording the lower level 2 pays nothing, so coins come only from a
        // new best.
        MenuActivity.recordBallLevel(next, 2);
        assertEquals(55, MenuActivity.getCoins());
        // A new best arcade level pays 30 coins, and the total of 85 is also what ends up stored.
        MenuActivity.recordArcadeLevel(next, 1);
        assertEquals(85, MenuActivity.getCoins());
        MenuActivity.recordArcadeLevel(next, 1);
        assertEquals(85, PreferenceManager.getDefaultSharedPreferences(next)
                .getInt(MenuActivity.coinsKey, 0));
    }

    @Test
    public void aRecordBeforeAnyMenuRanAddsToTheStoredCoins() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(menu).edit()
                .putInt(MenuActivity.coinsKey, 40).commit();
        // As in a new process that starts straight into a game screen.
        for (String name : new String[]{"prefs", "coins"}) {
            // Reflection sets the static prefs to null and the static coins to 0 before any menu
            // runs again.
            Field field = MenuActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("coins") ? (Object) 0 : null);
        }
        ArcadeActivity arcade = Robolectric.buildActivity(ArcadeActivity.class).setup().get();
        // The record adds its 30 coins to the 40 stored, giving 70, so it reads the stored value
        // instead of the static 0.
        MenuActivity.recordArcadeLevel(arcade, 1);
        assertEquals(70, PreferenceManager.getDefaultSharedPreferences(arcade)
                .getInt(MenuActivity.coinsKey, 0));
    }
}

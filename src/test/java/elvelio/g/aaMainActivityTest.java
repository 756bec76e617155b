/*
 * Robolectric tests that drive the match-three game activity the way a player would, through its
 * dialogs, buttons and board touches, and check the dialogs shown, the music, the sounds, the
 * stored progress and the board rules. Each test first calls open, which seeds the highest
 * unlocked level, creates the menu and then the game, and waits until the board view is ready.
 * startLevel then walks from the start dialog through the level list to the level's start button.
 * swap turns cell positions into touch events and idles the looper until the move's waves finish.
 * plainBoard swaps in a fixed board so that a test decides exactly which lines form.
 */
package elvelio.g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Random;

import elvelio.app.util.ActivityLauncher;
import elvelio.laser.torch.MenuActivity;
import laserapp.x3.f16.com.R;

/**
 * The qualifiers fix the screen at 360 x 640 dp at xhdpi, which is 720 x 1280 pixels, so the
 * board's cell size and edges come out the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class aaMainActivityTest {

    /**
     * Both fields are set by open, so a test must call open before any helper that reads them.
     */
    private aaMainActivity game;
    private GameView view;

    @Before
    public void setUp() {
        // The shadow media player only prepares data sources it has been given info for, so the
        // tracks are registered before any activity starts music.
        knowTheTracks();
    }

    /** Lets the host's media player know the music tracks. */
    public static void knowTheTracks() {
        // The three tracks are the ones the tests expect: strack0 on the level list, strack1 for
        // level 1 and strack2 for level 4.
        for (int track : new int[]{R.raw.strack0, R.raw.strack1, R.raw.strack2}) {
            // The MediaInfo gives each track a duration of 600000 ms and no preparation delay, so
            // playback starts at once and runs for the whole test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://laserapp.x3.f16.com/" + track),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    private static SharedPreferences gamePrefs() {
        // Mode 0 is MODE_PRIVATE; the tests seed and read the game's progress and sound switches
        // through this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Match3Game_PREFS", 0);
    }

    /** Opens the game with levels up to highest unlocked, as the menu's big button does. */
    private void open(int highest) {
        // commit writes synchronously, so the activity created next already sees the unlocked
        // level.
        gamePrefs().edit().putInt("HighestLevelUnlocked", highest).commit();
        // The menu is set up before the game, following the path the menu's big button takes into
        // the game.
        Robolectric.buildActivity(MenuActivity.class).setup();
        game = Robolectric.buildActivity(aaMainActivity.class).setup().get();
        // The redraw loop picks up the board view one second after the start.
        idle(1100);
        view = game.gameView;
        // If the board never became ready, every later touch would land at wrong coordinates, so
        // the test stops here instead.
        assertTrue(view.isReady);
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric; this moves its clock forward and runs each
        // posted task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ShadowSoundPool sounds() {
        // The shadow records every clip the pool plays, which the tests check with
        // wasResourcePlayed.
        return shadowOf(game.soundPool);
    }

    private void startLevel(int level) {
        // The order matters: the levels button opens the list, the level button opens its info
        // dialog, and the start button begins play.
        game.startDialog.findViewById(R.id.buttonLevels_dlg).performClick();
        // Level numbers start at 1 while the button array starts at 0; performClick returns true
        // only when the button has a click listener.
        assertTrue(game.levelButtons[level - 1].performClick());
        game.levelStartButton.performClick();
    }

    private void touch(int action, int row, int column) {
        // Rows map to y and columns to x, and each touch hits the cell's centre; with a cell size
        // of 80 px, column 2 lands at boardLeft + 200.
        float s = view.cellSize;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                view.boardLeft + column * s + s / 2, view.boardTop + row * s + s / 2, 0));
    }

    /** Drags the gem at (r1, c1) onto (r2, c2), or taps one then the other. */
    private void swap(int r1, int c1, int r2, int c2, boolean drag) {
        // A drag is down on the first cell, a move onto the second and up there; a tap pair is
        // down and up on each cell in turn.
        touch(MotionEvent.ACTION_DOWN, r1, c1);
        if (drag) {
            touch(MotionEvent.ACTION_MOVE, r2, c2);
        } else {
            touch(MotionEvent.ACTION_UP, r1, c1);
            touch(MotionEvent.ACTION_DOWN, r2, c2);
        }
        touch(MotionEvent.ACTION_UP, r2, c2);
        // Each pass waits one wave delay while the view reports busy; the cap of 200 waves makes a
        // cascade that never settles fail the test instead of hanging it.
        for (int wave = 0; view.busy; wave++) {
            assertTrue("the waves of a move end", wave < 200);
            idle(GameView.WAVE_DELAY);
        }
    }

    /** Plays swaps that make lines until the level ends. */
    private void playToTheEnd(boolean drag) {
        // The level ends either by reaching its goal or by running out of moves; either way
        // isLevelOver stops the loop.
        while (!view.isLevelOver) {
            // findMove gives the two cells of a swap that makes a line, as row, column, row,
            // column.
            int[] move = view.findMove();
            int moves = view.movesLeft;
            swap(move[0], move[1], move[2], move[3], drag);
            // Every accepted swap must cost exactly one move, however long its cascade runs.
            assertEquals(moves - 1, view.movesLeft);
        }
    }

    /** Whether the button's background, as drawn now, is greyed. */
    private static boolean grey(Button button) {
        // getCurrent picks the drawable the state list shows now; a grey button is one whose paint
        // carries a colour filter.
        NinePatchDrawable shown = (NinePatchDrawable) button.getBackground().getCurrent();
        return shown.getPaint().getColorFilter() != null;
    }

    @Test
    public void startScreenSwitchesSoundsAndMusicAndBackQuits() {
        open(1);
        assertTrue(game.startDialog.isShowing());
        assertTrue(game.musicPlayer.isPlaying());

        // On the start screen settingsButton switches sounds and coinZoneButton switches music;
        // each switch is saved at once and greys its button.
        game.settingsButton.performClick();
        assertFalse(game.soundsOn);
        assertFalse(gamePrefs().getBoolean("soundsOn", true));
        assertTrue(grey(game.settingsButton));
        game.coinZoneButton.performClick();
        // Turning music off releases the player, so the field becomes null rather than merely
        // paused.
        assertNull(game.musicPlayer);
        assertFalse(gamePrefs().getBoolean("musicOn", true));
        assertTrue(grey(game.coinZoneButton));

        // The choices are kept for the next start.
        aaMainActivity again = Robolectric.buildActivity(aaMainActivity.class).setup().get();
        // A fresh activity reads the saved switches, so both stay off after a restart.
        assertFalse(again.soundsOn);
        assertNull(again.musicPlayer);

        game.settingsButton.performClick();
        assertTrue(game.soundsOn);
        assertFalse(grey(game.settingsButton));
        game.coinZoneButton.performClick();
        assertTrue(game.musicPlayer.isPlaying());
        assertTrue(gamePrefs().getBoolean("musicOn", false));
        assertFalse(grey(game.coinZoneButton));

        // Back on the start dialog quits the game instead of only closing the dialog.
        game.startDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void levelListOpensTheUnlockedLevels() {
        open(3);
        game.levelsButton.performClick();
        assertTrue(game.levelsDialog.isShowing());
        assertFalse(game.startDialog.isShowing());
        // With level 3 as the highest unlocked, levels 1 and 2 show as done, level 3 as current
        // and every later one as locked.
        int[] backgrounds = {R.drawable.btn_level, R.drawable.btn_level, R.drawable.btn_level_current,
                R.drawable.btn_level_locked, R.drawable.btn_level_locked};
        for (int i = 0; i < 100; i++) {
            // Only the first three of the 100 buttons can be pressed; Math.min sends every index
            // from 4 on to the locked background.
            assertEquals(i < 3, game.levelButtons[i].isEnabled());
            assertEquals(backgrounds[Math.min(i, 4)],
                    shadowOf(game.levelButtons[i].getBackground()).getCreatedFromResId());
        }

        game.levelsBackButton.performClick();
        assertTrue(game.startDialog.isShowing());
        assertFalse(game.levelsDialog.isShowing());

        game.levelsButton.performClick();
        game.levelsDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.startDialog.isShowing());
        assertFalse(game.levelsDialog.isShowing());
    }

    @Test
    public void pickingALevelShowsItsGoalPlaysItsTrackAndLaysOutItsBoard() {
        open(4);
        game.levelsButton.performClick();
        game.levelButtons[3].performClick();
        assertTrue(game.levelInfoDialog.isShowing());
        assertFalse(game.levelsDialog.isShowing());
        assertEquals("Level 4", game.levelInfoTitle.getText().toString());
        assertEquals("Break all the ice!", game.levelInfoText.getText().toString());
        // Level 4 plays strack2, while level 1 later switches to strack1.
        assertEquals(R.raw.strack2, game.currentTrackRes);
        assertTrue(game.musicPlayer.isPlaying());

        assertFalse(view.isLevelOver);
        // Level 4 starts with 15 moves.
        assertEquals(15, view.movesLeft);
        // The 9 x 9 board must start with ice only in the centre 3 x 3, colours 0 to 5 in every
        // cell, no line of three in any row or column, and at least one swap that makes a line.
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                boolean centre = r >= 3 && r < 6 && c >= 3 && c < 6;
                assertEquals(centre ? 1 : 0, view.ice[r][c]);
                assertTrue(view.cells[r][c] >= 0 && view.cells[r][c] < 6);
                assertFalse(c >= 2 && view.cells[r][c] == view.cells[r][c - 1]
                        && view.cells[r][c] == view.cells[r][c - 2]);
                assertFalse(r >= 2 && view.cells[r][c] == view.cells[r - 1][c]
                        && view.cells[r][c] == view.cells[r - 2][c]);
            }
        }
        assertNotNull(view.findMove());

        // Starting, pausing with back and leaving through the pause menu returns to the level
        // list, from which level 1 is picked.
        game.levelStartButton.performClick();
        game.onBackPressed();
        game.pauseMenuButton.performClick();
        game.levelButtons[0].performClick();
        assertEquals("Reach a score of 1500!", game.levelInfoText.getText().toString());
        assertEquals(R.raw.strack1, game.currentTrackRes);
    }

    @Test
    public void levelIsWonBySwapsOnTheBoard() {
        open(1);
        // Coins are read before play so that only the reward for this level is measured.
        int coins = MenuActivity.getCoins();
        startLevel(1);
        playToTheEnd(true);

        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_swap));
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_swap_match));
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_level_won));
        // Level 1's goal is a score of 1500.
        assertTrue(view.score >= 1500);
        assertEquals(1, game.selectedLevel);
        // Winning level 1 unlocks level 2 and counts one passed level.
        assertEquals(2, gamePrefs().getInt("HighestLevelUnlocked", 0));
        assertEquals(1, gamePrefs().getInt("nLevelsPassed", 0));
        assertTrue(game.levelButtons[1].isEnabled());
        // The win pays 15 coins, and the same 15 is stored as points in the default preferences.
        assertEquals(coins + 15, MenuActivity.getCoins());
        assertEquals(15f, PreferenceManager.getDefaultSharedPreferences(game)
                .getFloat(ActivityLauncher.POINTS_KEY, 0f), 0f);

        // The next touch goes back to the level list.
        touch(MotionEvent.ACTION_DOWN, 4, 4);
        // After a win the board waits for a touch, which opens the level list.
        assertTrue(game.levelsDialog.isShowing());
    }

    @Test
    public void noRedrawOutlivesTheGame() {
        // Closed once the redraws have begun, and once before they begin.
        for (long shownFor : new long[]{1100, 100}) {
            // The redraw loop starts a second after the activity starts; 1100 ms lets it begin,
            // while 100 ms closes the activity before that.
            ActivityController<aaMainActivity> controller =
                    Robolectric.buildActivity(aaMainActivity.class).setup();
            View canvas = controller.get().findViewById(R.id.canvas);
            idle(shownFor);
            controller.pause().stop().destroy();
            // Clearing the flag after destroy means that any invalidation seen during the next
            // 1100 ms came from a redraw still scheduled.
            shadowOf(canvas).clearWasInvalidated();
            idle(1100);
            assertFalse(shadowOf(canvas).wasInvalidated());
        }
    }

    @Test
    public void levelIsLostWhenTheMovesRunOut() {
        // Level 33 is played with tap pairs, and the asserts expect these swaps to run its moves
        // out without a win.
        open(33);
        startLevel(33);
        playToTheEnd(false);

        assertEquals(0, view.movesLeft);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_level_fail));
        assertFalse(sounds().wasResourcePlayed(R.raw.sfx_level_won));
        // A lost level leaves the unlocked level and the passed count as they were.
        assertEquals(33, gamePrefs().getInt("HighestLevelUnlocked", 0));
        assertEquals(0, gamePrefs().getInt("nLevelsPassed", 0));
    }

    @Test
    public void backPausesTheLevelAndTheMusic() {
        open(1);
        startLevel(1);
        // Back during play opens the pause dialog and pauses the music instead of leaving the
        // level.
        game.onBackPressed();
        assertTrue(game.pauseDialog.isShowing());
        assertFalse(game.musicPlayer.isPlaying());

        game.pauseContinueButton.performClick();
        assertFalse(game.pauseDialog.isShowing());
        assertTrue(game.musicPlayer.isPlaying());
        assertFalse(view.isLevelOver);

        game.onBackPressed();
        // Leaving through the pause menu ends the level, shows the level list and switches back to
        // strack0.
        game.pauseMenuButton.performClick();
        assertFalse(game.pauseDialog.isShowing());
        assertTrue(game.levelsDialog.isShowing());
        assertTrue(view.isLevelOver);
        assertEquals(R.raw.strack0, game.currentTrackRes);
        assertTrue(game.musicPlayer.isPlaying());
    }

    @Test
    public void settingsMarkOpensTheSettingsDialogThatSwitchesMusicAndSounds() {
        open(1);
        startLevel(1);
        // The touch lands in the top right square one cell wide: x is the width minus half a cell
        // and y is half a cell.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                view.getWidth() - view.cellSize / 2, view.cellSize / 2, 0));
        assertTrue(game.settingsDialog.isShowing());

        game.musicButton.performClick();
        assertNull(game.musicPlayer);
        game.musicButton.performClick();
        assertTrue(game.musicPlayer.isPlaying());
        game.soundsButton.performClick();
        assertFalse(game.soundsOn);
        assertFalse(gamePrefs().getBoolean("soundsOn", true));

        // Earlier plays are cleared so that the check below sees only the sounds of this swap.
        sounds().clearPlayed();
        int[] move = view.findMove();
        swap(move[0], move[1], move[2], move[3], true);
        assertFalse(sounds().wasResourcePlayed(R.raw.sfx_swap));
    }

    /**
     * A board with no lines and no equal neighbours, in colours 0 to 4, so that colours 5 and 6
     * make only the lines that a test sets up. New gems come from a fixed seed.
     */
    private void plainBoard() {
        // The seed fixes the gems that fall in after a clear, so cascades repeat from run to run.
        view.random = new Random(3);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                // (2r + c) mod 5 steps by 1 along a row and by 2 down a column, so neighbours
                // never match; row 0 reads 0 1 2 3 4 0 1 2 3 and row 1 reads 2 3 4 0 1 2 3 4 0.
                view.cells[r][c] = (2 * r + c) % 5;
                view.ice[r][c] = 0;
            }
        }
    }

    @Test
    public void swapsMakeLinesOrSwapBack() {
        open(1);
        startLevel(1);
        plainBoard();
        // Each row is copied so that the board after the failed swap can be compared cell by cell.
        int[][] before = new int[9][];
        for (int r = 0; r < 9; r++) {
            before[r] = view.cells[r].clone();
        }
        // The cells hold 2 and 3 on the plain board; swapping them forms no line, so they swap
        // back, play the invalid sound and cost no move out of level 1's 10.
        swap(4, 4, 4, 5, true);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_swap_invalid));
        assertFalse(sounds().wasResourcePlayed(R.raw.sfx_swap));
        assertEquals(10, view.movesLeft);
        assertArrayEquals(before, view.cells);

        // A line of four along the bottom row.
        view.cells[8][0] = view.cells[8][1] = view.cells[8][3] = view.cells[7][2] = 5;
        // Moving the 5 at (7, 2) down into (8, 2) fills (8, 0) to (8, 3), a line of four but no T
        // or L shape.
        swap(7, 2, 8, 2, true);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_4_match));
        assertFalse(sounds().wasResourcePlayed(R.raw.sfx_t_and_l_shape));
        assertEquals(9, view.movesLeft);

        // A row and a column of three that share the cell the gem moves into.
        plainBoard();
        view.cells[1][0] = view.cells[1][2] = view.cells[2][1] = view.cells[3][1] = 6;
        view.cells[0][1] = 6;
        // This swap uses taps; the 6 from (0, 1) lands in (1, 1) and completes both lines, which
        // plays the T and L sound and costs one move.
        swap(0, 1, 1, 1, false);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_t_and_l_shape));
        assertEquals(8, view.movesLeft);
    }

    @Test
    public void iceBreaksAndObstaclesGoOrGrow() {
        open(11);
        startLevel(11);
        plainBoard();
        // On level 11 one obstacle sits in the centre, and the bottom left cell gets two layers of
        // ice.
        view.cells[4][4] = GameView.OBSTACLE;
        view.ice[8][0] = 2;
        view.cells[8][0] = view.cells[8][1] = view.cells[7][2] = 6;
        // The line (8, 0) to (8, 2) takes one layer off the ice under it, and since no line
        // touched the obstacle, one more obstacle grows.
        swap(7, 2, 8, 2, true);
        assertEquals(1, view.ice[8][0]);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_chokolate_grow));
        assertEquals(2, count(GameView.OBSTACLE));

        // A line beside an obstacle takes it away, and nothing grows after that move.
        sounds().clearPlayed();
        plainBoard();
        // The second obstacle at (8, 8) shows that only the obstacle beside the line goes.
        view.cells[4][4] = view.cells[8][8] = GameView.OBSTACLE;
        view.cells[5][3] = view.cells[5][5] = view.cells[6][4] = 6;
        // The 6 moved into (5, 4) makes the line (5, 3) to (5, 5), which sits just under the
        // obstacle at (4, 4).
        swap(6, 4, 5, 4, true);
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_chokolate_remove));
        assertFalse(sounds().wasResourcePlayed(R.raw.sfx_chokolate_grow));
        assertEquals(GameView.OBSTACLE, view.cells[8][8]);
        assertEquals(1, count(GameView.OBSTACLE));
    }

    /**
     * count scans the whole board and returns how many cells hold the given value.
     */
    private int count(int cell) {
        int n = 0;
        for (int[] row : view.cells) {
            for (int value : row) {
                n += value == cell ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void coinBroughtToTheBottomRowIsCollectedAndWinsTheBonusStage() {
        open(8);
        startLevel(8);
        // Level 8 starts with its coin at (4, 3), before plainBoard replaces the board.
        assertEquals(GameView.COIN, view.cells[4][3]);
        plainBoard();
        view.cells[7][3] = GameView.COIN;
        view.cells[8][3] = view.cells[8][4] = view.cells[7][5] = 6;
        // The line (8, 3) to (8, 5) clears the cell under the coin, so the coin falls into the
        // bottom row, is collected and wins the level, unlocking level 9.
        swap(7, 5, 8, 5, true);

        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_coin));
        assertEquals(0, count(GameView.COIN));
        assertTrue(sounds().wasResourcePlayed(R.raw.sfx_level_won));
        assertEquals(9, gamePrefs().getInt("HighestLevelUnlocked", 0));
    }
}

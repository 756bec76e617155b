/*
 * Opens the miapa keyboard from the menu's last view, as a user would, and checks it against a 960
 * x 600 reference layout. One test checks where the background, the 21 keys and the view above
 * them are placed. The other presses each key in turn and checks its drawable,
 * SoundScreen.activeTouches and the clip that played, as recorded by ShadowAssetSoundPool.
 */
package app.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import elvelio.laser.torch.MenuActivity;

/**
 * The xhdpi qualifier gives 2 px per dp, so the 360 dp screen is 720 px wide and scaleX is 0.75.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class miapaTest {

    private miapa keyboard;
    private float scaleX;
    private float scaleY;

    /** Opens the keyboard with the menu's list button, the last view the menu adds. */
    @Before
    public void openFromTheMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.rootLayout.getChildAt(menu.rootLayout.getChildCount() - 1).performClick();
        // The click only records the intent, so the keyboard is built from it by hand.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(miapa.class.getName(), opened.getComponent().getClassName());
        keyboard = Robolectric.buildActivity(miapa.class, opened).setup().get();
        scaleX = keyboard.screenWidth / 960f;
        scaleY = keyboard.screenHeight / 600f;
    }

    private FrameLayout.LayoutParams place(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private void assertPlaced(View view, float x, float y, float w, float h) {
        assertEquals(Math.round(x * scaleX), place(view).leftMargin);
        assertEquals(Math.round(y * scaleY), place(view).topMargin);
        assertEquals(Math.round(w * scaleX), place(view).width);
        assertEquals(Math.round(h * scaleY), place(view).height);
    }

    /** The keys, left to right. */
    private List<View> keys() {
        List<View> keys = new ArrayList<View>();
        // Children 1 to 21 are the keys, child 0 is the background, and child 22 is checked on its
        // own.
        for (int i = 1; i <= 21; i++) {
            keys.add(keyboard.rootLayout.getChildAt(i));
        }
        // Sorting by left margin gives the left-to-right order that the clip numbers follow,
        // whatever order the keys were added in.
        keys.sort(Comparator.comparingInt(key -> place(key).leftMargin));
        return keys;
    }

    @Test
    public void keyboardIsPlacedByItsScaleOnTheScreen() {
        assertEquals(23, keyboard.rootLayout.getChildCount());
        View background = keyboard.rootLayout.getChildAt(0);
        assertEquals(keyboard.screenWidth, place(background).width);
        assertEquals(keyboard.screenHeight, place(background).height);
        List<View> keys = keys();
        int wide = 0;
        for (View key : keys) {
            // Of the 21 keys, 12 are 351 reference units tall and the rest are shorter.
            wide += place(key).height == Math.round(351 * scaleY) ? 1 : 0;
        }
        assertEquals(12, wide);
        assertPlaced(keys.get(0), 0, 249, 80, 351);
        // This key spans 59 to 101, so it lies over the right part of the first key, which spans 0
        // to 80.
        assertPlaced(keys.get(1), 59, 249, 42, 200);
        assertPlaced(keys.get(20), 939, 249, 42, 200);
        assertPlaced(keyboard.rootLayout.getChildAt(22), 242, 90, 486, 65);
    }

    private static MotionEvent event(int action) {
        // The touch lands at (1, 1) in the key's own coordinates, which is inside every key.
        return MotionEvent.obtain(0, 0, action, 1, 1, 0);
    }

    @Test
    public void eachKeyPlaysItsOwnClipWhileItLooksPressed() throws Exception {
        List<View> keys = keys();
        for (int i = 0; i < 21; i++) {
            View key = keys.get(i);
            Drawable normal = ((ImageView) key).getDrawable().getCurrent();
            // Clearing the pool's record first makes wasPathPlayed report on this key alone.
            ShadowAssetSoundPool.latest.clearPlayed();
            key.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
            assertTrue(key.isPressed());
            Drawable pressed = ((ImageView) key).getDrawable().getCurrent();
            assertNotSame(normal, pressed);
            assertEquals(1, SoundScreen.activeTouches);
            try (AssetFileDescriptor clip = keyboard.getAssets()
                    .openFd("sounds/sonio_" + (i + 1) + ".ogg")) {
                assertTrue("key " + i, ShadowAssetSoundPool.latest
                        .wasPathPlayed(ShadowAssetSoundPool.pathOf(clip)));
            }

            key.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE));
            // A move keeps the same drawable and count, so it neither restarts the press nor
            // counts as a new touch.
            assertSame(pressed, ((ImageView) key).getDrawable().getCurrent());
            assertEquals(1, SoundScreen.activeTouches);

            // A gesture that is cancelled ends the press as a release does.
            key.dispatchTouchEvent(event(i % 2 == 0 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_CANCEL));
            // The release shows the same normal drawable again and brings the count back to 0
            // before the next key.
            assertFalse(key.isPressed());
            assertSame(normal, ((ImageView) key).getDrawable().getCurrent());
            assertEquals(0, SoundScreen.activeTouches);
        }
    }
}

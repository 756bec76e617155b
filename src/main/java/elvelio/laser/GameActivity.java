package elvelio.laser;

import elvelio.app.ads.AdManager;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Base of the app's screens: a full-screen layout that each screen fills in createViews, a tick
 * on a RepeatingThread while the screen is resumed, and the ad lifecycle when ads are enabled.
 */
public abstract class GameActivity extends Activity {

    /** The display size in px. */
    public int screenWidth;
    public int screenHeight;
    /** The content view that a screen's views go into. */
    public FrameLayout rootLayout;
    /** The px kept free at the bottom for the ad banner, 0 without ads. */
    protected int bannerHeight;
    /** The tick period in ms. */
    protected long tickInterval = 16L;
    /** The drawables that a screen made; their bitmaps are freed when it is destroyed. */
    protected ArrayList<BitmapDrawable> drawables = new ArrayList<BitmapDrawable>();

    private RepeatingThread tickThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (isAdEnabled()) {
            // A standard banner is 50 dp high.
            bannerHeight = (int) (50 * metrics.density);
            AdManager.provider = getAdProvider();
            AdManager.onCreate(this);
            AdManager.loadAd();
        }
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);
        createViews();
    }

    /** Places an ImageView showing drawable at x, y with the given size in layout. */
    public ImageView addImage(int x, int y, int width, int height, Drawable drawable,
                              FrameLayout layout) {
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(drawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        layout.addView(image, params);
        return image;
    }

    protected abstract void createViews();

    protected boolean isTickEnabled() {
        return false;
    }

    protected void onTick() {
    }

    protected AdManager.AdProvider getAdProvider() {
        return AdManager.AdProvider.TAPPX;
    }

    public void onEvent(int event, float value, String s) {
    }

    public void onLevelChanged(int o, int level) {
    }

    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isAdEnabled()) {
            AdManager.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTickEnabled()) {
            tickThread = new RepeatingThread(this, tickInterval);
            tickThread.start();
        }
        if (isAdEnabled()) {
            AdManager.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tickThread != null) {
            tickThread.setRunning(false);
            tickThread = null;
        }
        if (isAdEnabled()) {
            AdManager.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAdEnabled()) {
            AdManager.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (isAdEnabled()) {
            AdManager.onDestroy(this);
        }
        super.onDestroy();
        for (BitmapDrawable drawable : drawables) {
            drawable.getBitmap().recycle();
        }
        drawables.clear();
    }
}

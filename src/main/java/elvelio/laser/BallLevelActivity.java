package elvelio.laser;

import android.app.Activity;
import android.widget.TextView;

/** The ball levels screen. Its game is not described anywhere, so it shows only its mode name. */
public class BallLevelActivity extends GameActivity {

    @Override
    protected void createViews() {
        TextView name = new TextView(this);
        name.setText(getTitle());
        rootLayout.addView(name);
    }

    /** Called before the coins change; a rise plays the coin sound. */
    public static void onCoinsChanged(Activity activity, int oldCoins, int newCoins) {
        if (newCoins > oldCoins) {
            SoundManager.init(activity);
            SoundManager.playSound(SoundManager.SOUND_COIN, 0);
        }
    }
}

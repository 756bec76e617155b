package elvelio.laser;

import android.widget.TextView;

/** The arcade screen. Its game is not described anywhere, so it shows only its mode name. */
public class ArcadeActivity extends GameActivity {

    @Override
    protected void createViews() {
        TextView name = new TextView(this);
        name.setText(getTitle());
        rootLayout.addView(name);
    }
}

package app.sound;

import android.content.res.AssetManager;

import elvelio.laser.GameActivity;

/** The sound keyboard screen, which SoundScreen builds. */
public class miapa extends GameActivity {

    /** The assets that SoundScreen loads its images from. */
    public AssetManager assets;

    @Override
    protected void createViews() {
        assets = getAssets();
        SoundScreen.setupScreen(this);
    }
}

package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Lets the host's SoundPool track clips loaded from assets, named by where they lie in the
 * resources apk, so that wasPathPlayed tells which clip played.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

    /** The pool that loaded a clip last. */
    static ShadowAssetSoundPool latest;

    static String pathOf(AssetFileDescriptor clip) {
        return "afd:" + clip.getStartOffset() + ":" + clip.getLength();
    }

    @Implementation
    protected int load(AssetFileDescriptor clip, int priority) {
        latest = this;
        return load(pathOf(clip), priority);
    }
}

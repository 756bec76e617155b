package app.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/** Plays asset clips through one shared SoundPool. */
public class SoundPlayer {

    private static SoundPool soundPool;
    private static final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

    /** Loads the asset clip at path, so that getSoundId can find it. */
    public static synchronized void load(Context context, String path) {
        if (soundPool == null) {
            soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        }
        try (AssetFileDescriptor clip = context.getAssets().openFd(path)) {
            soundIds.put(path, soundPool.load(clip, 1));
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset clip " + path, e);
        }
    }

    /** The id that load got for path, or 0 when it was never loaded. */
    public static synchronized int getSoundId(Context context, String path) {
        Integer id = soundIds.get(path);
        return id == null ? 0 : id;
    }

    /** Plays the clip loop more times after the first, at volume from 0 to 100. */
    public static synchronized void play(Context context, int soundId, int loop, int volume) {
        soundPool.play(soundId, volume / 100f, volume / 100f, 1, loop, 1f);
    }
}

/*
 * Keeps one process-wide SoundPool and plays short effects through it at the current music-stream
 * volume. init must run before playSound, because playSound reads the static context and pool.
 * Setting mute skips playback entirely.
 */
package elvelio.laser;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import laserapp.x3.f16.com.R;

public class SoundManager {
    public static Context context;
    public static SoundPool soundPool;
    public static HashMap<Integer, Integer> soundIds;

    public static final int SOUND_LASER_0_0 = 1;
    public static final int SOUND_LASER_0_1 = 2;
    public static final int SOUND_LASER_0_2 = 3;
    public static final int SOUND_LASER_1_0 = 4;
    public static final int SOUND_LASER_1_1 = 5;
    public static final int SOUND_LASER_1_2 = 6;
    public static final int SOUND_LASER_LEVEL_0_0 = 7;
    public static final int SOUND_LASER_LEVEL_0_1 = 8;
    public static final int SOUND_LASER_LEVEL_0_2 = 9;
    public static final int SOUND_COIN = 10;

    public static final int[][] SOUND_STAGES = {
            {1, 2, 3, 4},
            {4, 5, 6, 1},
            {2, 3, 4, 5},
            {6, 1, 2, 3}
    };

    public static boolean mute = false;

    /**
     * Guards init so sounds load only once; later calls keep the first context they were given.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        if (!initialized) {
            SoundManager.context = context;
            // At most four streams play at once, all on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            soundIds = new HashMap<Integer, Integer>();

            // Maps the constants 1 to 10 to the sample ids that SoundPool.load returns. Loading is
            // asynchronous, so a play call made right after init may find a sample that is not
            // ready yet.
            soundIds.put(SOUND_LASER_0_0, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_0, 1));
            soundIds.put(SOUND_LASER_0_1, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_1, 1));
            soundIds.put(SOUND_LASER_0_2, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_2, 1));
            soundIds.put(SOUND_LASER_1_0, soundPool.load(SoundManager.context, R.raw.asokdf_laser_1_0, 1));
            soundIds.put(SOUND_LASER_1_1, soundPool.load(SoundManager.context, R.raw.asokdf_laser_1_1, 1));
            soundIds.put(SOUND_LASER_1_2, soundPool.load(SoundManager.context, R.raw.asokdf_laser_1_2, 1));
            // The three level sounds load the same raw files as the 0_x lasers a second time, as
            // separate samples.
            soundIds.put(SOUND_LASER_LEVEL_0_0, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_0, 1));
            soundIds.put(SOUND_LASER_LEVEL_0_1, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_1, 1));
            soundIds.put(SOUND_LASER_LEVEL_0_2, soundPool.load(SoundManager.context, R.raw.asokdf_laser_0_2, 1));

            soundIds.put(SOUND_COIN, soundPool.load(SoundManager.context, R.raw.asokdf_coin, 1));

            initialized = true;
        }
    }

    public static void playSound(int soundId, int loopCount) {
        if (false == mute) {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the stream's current level divided by its maximum; for example, level 7 of
            // 15 gives about 0.47 on both channels.
            float volume = actualVolume / maxVolume;

            // soundId goes straight to SoundPool.play as a sample id. A loopCount of 0 plays once
            // and -1 loops forever; priority is 1 and the rate is normal.
            soundPool.play(soundId, volume, volume, 1, loopCount, 1.0f);
        }
    }

}

/*
 * Robolectric tests for the shared helpers: share launches, dialog building, store links and the
 * sound pool. A ball level activity hosts every call, and a listener records each share state it
 * gets as state@request code. Shares go straight to an installed app with a fixed request code, or
 * show a toast when the app is missing; share results come back through onShareResult. Test apps
 * are installed into the shadow package manager with intent filters so that these launches
 * resolve.
 */
package elvelio.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import laserapp.x3.f16.com.R;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The store page address that each share text must end with.
     */
    private static final String STORE =
            "https://play.google.com/store/apps/details?id=laserapp.x3.f16.com";

    private Activity activity;
    /**
     * Each listener call is kept as "state@code", so one list compare checks both the values and
     * their order.
     */
    private final List<String> shareStates = new ArrayList<String>();
    private ShareManager share;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BallLevelActivity.class).setup().get();
        // The name given here becomes the name of the icon file attached to a share, laserapp.png.
        share = new ShareManager(activity, "laserapp", new ShareManager.ShareListener() {
            @Override
            public void setShareState(int shareState, int whichApp) {
                shareStates.add(shareState + "@" + whichApp);
            }
        });
    }

    /** Installs an app whose activity takes the intents that filter matches. */
    private void install(String app, IntentFilter filter) {
        // The shadow package manager has to know both the package and an activity with a filter
        // before an intent can resolve to the app.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app;
        packages.installPackage(info);
        // The activity is named after the package plus ".Main", which the Twitter test expects as
        // the target component.
        ComponentName component = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(component);
        // Implicit intents resolved for startActivity only match filters with the default
        // category, so each filter gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    private void installSharer(String app) throws Exception {
        install(app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
    }

    private ShadowActivity.IntentForResult started() {
        // This returns and removes the next activity started for a result, or null when none was
        // started.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void twitterAndFacebookSharesGoStraightToTheirApps() throws Exception {
        share.shareTwitter("Subject", "Try it");
        // With the app missing, the share shows the not installed toast and starts nothing.
        assertEquals(share.notInstalledMessage("Twitter"), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        installSharer("com.twitter.android");
        share.shareTwitter("Subject", "Try it");
        ShadowActivity.IntentForResult tweet = started();
        // A Twitter share starts the app's own activity for a result with request code 88401.
        assertEquals(88401, tweet.requestCode);
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.Main"),
                tweet.intent.getComponent());
        assertEquals("Subject", tweet.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is a newline, the message, a blank line, the store address, a space and two
        // newlines.
        assertEquals("\nTry it\n\n" + STORE + " \n\n", tweet.intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri icon = tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream extra points to the saved icon file, which must not be empty.
        assertEquals("laserapp.png", new File(icon.getPath()).getName());
        assertTrue(new File(icon.getPath()).length() > 0);

        share.shareFacebook("Subject", "Try it");
        assertEquals(share.notInstalledMessage("Facebook"), ShadowToast.getTextOfLatestToast());
        installSharer("com.facebook.katana");
        share.shareFacebook("Subject", "Try it");
        ShadowActivity.IntentForResult post = started();
        // A Facebook share uses request code 88402 and the same text, but attaches no image.
        assertEquals(88402, post.requestCode);
        assertEquals("com.facebook.katana", post.intent.getComponent().getPackageName());
        assertEquals("\nTry it\n\n" + STORE + " \n\n", post.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(post.intent.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void googlePlusShareGoesThroughPlusShare() throws Exception {
        share.shareGooglePlus("Laser App", "Install", "laserapp.x3.f16.com");
        assertEquals(share.notInstalledMessage("Google Plus"), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        installSharer("com.google.android.apps.plus");
        share.shareGooglePlus("Laser App", "Install", "laserapp.x3.f16.com");
        ShadowActivity.IntentForResult plus = started();
        assertEquals(88403, plus.requestCode);
        // This share names only the package, not a component, and uses request code 88403.
        assertEquals("com.google.android.apps.plus", plus.intent.getPackage());
        assertEquals("Laser App", plus.intent.getStringExtra(Intent.EXTRA_TEXT));
        // The title becomes the text, while the store page goes into content_url and the label
        // into call_to_action_label.
        assertEquals(Uri.parse(STORE), plus.intent.getParcelableExtra("content_url"));
        assertEquals("Install", plus.intent.getStringExtra("call_to_action_label"));
    }

    @Test
    public void shareResultsAreReportedToTheListener() {
        share.onShareResult(88401, Activity.RESULT_CANCELED, null);
        share.onShareResult(88402, Activity.RESULT_OK, null);
        share.onShareResult(88403, Activity.RESULT_OK, null);
        share.onShareResult(88403, Activity.RESULT_CANCELED, null);
        share.onShareResult(12, Activity.RESULT_OK, null);
        // Each result for a known request code first reports state 0; a result for 88403 then adds
        // 2 when it is OK and 1 when it is cancelled, and code 12 reports nothing.
        assertEquals(List.of("0@88401", "0@88402", "0@88403", "2@88403", "0@88403", "1@88403"),
                shareStates);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog button clicks reach their handlers through posted messages, so the looper must
        // run before the dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogButtonsWithoutAListenerOnlyCloseTheDialog() {
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        // Only the negative button gets a listener, so clicking the positive or neutral button
        // must just close the dialog.
        AlertDialog full = DialogUtil.createDialog(activity, false, "Title", "Message", "Yes",
                "No", "Later", null, listener, null);
        full.show();
        assertEquals("Message", shadowOf(full).getMessage().toString());
        // The false argument makes the dialog not cancelable.
        assertFalse(shadowOf(full).isCancelable());
        click(full, AlertDialog.BUTTON_POSITIVE);
        assertFalse(full.isShowing());
        full.show();
        click(full, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(full.isShowing());
        full.show();
        click(full, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(AlertDialog.BUTTON_NEGATIVE), clicks);

        AlertDialog simple = DialogUtil.createSimpleDialog(activity, true, "Title", "Message",
                "OK", null);
        simple.show();
        // The simple dialog hides its negative button and keeps only the one labelled button.
        assertEquals(View.GONE, simple.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(simple, AlertDialog.BUTTON_POSITIVE);
        assertFalse(simple.isShowing());

        AlertDialog withNegative = DialogUtil.createDialogWithNegative(activity, true, "Title",
                "Message", "OK", "Cancel", listener, null);
        withNegative.show();
        assertEquals(View.GONE, withNegative.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(withNegative, AlertDialog.BUTTON_POSITIVE);
        // In this dialog the listener sits on the positive button, so its click is recorded after
        // the earlier negative one.
        assertEquals(List.of(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void storePageOpensInTheMarketOrElseOnTheWeb() {
        // With checks on, starting an activity that nothing handles throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install("browser", web);
        // With only a browser installed, the market link cannot open, so the page opens over http.
        DialogUtil.openStorePage(activity, "laserapp.x3.f16.com");
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=laserapp.x3.f16.com"),
                shadowOf(activity).getNextStartedActivity().getData());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("market", market);
        // Once an app takes the market scheme, that link is used and the web address is not.
        DialogUtil.openStorePage(activity, "laserapp.x3.f16.com");
        assertEquals(Uri.parse("market://details?id=laserapp.x3.f16.com"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void soundsLoadOnceAndPlayAtTheMusicVolumeUnlessMuted() {
        SoundManager.init(activity);
        SoundPool pool = SoundManager.soundPool;
        // A second init from another activity keeps the first pool, so the clips are loaded only
        // once.
        SoundManager.init(Robolectric.buildActivity(ArcadeActivity.class).setup().get());
        assertSame(pool, SoundManager.soundPool);

        AudioManager audio = (AudioManager) SoundManager.context
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Playback volume is the music stream's level over its maximum; with a maximum of 15,
        // level 6 would give 0.4.
        float volume = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ShadowSoundPool played = shadowOf(pool);
        // Sound ids and clips pair by index; the three level laser sounds reuse the clips of the
        // first three lasers.
        int[] sounds = {SoundManager.SOUND_LASER_0_0, SoundManager.SOUND_LASER_0_1,
                SoundManager.SOUND_LASER_0_2, SoundManager.SOUND_LASER_1_0,
                SoundManager.SOUND_LASER_1_1, SoundManager.SOUND_LASER_1_2,
                SoundManager.SOUND_LASER_LEVEL_0_0, SoundManager.SOUND_LASER_LEVEL_0_1,
                SoundManager.SOUND_LASER_LEVEL_0_2, SoundManager.SOUND_COIN};
        int[] clips = {R.raw.asokdf_laser_0_0, R.raw.asokdf_laser_0_1, R.raw.asokdf_laser_0_2,
                R.raw.asokdf_laser_1_0, R.raw.asokdf_laser_1_1, R.raw.asokdf_laser_1_2,
                R.raw.asokdf_laser_0_0, R.raw.asokdf_laser_0_1, R.raw.asokdf_laser_0_2,
                R.raw.asokdf_coin};
        for (int i = 0; i < sounds.length; i++) {
            played.clearPlayed();
            SoundManager.playSound(sounds[i], 0);
            // The first playback of the expected clip carries both channel volumes.
            ShadowSoundPool.Playback playback = played.getResourcePlaybacks(clips[i]).get(0);
            assertEquals(volume, playback.leftVolume, 1e-6f);
            assertEquals(volume, playback.rightVolume, 1e-6f);
        }

        played.clearPlayed();
        SoundManager.mute = true;
        // mute is a static flag, so the finally block sets it back even when play throws, keeping
        // later tests unmuted.
        try {
            SoundManager.playSound(SoundManager.SOUND_COIN, 0);
        } finally {
            SoundManager.mute = false;
        }
        assertFalse(played.wasResourcePlayed(R.raw.asokdf_coin));
    }
}

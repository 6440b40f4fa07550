package com.dorrevio.playingwithwords;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;

import com.dorrevio.playingwithwords.helper.Globals;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part: registers every clip with the media player shadow and tells which asset each
 * player was given, in the order the players were made; runs the main looper's clock; follows the
 * screen an activity opened.
 */
final class Host {

    static final List<MediaPlayer> players = new ArrayList<>();

    static void register() {
        // Frames run only as the clock is moved, so the clock moves by exactly what a test asks.
        ShadowChoreographer.setPaused(true);
        // The app's players are static: none is carried over from an earlier test.
        BaseActivity.mediaPlayerLoud = null;
        Globals.mediaPlayer = null;
        registerClips();
    }

    /** The host's part for sound, which the start driver shares: every clip the app opens is known. */
    static void registerClips() {
        // Clips outlast every run: the shadow's looping replays multiply at each end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Each asset is known by its offset within the package, the same string of() rebuilds to
        // find the clip.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // As on a device, a call in a state that does not allow it puts the player in error.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // Players are kept in creation order, which is the order played() reports.
            players.add(player);
        });
    }

    /** The number of the clip the player was given, or -1. */
    static int of(MediaPlayer player) throws IOException {
        DataSource source = shadowOf(player).getDataSource();
        // Clips are looked up as 0.mp3 to 23.mp3; a source matching none of them gives -1.
        for (int clip = 0; clip <= 23; clip++) {
            try (AssetFileDescriptor asset = RuntimeEnvironment.getApplication().getAssets().openFd(clip + ".mp3")) {
                if (DataSource.toDataSource("asset at " + asset.getStartOffset()).equals(source)) {
                    return clip;
                }
            }
        }
        return -1;
    }

    /** Every clip given to a player so far, in order. */
    static List<Integer> played() throws IOException {
        List<Integer> clips = new ArrayList<>();
        for (MediaPlayer player : players) {
            // A player that was never given a source is skipped, so played() lists only clips.
            if (shadowOf(player).getDataSource() != null) {
                clips.add(of(player));
            }
        }
        return clips;
    }

    /** Lets the clock run for the given time, a frame at a time. */
    static void idle(long millis) {
        for (long step; millis > 0; millis -= step) {
            // The clock moves in 16 ms frames; 1300 ms runs as 81 steps of 16 and one of 4.
            step = Math.min(16, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        // Work posted for exactly the final time runs here, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the screen finished and started the given one, and returns that intent. */
    static Intent opened(Activity from, Class<? extends Activity> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Each call takes the next started intent, so a second call checks the following screen.
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return next;
    }

    /**
     * 0 is never a resource id, so it can stand for a back press in leads().
     */
    static final int BACK = 0;

    /** Opens the screen, taps the view (or presses back), and checks where it led. */
    static void leads(Class<? extends Activity> screen, int view, Class<? extends Activity> to) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity from = controller.get();
        if (view == BACK) {
            from.onBackPressed();
        } else {
            from.findViewById(view).performClick();
        }
        opened(from, to);
        // Pausing stops the screen's timed work before the next screen is built.
        controller.pause();
    }
}

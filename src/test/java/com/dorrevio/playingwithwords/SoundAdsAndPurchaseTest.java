/*
 * Checks the app's sound, banner and purchase handling under Robolectric: BaseActivity's static
 * loud player and the looping music in Globals across pause and resume, the pulse and prompt
 * timers of screens that are left and come back, the banner's visibility when its load fails, and
 * the stored purchase flag. Every test starts from Host.register, which clears the static players
 * and makes every clip ten minutes long unless a test sets another length.
 */
package com.dorrevio.playingwithwords;

import static com.dorrevio.playingwithwords.Host.idle;
import static com.dorrevio.playingwithwords.Host.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.dorrevio.playingwithwords.helper.Global;
import com.dorrevio.playingwithwords.helper.Globals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SoundAdsAndPurchaseTest {

    @Before
    public void host() {
        Host.register();
    }

    @Test
    public void playSoundLoudReleasesThePreviousPlayerAndStartsTheNamedClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // playSoundLoud keeps its player in the static mediaPlayerLoud, so the first one is held
        // before the second call replaces it.
        BaseActivity.playSoundLoud(5, context);
        MediaPlayer first = BaseActivity.mediaPlayerLoud;
        BaseActivity.playSoundLoud(6, context);

        // END is the shadow's state for a released player.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(6, Host.of(BaseActivity.mediaPlayerLoud));
        assertEquals(State.STARTED, shadowOf(BaseActivity.mediaPlayerLoud).getState());
    }

    @Test
    public void leavingHomePausesItsClipAndTheMusicAndComingBackResumesThem() {
        SplashScreenBranding splash = Robolectric.setupActivity(SplashScreenBranding.class);
        idle(5000);
        // Home is built from the intent the splash started after five seconds, as a device would
        // open it.
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertEquals(State.STARTED, shadowOf(Globals.mediaPlayer).getState());
        assertTrue(Globals.mediaPlayer.isLooping());

        home.pause();
        // Pausing home pauses both its loud clip and the music, and resume starts both again.
        assertEquals(State.PAUSED, shadowOf(BaseActivity.mediaPlayerLoud).getState());
        assertEquals(State.PAUSED, shadowOf(Globals.mediaPlayer).getState());
        home.resume();
        assertEquals(State.STARTED, shadowOf(BaseActivity.mediaPlayerLoud).getState());
        assertEquals(State.STARTED, shadowOf(Globals.mediaPlayer).getState());
    }

    @Test
    public void aClipThatHasFinishedIsNotPlayedAgainWhenTheScreenComesBack() {
        // One-second clips replace Host's long ones so home's clips can end within the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // 9500 ms leaves room for home's second clip to be given and run out its one second.
        idle(9500);
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(BaseActivity.mediaPlayerLoud).getState());
        home.pause();
        home.resume();
        // A completed clip stays silent after pause and resume.
        assertFalse(BaseActivity.mediaPlayerLoud.isPlaying());
    }

    /** Whether the screen's self-reposting pulse is still to run. */
    static boolean pulsing(Activity screen) throws Exception {
        // The fields are read by reflection from the screen's own class, so ahandler and
        // StatusChecker must be declared there and not only in a superclass; the pulse counts as
        // pending while its runnable is queued on that handler.
        Handler handler = (Handler) screen.getClass().getDeclaredField("ahandler").get(screen);
        return handler.hasCallbacks((Runnable) screen.getClass().getDeclaredField("StatusChecker").get(screen));
    }

    @Test
    public void aScreenThatIsLeftPulsesNoMoreAndOneThatComesBackPulsesAgain() throws Exception {
        // These three screens stop their pulse on pause and post it again on resume.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, Choose_Activity.class, Vowel_Activity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.pause();
            assertFalse(screen.getSimpleName(), pulsing(controller.get()));
            controller.resume();
            assertTrue(screen.getSimpleName(), pulsing(controller.get()));
        }
        // The two game screens are checked only once destroyed.
        for (Class<? extends Activity> screen : List.of(Guess_Image.class, Catch_Vowel.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.pause().stop().destroy();
            assertFalse(screen.getSimpleName(), pulsing(controller.get()));
        }
    }

    @Test
    public void homeAndMenuPromptsStopOnPauseAndGoOnOneSecondAfterResume() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause();
        // Ten paused seconds give no prompt, so pausing stopped the prompt timer.
        idle(10000);
        assertEquals(List.of(0), played());
        home.resume();
        // Resume restarts the countdown: no prompt at 900 ms, clip 11 at 1000 ms.
        idle(900);
        assertEquals(List.of(0), played());
        idle(100);
        assertEquals(List.of(0, 11), played());

        // Registering again empties the player list, so played shows only the menu's clips.
        Host.register();
        ActivityController<Choose_Activity> menu = Robolectric.buildActivity(Choose_Activity.class).setup();
        menu.pause();
        idle(10000);
        assertEquals(List.of(2), played());
        menu.resume();
        // The menu's prompt, clip 2, also comes one second after resume.
        idle(1000);
        assertEquals(List.of(2, 2), played());
    }

    @Test
    public void everyScreenButTheSplashHidesItsBannerWhenTheLoadFails() {
        List<Class<? extends BaseActivity>> screens = List.of(MainActivity.class, Info_Page.class, Choose_Activity.class,
                Guess_Image.class, MissingLetters.class, Vowel_Activity.class, Spelling_Activity.class, Catch_Vowel.class);
        for (Class<? extends BaseActivity> screen : screens) {
            ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(screen).setup();
            // Idling runs the posted work, including the banner's failed load, before the
            // visibility is read.
            idle(0);
            // BaseActivity's own setup ran for the screen.
            assertNotNull(screen.getSimpleName(), controller.get().preferences);
            assertEquals(screen.getSimpleName(), View.GONE, controller.get().findViewById(R.id.adView).getVisibility());
            // Each screen is taken down so its timers do not run into the next screen's checks.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theBannerPausesResumesAndIsDestroyedWithItsScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        View banner = home.get().findViewById(R.id.adView);
        // While home is paused the failed load leaves the banner visible; once home is resumed it
        // is hidden.
        home.pause();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        home.resume();
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // A screen destroyed right after resuming keeps its banner visible.
        left.pause().stop().destroy();
        idle(0);
        assertEquals(View.VISIBLE, left.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void purchaseFlagIsReadFromItsPrivatePreferencesAndFalseWhenUnset() {
        Context context = RuntimeEnvironment.getApplication();
        // With no stored value the flag reads false.
        assertFalse(Global.getIsPurchased(context));
        Global.setIsPurchased(true, context);
        assertTrue(Global.getIsPurchased(context));
        // The flag lives in the private preferences file named isPurchased, under the key of the
        // same name.
        assertTrue(context.getSharedPreferences("isPurchased", Context.MODE_PRIVATE).getBoolean("isPurchased", false));
    }
}

/*
 * Robolectric checks of the home screen and the game menu: each test resets the app's static
 * players and the media shadows through Host.register, builds a screen, and moves the main
 * looper's clock with idle. It then checks the pulsing buttons' scale, the clips given to players
 * in order, and which screen was started.
 */
package com.dorrevio.playingwithwords;

import static com.dorrevio.playingwithwords.Host.BACK;
import static com.dorrevio.playingwithwords.Host.idle;
import static com.dorrevio.playingwithwords.Host.leads;
import static com.dorrevio.playingwithwords.Host.opened;
import static com.dorrevio.playingwithwords.Host.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {

    @Before
    public void host() {
        Host.register();
    }

    @Test
    public void homePulsesPlayAndPlaysClipZeroThenElevenAndNoThird() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        View play = home.findViewById(R.id.learn_to_play);
        // Clip 0 is given as soon as home is set up, before the clock moves.
        assertEquals(List.of(0), played());

        // The samples fall at 1300, 2600 and 4300 ms in all: the play button is near 0.7 scale,
        // then back at full size, then small again.
        idle(1300);
        assertEquals(0.7f, play.getScaleX(), 0.05f);
        idle(1300);
        assertEquals(1f, play.getScaleX(), 0.01f);
        idle(1700);
        assertEquals(0.7f, play.getScaleY(), 0.05f);
        // By 8000 ms in all the second clip, 11, has been given; sixteen seconds more bring no
        // third one.
        idle(3700);
        assertEquals(List.of(0, 11), played());
        idle(16000);
        assertEquals(List.of(0, 11), played());
    }

    @Test
    public void homeRatesAndSharesInPlaceAndOpensTheMenu() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);

        home.findViewById(R.id.iv_rate).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the share tap below
        // is read on its own.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dorrevio.playingwithwords", rate.getDataString());

        home.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.dorrevio.playingwithwords"));
        // Rating and sharing leave home open, unlike the play button, where opened checks that
        // home finished.
        assertFalse(home.isFinishing());

        home.findViewById(R.id.learn_to_play).performClick();
        opened(home, Choose_Activity.class);
    }

    @Test
    public void infoOpensFromHomeShowsItsLineAndBannerAndGoesBackHome() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.iv_info).performClick();
        // opened hands back the intent, which then builds Info_Page as the system would.
        Intent intent = opened(home, Info_Page.class);

        Info_Page info = Robolectric.buildActivity(Info_Page.class, intent).setup().get();
        assertEquals(info.getString(R.string.info_text), ((TextView) info.findViewById(R.id.info_text)).getText().toString());
        assertNotNull(info.findViewById(R.id.adView));
        info.onBackPressed();
        opened(info, MainActivity.class);
    }

    @Test
    public void menuPulsesBothGamesAndRepeatsItsPromptEveryNineSeconds() throws Exception {
        Choose_Activity menu = Robolectric.setupActivity(Choose_Activity.class);
        // The menu gives clip 2 on setup.
        assertEquals(List.of(2), played());

        idle(1300);
        // At 1300 ms both game buttons are shrunk, one checked by width and the other by height.
        assertEquals(0.7f, menu.funWithSpellings.getScaleX(), 0.05f);
        assertEquals(0.7f, menu.funWithVowels.getScaleY(), 0.05f);
        // Nine seconds in all bring the second clip 2.
        idle(7700);
        assertEquals(List.of(2, 2), played());
    }

    @Test
    public void menuOpensEachGameAndGoesHome() {
        // Each leads call builds a fresh menu, so every tap or back press starts from the same
        // state; BACK presses back instead of tapping a view.
        leads(Choose_Activity.class, R.id.fun_with_spellings, Guess_Image.class);
        leads(Choose_Activity.class, R.id.fun_with_vowels, Vowel_Activity.class);
        leads(Choose_Activity.class, R.id.home, MainActivity.class);
        leads(Choose_Activity.class, BACK, MainActivity.class);
    }
}

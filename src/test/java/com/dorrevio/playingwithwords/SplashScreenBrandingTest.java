/*
 * Checks that the splash, after five seconds on the main looper, shows its full typed line, has
 * started home and has finished itself.
 */
package com.dorrevio.playingwithwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenBrandingTest {

    @Test
    public void afterFiveSecondsTheSplashTypesItsLineAndOpensHome() {
        SplashScreenBranding splash = Robolectric.setupActivity(SplashScreenBranding.class);

        // The clock moves in one jump rather than in Host.idle's frame steps, and no clips are
        // registered first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertEquals("Learning is a lot of fun.", ((TextView) splash.findViewById(R.id.twtext)).getText().toString());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps back from returning to the splash.
        assertTrue(splash.isFinishing());
    }
}

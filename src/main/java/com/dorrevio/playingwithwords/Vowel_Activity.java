/*
 * Runs the vowel screen. Each of five vowel images plays its own sound when tapped, while
 * self-rescheduling Runnables on one Handler drive an automatic sound sequence and a pulsing play
 * button. The audio path goes from start to playwithVowel, which runs once per vowel using the
 * shared count field, and then to repeatSound on a fixed loop. StatusChecker separately runs
 * zoomButton every 3 seconds. onPause removes all four callbacks and saves the loud player's
 * position, and onResume restarts the vowel chain and the pulse and seeks back.
 */
package com.dorrevio.playingwithwords;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorrevio.playingwithwords.helper.Globals;

public class Vowel_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Next index into vowelVoice for playwithVowel; it runs from 0 to 5, and repeatSound sets it
     * back to 0.
     */
    int count = 0;
    Handler ahandler;
    int vowelVoice[] = {5, 6, 7, 8, 9};
    ImageView home, menu, play, ivA, ivE, ivI, ivO, ivU;
    Context context;
    int mediaLength;
    /**
     * Set by the first onPause and never cleared, so the first onResume after onCreate skips the
     * restart and every later onResume performs it.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vowel_activity);
        createAd();
        ahandler = new Handler();
        context = this;
        ivA = (ImageView) findViewById(R.id.a);
        ivA.setOnClickListener(this);
        ivE = (ImageView) findViewById(R.id.e);
        ivE.setOnClickListener(this);
        ivI = (ImageView) findViewById(R.id.i);
        ivI.setOnClickListener(this);
        ivO = (ImageView) findViewById(R.id.o);
        ivO.setOnClickListener(this);
        ivU = (ImageView) findViewById(R.id.u);
        ivU.setOnClickListener(this);
        home = (ImageView) findViewById(R.id.ico_home);
        Log.d("onCreate", "vowelVoice.length  " + vowelVoice.length);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentCallBack(context, MainActivity.class);

            }
        });
        menu = (ImageView) findViewById(R.id.ico_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentCallBack(context, Choose_Activity.class);
            }
        });

        play = (ImageView) findViewById(R.id.btn_p);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentCallForward(context, Spelling_Activity.class);
            }
        });

        // Both chains reschedule themselves on ahandler; onPause removes them and onResume starts
        // them again.
        start.run();
        StatusChecker.run();

    }


    Runnable start = new Runnable() {
        @Override
        public void run() {

            playSoundLoud(4, context);
            ahandler.postDelayed(playwithVowel, 1500);
        }
    };

    Runnable StatusChecker = new Runnable() {
        @Override
        public void run() {

            zoomButton();
            ahandler.postDelayed(StatusChecker, 3000);
        }
    };

    /**
     * Plays sound 3 every 7 seconds while posted. Resetting count means a playwithVowel posted
     * later, as onResume does, plays all five vowels again instead of going straight to this loop.
     */
    Runnable repeatSound = new Runnable() {
        @Override
        public void run() {
            playSoundLoud(3, context);
            count = 0;
            ahandler.postDelayed(repeatSound, 7000);
        }
    };
    /**
     * Plays one vowel per run, 1.5 seconds apart, and stops rescheduling itself after the fifth.
     * From onCreate: start runs at 0 s, vowels play at 1.5, 3.0, 4.5, 6.0 and 7.5 s and count ends
     * at 5, then the run at 9.0 s posts repeatSound, which first plays at 12.0 s and then every 7
     * s.
     */
    Runnable playwithVowel = new Runnable() {

        @Override
        public void run() {
            if (vowelVoice.length >= 5 && count >= 5) {

                ahandler.postDelayed(repeatSound, 3000);
            } else {
                playSoundLoud(vowelVoice[count], context);
                count++;
                ahandler.postDelayed(playwithVowel, 1500);
            }

        }
    };

    /**
     * Shrinks the play button to 70% on both axes over 1 s, and the end listener grows it back to
     * full size over another 1 s, so each call is a 2 s pulse inside StatusChecker's 3 s period.
     */
    public void zoomButton() {
        AnimatorSet scaledown = new AnimatorSet();
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(play, "scaleX", 1f, 0.7f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(play, "scaleY", 1f, 0.7f);
        scaledown.playTogether(scaleDownX, scaleDownY);
        scaledown.setDuration(1000).start();
        scaledown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {


            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AnimatorSet scaledown = new AnimatorSet();
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(play, "scaleX", 0.7f, 1f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(play, "scaleY", 0.7f, 1f);
                scaledown.playTogether(scaleDownX, scaleDownY);
                scaledown.setDuration(1000).start();


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        intentCallBack(context, Choose_Activity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreate has already started both chains, and
        // posting them again would run two copies at once.
        if (isPause) {
            ahandler.postDelayed(playwithVowel, 1500);
            StatusChecker.run();
        }
        Globals.onResume();
        mediaPlayerLoud.seekTo(mediaLength);
        onResumeSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Globals.onPause();
        isPause = true;
        ahandler.removeCallbacks(repeatSound);
        ahandler.removeCallbacks(start);
        ahandler.removeCallbacks(playwithVowel);
        ahandler.removeCallbacks(StatusChecker);
        mediaLength = mediaPlayerLoud.getCurrentPosition();
        onPauseSound();
    }

    /**
     * Maps each vowel image to its vowelVoice entry, so ivA plays sound 5 and ivU plays sound 9.
     * Any other view plays nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == ivA) {
            playSoundLoud(vowelVoice[0], context);
        } else if (view == ivE) {
            playSoundLoud(vowelVoice[1], context);
        } else if (view == ivI) {
            playSoundLoud(vowelVoice[2], context);
        } else if (view == ivO) {
            playSoundLoud(vowelVoice[3], context);
        } else if (view == ivU) {
            playSoundLoud(vowelVoice[4], context);
        }
    }
}

/*
 * Shows the game menu with two game buttons and a home button. While the menu is in the
 * foreground, a loud prompt sound repeats every 9 seconds and the two game buttons pulse every 3
 * seconds. Both loops are Runnables that re-post themselves on one shared Handler. onCreate starts
 * them, and onPause removes them and records the loud player's position. onResume seeks back to
 * that position and restarts the loops only when isPause shows a pause has happened. Taps and the
 * back key hand off to BaseActivity navigation helpers.
 */
package com.dorrevio.playingwithwords;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dorrevio.playingwithwords.helper.Globals;

public class Choose_Activity extends BaseActivity implements View.OnClickListener{
    public ImageView funWithSpellings,funWithVowels,home;
    Handler ahandler;
    Context context;
    /**
     * Plays sound 2 at once, then re-posts itself so it repeats every 9000 ms; it needs context
     * and ahandler already set, which is why onCreate assigns both before calling run().
     */
    Runnable repeatSound = new Runnable() {
        @Override
        public void run() {
            playSoundLoud(2,context);
            ahandler.postDelayed(repeatSound,9000);

        }
    };
    /**
     * Loud player position in ms, saved by onPause and restored by onResume; it is 0 until the
     * first pause, so the first onResume seeks to the start.
     */
    int mediaLengthForLoud;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_activity);

        createAd();
        funWithSpellings = (ImageView)findViewById(R.id.fun_with_spellings);
        funWithVowels = (ImageView)findViewById(R.id.fun_with_vowels);
        context = this;

        funWithSpellings.setOnClickListener(this);
        funWithVowels.setOnClickListener(this);

        home = (ImageView)findViewById(R.id.home);

        home.setOnClickListener(this);
        ahandler = new Handler();

        // Both loops start here; the first onResume skips restarting them because isPause is still
        // false, so neither callback is posted twice.
        StatusChecker.run();
        repeatSound.run();

    }
    /**
     * Pulses the game buttons every 3 seconds until onPause removes this callback; onResume
     * starts it again.
     */
    Runnable StatusChecker = new Runnable() {
        @Override
        public void run() {
            zoomButton();
            ahandler.postDelayed(StatusChecker,3000);

        }
    };

    @Override
    public void onClick(View v)
    {
        // Each view id leads to a different screen: the spelling game and the vowel game go
        // forward, home goes back.
        switch(v.getId())
        {
            case R.id.fun_with_spellings:
                 intentCallForward(context,Guess_Image.class);
                break;
            case R.id.fun_with_vowels:
                 intentCallForward(context,Vowel_Activity.class);
                break;
            case R.id.home:
                  intentCallBack(context,MainActivity.class);
                 break;
        }
    }
    public void zoomButton()
    {
        // Shrinks both game buttons to 70% over 1000 ms, then the listener grows them back over
        // another 1000 ms, so one pulse lasts 2 s and ends before the next 3 s tick.
        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(ObjectAnimator.ofFloat(funWithSpellings, "scaleX", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(funWithSpellings, "scaleY",1.0f, 0.7f),
                ObjectAnimator.ofFloat(funWithVowels, "scaleX", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(funWithVowels, "scaleY",1.0f, 0.7f));
        animSet.setDuration(1000).start();
        // The listener is attached after start(), yet it still sees the end, because the set
        // finishes a second later on the same thread.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animSet1 = new AnimatorSet();
                animSet1.playTogether(ObjectAnimator.ofFloat(funWithSpellings, "scaleX", 0.7f, 1.0f),
                        ObjectAnimator.ofFloat(funWithSpellings, "scaleY",0.7f, 1.0f),
                        ObjectAnimator.ofFloat(funWithVowels, "scaleX", 0.7f, 1.0f),
                        ObjectAnimator.ofFloat(funWithVowels, "scaleY",0.7f, 1.0f));
                animSet1.setDuration(1000).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        intentCallBack(context,MainActivity.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mediaPlayerLoud.seekTo(mediaLengthForLoud);
        Globals.onResume();
        onResumeSound();
        if (isPause)
        {
            // Sound comes back after a 1 s delay while the pulse restarts at once; both callbacks
            // were removed in onPause, so each is posted only once here.
            ahandler.postDelayed(repeatSound,1000);
            StatusChecker.run();
        }
    }
    /**
     * Set by onPause and never cleared, so every resume after the first pause restarts the loops.
     */
    private boolean isPause = false;
    @Override
    protected void onPause() {
        super.onPause();
        Globals.onPause();
        isPause = true;
        ahandler.removeCallbacks(repeatSound);
        ahandler.removeCallbacks(StatusChecker);
        // Position is taken before onPauseSound so onResume can seek the loud player back to the
        // same point.
        mediaLengthForLoud = mediaPlayerLoud.getCurrentPosition();
        onPauseSound();
    }



}

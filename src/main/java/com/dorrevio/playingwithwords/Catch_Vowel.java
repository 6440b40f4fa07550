/*
 * Runs a catching game: letters fall in three columns, the player drags a monster sideways, and
 * each vowel that lands on the monster lowers that vowel's random target count. Two
 * java.util.Timer tasks drive play, one dropping a letter every 2 s and one checking positions
 * every 100 ms. Both hand their work to the UI thread, so the Vowels list, the counters and the
 * views are only touched there. Play starts when the start popup is tapped, stops in onPause and
 * restarts in onResume. When every count reaches zero the timers stop, balloons rise and the end
 * dialog opens 6 s later.
 */
package com.dorrevio.playingwithwords;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.playingwithwords.helper.Globals;
import com.dorrevio.playingwithwords.model.VowelObject;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Catch_Vowel extends BaseActivity implements View.OnTouchListener,
        View.OnClickListener {
    public ImageView ivMonster;
    Context context;
    /**
     * Remaining catches per vowel: 1 to 5 at start, lowered by setCounter(int), and set to -1 once
     * all reach zero so the completion branch cannot run twice.
     */
    Integer countA, countE, countI, countO, countU;
    public ImageView ivMenu, ivHome;
    public float screenWidth, screenHeight;
    /**
     * Only the falling images whose tag is one of the arrVowel drawables; consonants fall but are
     * never listed here, so they are never caught or removed.
     */
    public ArrayList<VowelObject> Vowels = new ArrayList<VowelObject>();
    RelativeLayout rlMonster, rlVowels;
    Handler handler, dialogHandler;
    Timer dropVowelsTimer, checkVowelsTimer;
    int vowelsWidth, vowelsHeight, vowelsLayoutHeight, vowelsLayoutWidth;
    /**
     * Left margin that centres a letter in each of the three screen-wide columns; filled in
     * onCreate.
     */
    int vowelMargin[] = new int[3];
    /**
     * The five drawables that count as vowels; both the drop filter and the setCounter(int) switch
     * compare view tags against these ids.
     */
    int[] arrVowel = {R.drawable.alph_1, R.drawable.alph_5, R.drawable.alph_9,
            R.drawable.alph_15, R.drawable.alph_21};
    ImageView ivLeft, ivRight;
    public String openPopup = "openPopup";
    boolean isShowDialog = true;
    Dialog dialog;
    Dialog popupDialog;
    int requiredNumber;
    /**
     * isMatched is raised by a check tick that saw a catch and is cleared in the same tick once
     * the monster's look has changed.
     */
    boolean isMatched = false, endDialog = true;
    ImageView baloon1, baloon2, baloon3, baloon4, baloon5;
    TextView tvA, tvE, tvI, tvO, tvU;
    RelativeLayout RLBaloons;
    int matchId = 0;
    boolean removeVowelX = false, removeVowelY = false;
    /**
     * One AnimatorSet reused for the balloon rise, which starts only when all counts reach zero.
     */
    AnimatorSet again;
    Handler ahandler;
    ImageView next, back;

    @Override
    protected void onCreate(Bundle aSavedState) {
        super.onCreate(aSavedState);
        setContentView(R.layout.catch__vowel);
        createAd();
        dialogHandler = new Handler();
        mediaPlayerLoud = new MediaPlayer();
        // End-of-game dialog, built once here and shown by openDialog with its buttons wired
        // there.
        dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        // Start popup; its left and right images are the ones pulsed by zoomButton.
        popupDialog = new Dialog(Catch_Vowel.this, R.style.DialogSlideAnim);
        popupDialog.setCancelable(false);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup);

        ivLeft = (ImageView) popupDialog.findViewById(R.id.left);
        ivRight = (ImageView) popupDialog.findViewById(R.id.Righ);

        ivHome = (ImageView) findViewById(R.id.ico_home);
        ivMenu = (ImageView) findViewById(R.id.ico_menu);

        ivHome.setOnClickListener(this);

        context = this;
        again = new AnimatorSet();
        baloon1 = (ImageView) findViewById(R.id.baloon1);
        baloon1.setOnClickListener(this);
        baloon2 = (ImageView) findViewById(R.id.baloon2);
        baloon2.setOnClickListener(this);
        baloon3 = (ImageView) findViewById(R.id.baloon3);
        baloon3.setOnClickListener(this);
        baloon4 = (ImageView) findViewById(R.id.baloon4);
        baloon4.setOnClickListener(this);
        baloon5 = (ImageView) findViewById(R.id.baloon5);
        baloon5.setOnClickListener(this);
        RLBaloons = (RelativeLayout) findViewById(R.id.RLBaloons);
        handler = new Handler();
        playSoundLoud(20, context);
        ivMenu.setOnClickListener(this);
        rlMonster = (RelativeLayout) findViewById(R.id.rlMonster);
        rlVowels = (RelativeLayout) findViewById(R.id.rlVowel);
        ivMonster = (ImageView) findViewById(R.id.monster);
        ahandler = new Handler();
        // The first run is synchronous, and every later run is reposted on ahandler until
        // onDestroy removes it.
        StatusChecker.run();
        ivMonster.setOnTouchListener(this);
        Display display1 = getWindowManager().getDefaultDisplay();
        // Display.getSize is missing on older API levels, where the call throws NoSuchMethodError
        // and the deprecated getters are used instead.
        try {
            Point size = new Point();
            display1.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } catch (NoSuchMethodError e) {
            screenWidth = display1.getWidth(); // deprecated
            screenHeight = display1.getHeight(); // deprecated
        }
        // Same dp88 size that DropVowelsTimerTask gives each letter's layout params, so the
        // margins below centre the letters exactly.
        vowelsWidth = getResources().getDimensionPixelSize(R.dimen.dp88);
        vowelsHeight = getResources().getDimensionPixelSize(R.dimen.dp88);
        // the screen is split into three columns the vowels drop down in
        vowelsLayoutWidth = (int) (screenWidth / 3);
        // Example: screenWidth 1080 and vowelsWidth 264 give columns 360 wide, so the margins are
        // 48, 408 and 768.
        vowelMargin[0] = ((vowelsLayoutWidth - vowelsWidth) / 2);
        vowelMargin[1] = vowelMargin[0] + vowelsLayoutWidth;
        vowelMargin[2] = vowelMargin[0] + vowelsLayoutWidth * 2;
        Random random = new Random();
        requiredNumber = random.nextInt(26);

        tvA = (TextView) findViewById(R.id.countA);
        tvE = (TextView) findViewById(R.id.countE);
        tvI = (TextView) findViewById(R.id.countI);
        tvO = (TextView) findViewById(R.id.countO);
        tvU = (TextView) findViewById(R.id.countU);
        // Needs the five counter TextViews looked up just above, since it writes their text.
        setCounter();
        // isShowDialog starts true and is only cleared here, so the start popup opens once per
        // activity instance.
        if (isShowDialog) {
            isShowDialog = false;
            showStartPopup();
        }
    }

    /**
     * Shakes the monster 50 px right, then left, then back to its start over 2 s.
     */
    private void vibrateMonster() {
        ObjectAnimator moveX = ObjectAnimator.ofFloat(ivMonster,
                "translationX", 0f, 50f, -50f, 0f);

        moveX.setDuration(2000).start();
    }

    /**
     * Shrinks both popup arrows to 70 % over 1 s; the end listener then grows them back over
     * another 1 s. The listener is added after start() but still fires, since the end comes later.
     */
    public void zoomButton() {
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(ivLeft, "scaleX", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(ivLeft, "scaleY", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(ivRight, "scaleX", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(ivRight, "scaleY", 1.0f, 0.7f));
        as.setDuration(1000).start();
        as.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                AnimatorSet as = new AnimatorSet();
                as.playTogether(ObjectAnimator.ofFloat(ivLeft, "scaleX", 0.7f,
                        1.0f), ObjectAnimator.ofFloat(ivLeft, "scaleY", 0.7f,
                        1.0f), ObjectAnimator.ofFloat(ivRight, "scaleX", 0.7f,
                        1.0f), ObjectAnimator.ofFloat(ivRight, "scaleY", 0.7f,
                        1.0f));
                as.setDuration(1000).start();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    /**
     * Reposts itself every 2 s until onDestroy removes it. That matches one zoomButton cycle: 1 s
     * shrinking, then 1 s growing back.
     */
    Runnable StatusChecker = new Runnable() {
        @Override
        public void run() {
            zoomButton();
            ahandler.postDelayed(StatusChecker, 2000);

        }
    };

    int padding = 0;

    /**
     * Each balloon moves up by screenHeight plus its own top offset, so it ends above the screen.
     * Example: top 1500 and height 1920 give a translationY of -3420.
     */
    private void createAnimation() {

        try {
            ObjectAnimator baloon1Animation = ObjectAnimator.ofFloat(baloon1,
                    "translationY", 0, -screenHeight - baloon1.getTop());

            ObjectAnimator baloon2Animation = ObjectAnimator.ofFloat(baloon2,
                    "translationY", 0, -screenHeight - baloon2.getTop());
            ObjectAnimator baloon3Animation = ObjectAnimator.ofFloat(baloon3,
                    "translationY", 0, -screenHeight - baloon3.getTop());
            ObjectAnimator baloon4Animation = ObjectAnimator.ofFloat(baloon4,
                    "translationY", 0, -screenHeight - baloon4.getTop());
            ObjectAnimator baloon5Animation = ObjectAnimator.ofFloat(baloon5,
                    "translationY", 0, -screenHeight - baloon5.getTop());

            again.playTogether(baloon1Animation, baloon2Animation,
                    baloon3Animation, baloon4Animation, baloon5Animation);

            again.setDuration(10000).start();
        } catch (Exception e) {
        }

    }

    /**
     * nextInt(5) yields 0 to 4, so each target is 1 to 5 and shown as text.
     */
    private void setCounter() {
        Random random = new Random();
        countA = random.nextInt(5) + 1;
        countE = random.nextInt(5) + 1;
        countI = random.nextInt(5) + 1;
        countO = random.nextInt(5) + 1;
        countU = random.nextInt(5) + 1;

        tvA.setText("" + countA);
        tvE.setText("" + countE);
        tvI.setText("" + countI);
        tvO.setText("" + countO);
        tvU.setText("" + countU);
    }

    /**
     * Returns null and logs when the asset cannot be loaded, so callers must handle a null
     * typeface.
     */
    public static Typeface get(Context ctx, String assetName) {
        try {
            return Typeface.createFromAsset(ctx.getAssets(), assetName);
        } catch (Exception e) {
            Log.e("", "Could not get typeface '" + assetName + "' because "
                    + e.getMessage());
            return null;
        }
    }

    /**
     * Slides a letter from its top position down by the vowel area's height over 7 s. With a drop
     * every 2 s, about four letters are in flight at once.
     */
    private void createAnimation(ImageView aImageView) {
        ObjectAnimator objAnimator = null;
        AnimatorSet animatorSet = new AnimatorSet();
        try {
            objAnimator = ObjectAnimator.ofFloat(aImageView, "translationY",
                    0f, rlVowels.getHeight());
            animatorSet.playTogether(objAnimator);
            animatorSet.setDuration(7000).start();
        } catch (Exception excp) {
            Log.e("createAnimation", "Exception = " + excp);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float movedX = event.getX();

                padding = (int) (padding + movedX);
                // Clamped to 0 through screenWidth minus the monster width, keeping the monster
                // fully on screen.
                if (padding < 0) {
                    padding = 0;
                }
                if (padding > screenWidth - ivMonster.getWidth()) {
                    padding = (int) (screenWidth - ivMonster.getWidth());
                }

                // The monster is moved by its parent's left padding, and the same padding value is
                // used as the monster's x in the catch test.
                rlMonster.setPadding(padding, 0, 0, 0);

                break;
            }
        }
        return true;
    }

    float x = 0;
    int collected = 0;

    class CheckVowelsTimerTask extends TimerTask {
        int mTag;
        /**
         * These Handlers bind to the thread that builds the task, which is the UI thread in
         * showStartPopup and onResume, so changeBgDelay posts run there.
         */
        Handler dialogDelay = new Handler();

        Handler changeBgDelay = new Handler();
        /**
         * Reused across ticks and cleared at the start of each one.
         */
        ArrayList<VowelObject> removeVowels = new ArrayList<VowelObject>();
        boolean showToast = false;

        /**
         * Ticks on the check timer's thread every 100 ms and hands each tick to the UI thread,
         * which adds and removes the falling letters, so the Vowels list, the views and
         * removeVowels are read and changed there alone, one tick after another.
         */
        @Override
        public void run() {
            // On the Timer thread the tick reposts itself to the UI thread and returns; the
            // reposted run passes this check and does the work.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(this);
                return;
            }
            matchId = 0;
            removeVowels.clear();

            for (int i = 0; i < Vowels.size(); i++) {
                VowelObject vowel = Vowels.get(i);
                final ImageView ivVowel = vowel.ivVowel;
                mTag = (Integer) ivVowel.getTag();
                // a vowel that reached the monster's height is either caught or missed
                if (ivVowel.getY() > rlVowels.getHeight() - ivMonster.getHeight()) {
                    removeVowelY = true;
                    // A catch needs the letter's left edge at or past padding minus half the
                    // monster width and its right edge within padding plus the monster width.
                    // Example: padding 400, monster width 300 and letter width 264 allow x from
                    // 250 to 436, so only the 408 column is caught.
                    if (ivVowel.getX() >= padding - ivMonster.getWidth() / 2
                            && ivVowel.getX() + vowelsWidth <= padding
                            + ivMonster.getWidth()) {
                        showToast = true;
                        removeVowelX = true;
                        Log.i("CheckVowelsTimerTask", "if width match");
                        isMatched = true;
                        vowel.isCollected = true;
                    }
                    // Letters past the line are removed whether caught or not; a missed vowel
                    // changes no count.
                    removeVowels.add(vowel);
                }
            }
            // Already on the UI thread here, so runOnUiThread runs this block at once, before the
            // tick returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Runnable run1 = new Runnable() {
                        @Override
                        public void run() {
                            ivMonster.setBackgroundResource(R.drawable.monster);
                        }
                    };
                    // Shows the mon_g look after a catch and puts the normal monster back 2 s
                    // later.
                    if (isMatched == true) {
                        playSoundLoud(19, context);
                        ivMonster.setBackgroundResource(R.drawable.mon_g);
                        isMatched = false;
                        changeBgDelay.postDelayed(run1, 2000);
                    }

                    // Removal happens after the index loop above, so Vowels is not changed while
                    // that loop walks it.
                    for (VowelObject vowel : removeVowels) {
                        ImageView ivView = vowel.ivVowel;
                        Log.d("Tag", "Vowel TAG  " + ivView.getTag());
                        if (vowel.isCollected) {
                            // The tag holds the letter's drawable id, which setCounter(int) maps
                            // to a vowel count.
                            setCounter((Integer) ivView.getTag());
                        }
                        ivView.setVisibility(View.GONE);
                        Vowels.remove(vowel);
                    }

                }
            });
        }
    }

    /**
     * Runs every 2 s after a 2 s delay and builds each letter on the UI thread.
     */
    class DropVowelsTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    int column = random.nextInt(vowelMargin.length);
                    ImageView ivVowel = new ImageView(Catch_Vowel.this);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources()
                            .getDimensionPixelSize(R.dimen.dp88),
                            getResources().getDimensionPixelSize(R.dimen.dp88));
                    ivVowel.setLayoutParams(lp);
                    // The margin is set on the same params object already given to the view, so it
                    // still applies when the view is added.
                    lp.setMargins(vowelMargin[column], 0, 0, 0);

                    // Any letter from A to Z.
                    int letter = random.nextInt(arrAlphabets.length);
                    int letterImage = arrAlphabets[letter];

                    ivVowel.setBackgroundResource(letterImage);

                    // Storing the drawable id as the tag lets the vowel filter and setCounter(int)
                    // recognise the letter without another lookup.
                    ivVowel.setTag(letterImage);
                    createAnimation(ivVowel);
                    rlVowels.addView(ivVowel);

                    // only vowels are tracked for catching
                    for (int i = 0; i < arrVowel.length; i++) {
                        if ((Integer) ivVowel.getTag() == arrVowel[i]) {
                            Vowels.add(new VowelObject(ivVowel, false));
                        }
                    }
                    Log.i("DropVowelsTimerTask", "Vowels size :" + Vowels.size());
                }
            });
        }
    }

    /**
     * Both buttons pause the shared music, stop the loud player and close the dialog before
     * leaving; Next goes to Choose_Activity and Replay starts this game again.
     */
    private void openDialog() {
        endDialog = false;

        Button btnNext = (Button) dialog.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null != Globals.mediaPlayer && Globals.mediaPlayer.isPlaying()) {
                    Globals.mediaPlayer.pause();
                }
                mediaPlayerLoud.stop();
                dialog.dismiss();
                intentCallForward(Catch_Vowel.this, Choose_Activity.class);
            }
        });
        Button btnReplay = (Button) dialog.findViewById(R.id.btnReplay);
        btnReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != Globals.mediaPlayer && Globals.mediaPlayer.isPlaying()) {
                    Globals.mediaPlayer.pause();
                }
                mediaPlayerLoud.stop();
                dialog.dismiss();
                intentCallForward(Catch_Vowel.this, Catch_Vowel.class);
            }
        });
        dialog.show();

    }

    /**
     * Each case lowers its count only while it is above zero. At zero the number is cleared and
     * the right_hdpi mark is shown. Example: countA 2 shows 1 after one catch, then the mark after
     * a second; later catches of that vowel do nothing and play no sound.
     */
    void setCounter(int TAG) {

        Log.d("setcounter", "TAG " + TAG);
        switch (TAG) {
            case R.drawable.alph_1:
                if (countA.compareTo(0) > 0) {
                    countA = countA - 1;
                    if (countA.compareTo(0) == 0) {
                        Log.d("setcounter", "countA==0");
                        tvA.setText("");
                        tvA.setBackgroundResource(R.drawable.right_hdpi);
                    } else {
                        tvA.setText("" + countA);
                    }
                    playSoundLoud(19, context);
                    Log.d("setcounter", "countA" + countA);
                }
                break;
            case R.drawable.alph_5:
                if (countE.compareTo(0) > 0) {
                    countE = countE - 1;
                    if (countE.compareTo(0) == 0) {
                        Log.d("setcounter", "countE==0");
                        tvE.setText("");
                        tvE.setBackgroundResource(R.drawable.right_hdpi);
                    } else {
                        tvE.setText("" + countE);
                    }
                    playSoundLoud(19, context);
                    Log.d("setcounter", "countE" + countE);
                }
                break;
            case R.drawable.alph_9:
                if (countI.compareTo(0) > 0) {
                    countI = countI - 1;
                    if (countI.compareTo(0) == 0) {
                        Log.d("setcounter", "countI==0");
                        tvI.setText("");
                        tvI.setBackgroundResource(R.drawable.right_hdpi);
                    } else {
                        tvI.setText("" + countI);
                    }
                    playSoundLoud(19, context);
                    Log.d("setcounter", "countI" + countI);
                }
                break;
            case R.drawable.alph_15:
                if (countO.compareTo(0) > 0) {
                    countO = countO - 1;
                    if (countO.compareTo(0) == 0) {
                        Log.d("setcounter", "countO==0");
                        tvO.setText("");
                        tvO.setBackgroundResource(R.drawable.right_hdpi);
                    } else {
                        tvO.setText("" + countO);
                    }
                    playSoundLoud(19, context);
                    Log.d("setcounter", "countO" + countO);
                }
                break;
            case R.drawable.alph_21:
                if (countU.compareTo(0) > 0) {
                    countU = countU - 1;
                    if (countU.compareTo(0) == 0) {
                        Log.d("setcounter", "countU==0");
                        tvU.setText("");
                        tvU.setBackgroundResource(R.drawable.right_hdpi);
                    } else {
                        tvU.setText("" + countU);
                    }
                    playSoundLoud(19, context);
                    Log.d("setcounter", "countU" + countU);
                }
                break;

            default:
                break;
        }
        // Reached only when all five counts are exactly zero; setting them to -1 keeps later ticks
        // from entering this branch again.
        if (countA == 0 && countE == 0 && countI == 0 && countO == 0
                && countU == 0) {

            Log.d("all vowel zero", "countA" + countA + "E" + countE + "I"
                    + countI + "O" + countO + "U" + countU);
            countA = -1;
            countE = -1;
            countI = -1;
            countO = -1;
            countU = -1;
            playSoundLoud(18, context);
            allVowelsCollected();
            // Both timers are cancelled before the balloons appear, so no new letters drop during
            // the celebration.
            stopVowels();
            RLBaloons.setVisibility(View.VISIBLE);
            createAnimation();
            dialogHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The 6 s delay lets the balloons rise first, and the isFinishing check skips
                    // the dialog if the player has already left.
                    if (!isFinishing()) {
                        openDialog();
                    }

                }
            }, 6000);

        }
    }

    /**
     * Tapping the popup image starts play. Old timers are stopped first so play never runs twice
     * over. Drops begin after 2 s and checks after 1 s.
     */
    private void showStartPopup() {
        ImageView ivpopup = (ImageView) popupDialog.findViewById(R.id.ivpopup);
        ivpopup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupDialog.dismiss();
                mediaPlayerLoud.stop();
                playSoundLoud(21, context);
                vibrateMonster();
                stopVowels();
                dropVowelsTimer = new Timer();
                dropVowelsTimer.schedule(new DropVowelsTimerTask(), 2000, 2000);
                checkVowelsTimer = new Timer();
                checkVowelsTimer
                        .schedule(new CheckVowelsTimerTask(), 1000, 100);
            }
        });
        popupDialog.show();
    }

    /**
     * Cancelled Timers cannot be reused, which is why every restart builds new Timer objects.
     */
    public void allVowelsCollected() {
        if (dropVowelsTimer != null) {
            dropVowelsTimer.cancel();
            dropVowelsTimer.purge();
        }
        if (checkVowelsTimer != null) {
            checkVowelsTimer.cancel();
            checkVowelsTimer.purge();
        }
    }

    /**
     * Timers are rebuilt on every resume once the popup has started play, and none before that.
     * They are stopped first so a resume after the popup has started play does not double them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Globals.onResume();
        onResumeSound();
        stopVowels();

        if (!popupDialog.isShowing()) {
            dropVowelsTimer = new Timer();
            dropVowelsTimer.schedule(new DropVowelsTimerTask(), 2000, 2000);
            checkVowelsTimer = new Timer();
            checkVowelsTimer.schedule(new CheckVowelsTimerTask(), 1000, 100);
        }
    }

    @Override
    protected void onPause() {
        // Stopping the timers here means no letters drop or are checked while the activity is off
        // screen; onResume builds fresh ones.
        super.onPause();
        Globals.onPause();
        onPauseSound();
        stopVowels();
    }

    @Override
    protected void onDestroy() {
        // Without this, ahandler would keep reposting StatusChecker after the activity is gone.
        ahandler.removeCallbacks(StatusChecker);
        super.onDestroy();
    }

    /**
     * Null checks are needed because the timers only exist once play has started.
     */
    void stopVowels() {
        if (dropVowelsTimer != null) {
            dropVowelsTimer.cancel();
            dropVowelsTimer.purge();
        }
        if (checkVowelsTimer != null) {
            checkVowelsTimer.cancel();
            checkVowelsTimer.purge();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home and menu stop both audio sources before leaving so the sound does not carry
            // into the next screen.
            case R.id.ico_home:
                if (null != Globals.mediaPlayer && Globals.mediaPlayer.isPlaying()) {
                    Globals.mediaPlayer.pause();
                }
                mediaPlayerLoud.stop();
                intentCallBack(context, MainActivity.class);
                break;
            case R.id.ico_menu:
                if (null != Globals.mediaPlayer && Globals.mediaPlayer.isPlaying()) {
                    Globals.mediaPlayer.pause();
                }
                mediaPlayerLoud.stop();
                intentCallBack(context, Choose_Activity.class);
                break;

            // A tapped balloon switches to its burst drawable and is hidden 2 s later through
            // handler.
            case R.id.baloon1:
                baloon1.setBackgroundResource(R.drawable.b1b);
                baloon1.clearAnimation();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baloon1.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                break;
            case R.id.baloon2:
                baloon2.setBackgroundResource(R.drawable.b2b);
                baloon2.clearAnimation();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baloon2.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                break;
            case R.id.baloon3:
                baloon3.setBackgroundResource(R.drawable.b3b);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baloon3.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                break;
            case R.id.baloon4:
                baloon4.setBackgroundResource(R.drawable.b4b);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baloon4.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                break;
            case R.id.baloon5:
                baloon5.setBackgroundResource(R.drawable.b5b);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baloon5.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the vowel screen is opened explicitly.
        super.onBackPressed();
        if (null != Globals.mediaPlayer && Globals.mediaPlayer.isPlaying()) {
            Globals.mediaPlayer.pause();
        }
        intentCallBack(context, Vowel_Activity.class);
    }
}

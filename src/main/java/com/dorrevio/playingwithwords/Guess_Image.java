/*
 * Runs a spelling round. A random picture is shown with its word spelled in tiles, with up to
 * three random positions left blank, and the child drags letter tiles from a scrollable QWERTY row
 * onto the blanks. onTouch starts each drag, and onDrag checks a dropped letter against the
 * blank's tag. A match fills the blank with a star burst and a cheer sound, and a miss plays a
 * wrong sound. When count reaches countVowel, balloons float up and, 6 s later, a dialog offers
 * the next game or a replay. The arrow buttons scroll the letter row in 700 px steps and pulse
 * every 3 s, and onPause and onResume save the player position and cancel or re-post the pending
 * dialog.
 */
package com.dorrevio.playingwithwords;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.playingwithwords.helper.Globals;
import com.dorrevio.playingwithwords.model.Model;

import java.util.ArrayList;
import java.util.Random;

public class Guess_Image extends BaseActivity implements View.OnTouchListener,View.OnDragListener,View.OnClickListener{

    ImageView ivImage;
    TextView tv,tvTemp,tvImageName;
    ImageView menu,home,baloon1,baloon2,baloon3,baloon4,baloon5;
    String imgName;
    int pageNo,img,mWidth;
    Button btn_prev;
    ImageView btn_next;
    LinearLayout li_ImageName,liAlphabet;
    RelativeLayout rl_bottom ;
    HorizontalScrollView scrollView;
    ArrayList<Model> arryAlphabets = new ArrayList<Model>();
    Context context;
    float  screenWidth, screenHeight;
    Handler ahandler;
    AnimatorSet again ;
    int mediaPlayerLength;
    Dialog dialog;
    TextView headerText;
    Handler hideBaloons,arrHandler;
    MediaPlayer mediaPlayerLoud ;
    /**
     * countVowel is the number of blanks in the current word and count the number filled
     * correctly; the round ends when they become equal.
     */
    int countVowel =0,count=0;
    /**
     * Letter tiles in keyboard order; index i also picks background bg_tv[i], so both arrays must
     * stay 26 entries long.
     */
    String[] alphabets ={"Q","W","E","R","T","Y","U","I","O","P","A","S","D","F","G","H","J","K","L","Z","X","C","V","B","N","M"};
    ImageView[] arrStar = new ImageView[5];
    RelativeLayout rlBaloons;
    Handler starsHandler;


    /**
     * Twenty-six tile backgrounds, one per letter tile; the word tiles reuse them by position.
     */
    int[] bg_tv = {R.drawable.box_1,R.drawable.box_2,R.drawable.box_3,R.drawable.box_4,R.drawable.box_5,R.drawable.box_2,R.drawable.box_4,R.drawable.box_1,R.drawable.box_3,R.drawable.box_5
            ,R.drawable.box_1,R.drawable.box_4,R.drawable.box_5,R.drawable.box_2,R.drawable.box_5,R.drawable.box_1,R.drawable.box_4,R.drawable.box_2,R.drawable.box_3,R.drawable.box_1,
            R.drawable.box_2,R.drawable.box_5,R.drawable.box_4,R.drawable.box_5,R.drawable.box_1,R.drawable.box_3};
    Handler dialogHandler;
    int countPageNo = 1;
    TextView[] arrtvPoem;
    int wrongCount,correctCount;
    /**
     * Sound ids passed to playSoundLoud: two for a wrong drop, four for a correct one.
     */
    int[] wrongSound = {12,13},correntSound = {14,15,16,17};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_img);

        createAd();
        // Starts loading the interstitial that runnableDialog shows when a round ends.
        loadFullAds();
        hideBaloons = new Handler();
        // Full-screen translucent end-of-round dialog; it is not cancelable, so only its Next and
        // Replay buttons close it.
        dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        rl_bottom = (RelativeLayout)findViewById(R.id.rl_bottom);
        // Drawable alpha runs from 0 to 255, so 80 leaves the bottom bar about 31% opaque.
        rl_bottom.getBackground().setAlpha(80);
        menu = (ImageView)findViewById(R.id.iv_menu);
        menu.setOnClickListener(this);
        dialogHandler = new Handler();
        final Typeface font = Typeface.createFromAsset(getAssets(), "arlrdbd.TTF");
        headerText = (TextView)findViewById(R.id.Drag_heading);
        headerText.setTypeface(font, Typeface.BOLD);

        rlBaloons = (RelativeLayout)findViewById(R.id.RLBaloons);
        context = this;
        again = new AnimatorSet();

        starsHandler = new Handler();
        baloon1 = (ImageView)findViewById(R.id.baloon1);
        baloon1.setOnClickListener(this);
        baloon2 = (ImageView)findViewById(R.id.baloon2);
        baloon2.setOnClickListener(this);
        baloon3 = (ImageView)findViewById(R.id.baloon3);
        baloon3.setOnClickListener(this);
        baloon4 = (ImageView)findViewById(R.id.baloon4);
        baloon4.setOnClickListener(this);
        baloon5 = (ImageView)findViewById(R.id.baloon5);
        baloon5.setOnClickListener(this);
        home = (ImageView)findViewById(R.id.iv_home);
        home.setOnClickListener(this);
        ivImage = (ImageView)findViewById(R.id.ivCartoon);
        btn_next  = (ImageView)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_prev = (Button)findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);



        scrollView = (HorizontalScrollView)findViewById(R.id.scroll_View);

        // Manual scrolling is blocked; the arrow buttons scroll instead
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        arrHandler = new Handler();

        mediaPlayerLoud = new MediaPlayer();

        playSoundLoud(22, context);
        mWidth = (int)scrollView.getX();
        setObjects();

        ahandler = new Handler();
        // Starts the arrow pulse loop; it keeps running through pauses because only onDestroy
        // removes it.
        StatusChecker.run();
    }
    private void setObjects(){
        Random random = new Random();
        // Any word of the list, the last one included.
        pageNo = random.nextInt(guess_ImageWords.length);
        img = guess_Image[pageNo];
        imgName = guess_ImageWords[pageNo];
        ivImage.setImageResource(img);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        liAlphabet = (LinearLayout)findViewById(R.id.rl_alphabet);

        li_ImageName = (LinearLayout)findViewById(R.id.li_imgName);

        // Clears word tiles from a previous build before the new word's tiles are added.
        li_ImageName.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // Holds the 26 letter tile views in the same order as alphabets.
        arrtvPoem = new TextView[alphabets.length];
        for (int i =0;i<alphabets.length;i++) {
            View vi = inflater.inflate(R.layout.text_view, null);
            tv = (TextView) vi.findViewById(R.id.tv_alphabets);
            tv.setBackgroundResource(bg_tv[i]);
            tv.setText(alphabets[i]);
            tv.setVisibility(View.VISIBLE);
            arrtvPoem[i] = tv;

            liAlphabet.addView(vi);
            // Each letter tile is a drag source; onTouch starts its drag.
            tv.setOnTouchListener(Guess_Image.this);
        }
        // Example: for a 3-letter word, picks of 1, 1 and 2 blank positions 1 and 2, and
        // countVowel is incremented once per position, so it becomes 2. vowel1 only chooses the
        // background shared by all blanks in the word.
        char[] chName = guess_ImageWords[pageNo].toCharArray();
        // Up to three random positions are left blank as drop targets
        int vowel1 = random.nextInt(chName.length);
        int vowel3 = random.nextInt(chName.length);
        int vowel2 = random.nextInt(chName.length);
        int vowel4 = random.nextInt(chName.length);
        for (int i=0 ;i<chName.length;i++){
            Log.d("setObjects","chName"+chName[i]);
            View vi = inflater.inflate(R.layout.text_view, null);
            tv = (TextView)vi.findViewById(R.id.tv_ImageName);
            tv.setVisibility(View.VISIBLE);
            // A blank holds its letter only as the tag that onDrag compares against, and only
            // blanks get a drag listener, so only they accept drops.
            if (i ==vowel2 || i==vowel3|| i==vowel4){
                tv.setBackgroundResource(bg_tv[vowel1]);
                tv.setTag(chName[i]);
                tv.setOnDragListener(Guess_Image.this);
                countVowel++;
            }else {
                tv.setBackgroundResource(bg_tv[i]);
                tv.setText(""+chName[i]);
            }

            li_ImageName.addView(vi);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down the tile starts a system drag that carries the tile itself as local state,
        // then hides itself, leaving a gap while its shadow moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ClipData dragData = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new 	View.DragShadowBuilder(v);
            v.startDrag(dragData, shadow, v, 0);
            v.setVisibility(View.INVISIBLE);
        }
        // Restores the tile if an up event reaches it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.VISIBLE);
        }

        // Consuming every event keeps later touch events coming to this listener.
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // The dragged letter tile, as passed to startDrag in onTouch.
        View view = (View) event.getLocalState();
        final int action = event.getAction();
        switch (action)
        {
            case DragEvent.ACTION_DRAG_STARTED:

                break;

            case DragEvent.ACTION_DRAG_ENTERED:

                break;

            case DragEvent.ACTION_DRAG_EXITED:

                break;

            case DragEvent.ACTION_DROP:

                TextView text = (TextView)view;
                TextView textView = (TextView)v;

                RelativeLayout textViewLayout = (RelativeLayout)textView.getParent();

                // The tile's letter is compared with the blank's tag ignoring case, so an
                // uppercase tile also matches the same letter in lowercase.
                if (text.getText().toString().equalsIgnoreCase(v.getTag().toString())){

                    textView.setText(text.getText().toString());
                    // Removing the listener stops a filled blank from taking another drop, so
                    // count rises once per blank.
                    textView.setOnDragListener(null);
                    text.setVisibility(View.VISIBLE); // a filled blank gets no ACTION_DRAG_ENDED to show it
                    count++;

                    // Five stars are added to the filled tile's parent layout, and on each pass a
                    // correct sound is picked and played.
                    for (int i =0;i<5;i++){
                        ImageView iv = new ImageView(Guess_Image.this);
                        arrStar[i] = iv;
                        iv.setImageResource(R.drawable.stars);

                        Random rr = new Random();
                        // nextInt gives 0..3, matching the four correct sounds; the negative
                        // branch can never run.
                        correctCount = rr.nextInt(correntSound.length);
                        if (correctCount < 0){
                            correctCount = correctCount *-1;
                            playSoundLoud(correntSound[correctCount], context);
                        }else {
                            playSoundLoud(correntSound[correctCount], context);
                        }

                        // The starsize dimension converted to pixels, used as both width and
                        // height.
                        int width =(int)getResources().getDimension(R.dimen.starsize);
                        RelativeLayout.LayoutParams lpStars = new RelativeLayout.LayoutParams(width,width);
                        if (i % 2 == 0){
                            lpStars.topMargin = width;
                        }

                        AnimatorSet animatorSet = new  AnimatorSet();
                        // Example: with width 40 the five stars sit at left 0, 20, 40, 60 and 80
                        // and alternate between top 40 for even i and top 0, a zigzag over the
                        // filled tile.
                        lpStars.leftMargin = ((width)*i)/2;
                        textViewLayout.addView(iv,lpStars);
                        // Each star fades from opaque to invisible over 1200 ms but stays in the
                        // layout afterwards.
                        ObjectAnimator starsFade = ObjectAnimator.ofFloat(iv, "alpha", 1 ,0f,0);
                        animatorSet.play(starsFade);
                        animatorSet.setDuration(1200).start();

                    }
                    Log.d("onDrag","Tag"+text.getText().toString());
                    Random r = new Random();
                    // Last blank filled: the counters reset, and the loud player is stopped before
                    // win sound 18. The balloons are shown and set rising, and the dialog is
                    // queued 6000 ms later; onPause cancels that post.
                    if (count == countVowel){
                        count=0;
                        countVowel=0;
                        countPageNo++;
                        pageNo =r.nextInt(guess_ImageWords.length);
                        mediaPlayerLoud.stop();
                        playSoundLoud(18,context);
                        rlBaloons.setVisibility(View.VISIBLE);
                        createAnimation();
                        dialogHandler.postDelayed(runnableDialog, 6000);
                    }

            }else {
                     // Wrong letter: the blank keeps its listener and stays empty, so another tile
                     // can still be dropped on it.
                     Random r = new Random();
                     // nextInt() % wrongSound.length can be -1, 0 or 1; the sign flip maps -1 to
                     // 1, so the index is always 0 or 1.
                     wrongCount = r.nextInt() % wrongSound.length;

                     if (wrongCount < 0){

                         wrongCount = wrongCount*-1;
                         Log.d("onDrage","wrongCount*  "+wrongCount);
                         playSoundLoud(wrongSound[wrongCount],context);
                     }else {
                         Log.d("onDrage","wrongCount  "+wrongCount);
                         playSoundLoud(wrongSound[wrongCount],context);
                     }
                 }
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Every blank still listening receives this when the drag finishes, making the
                // hidden tile visible again whatever the drop result.
                view.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }
    @Override
    public void onClick(View v)
    {
        // A tapped balloon switches to its popped image and is hidden 2000 ms later; balloons 1
        // and 2 also call clearAnimation, balloons 3 to 5 do not.
        switch(v.getId())
        {

            case R.id.baloon1:
                baloon1.setBackgroundResource(R.drawable.b1b);
                baloon1.clearAnimation();
                Runnable runnableBaloon1 = new Runnable() {
                    @Override
                    public void run() {

                        baloon1.setVisibility(View.INVISIBLE);
                    }
                };
                hideBaloons.postDelayed(runnableBaloon1,2000);
                break;
            case R.id.baloon2:
                baloon2.setBackgroundResource(R.drawable.b2b);
                baloon2.clearAnimation();
                Runnable runnableBaloon2 = new Runnable() {
                    @Override
                    public void run() {

                        baloon2.setVisibility(View.INVISIBLE);
                    }
                };
                hideBaloons.postDelayed(runnableBaloon2,2000);
                break;
            case R.id.baloon3:
                baloon3.setBackgroundResource(R.drawable.b3b);
                Runnable runnableBaloon3 = new Runnable() {
                    @Override
                    public void run() {

                        baloon3.setVisibility(View.INVISIBLE);
                    }
                };
                hideBaloons.postDelayed(runnableBaloon3,2000);
                break;

            case R.id.baloon4:
                baloon4.setBackgroundResource(R.drawable.b4b);
                Runnable runnableBaloon4 = new Runnable() {
                    @Override
                    public void run() {

                        baloon4.setVisibility(View.INVISIBLE);
                    }
                };
                hideBaloons.postDelayed(runnableBaloon4,2000);
                break;
            case R.id.baloon5:
                baloon5.setBackgroundResource(R.drawable.b5b);
                Runnable runnableBaloon5 = new Runnable() {
                    @Override
                    public void run() {

                        baloon5.setVisibility(View.INVISIBLE);
                    }
                };
                hideBaloons.postDelayed(runnableBaloon5,2000);
                break;
            case R.id.iv_menu:
                // The menu icon returns to the game menu, and the home icon to the main screen.
                intentCallBack(context,Choose_Activity.class);
                break;
            case R.id.iv_home:
                intentCallBack(context,MainActivity.class);
                break;
            case R.id.btn_next:
                Log.d("onclick","btnNext");
                // Next advances only while the row's content is wider than the current right edge;
                // for example content 2000, scrollX 700 and width 800 give 2000 > 1500, so
                // scrollpos goes from 700 to 1400.
                if (scrollView.getChildAt(0).getMeasuredWidth() > scrollView.getScrollX() + scrollView.getWidth()) {
                    scrollpos = scrollpos+700;
                    scrollView.smoothScrollTo(scrollpos,0);

                }
                break;
            case R.id.btn_prev:
                // scrollpos is this class's own record of the target offset, kept apart from
                // getScrollX; Prev steps back 700 while it is above 0, so from 1400 two taps
                // return to 0.
                if (scrollpos > 0) {
                    scrollpos = scrollpos-700;
                    scrollView.smoothScrollTo(scrollpos,0);
                }
                break;


        }
    }



    /**
     * Posted 6 s after a round ends: it shows the end dialog and, if an interstitial ad has
     * loaded, shows the ad and starts loading the next one.
     */
    Runnable runnableDialog = new Runnable() {
        @Override
        public void run() {

            openDialog();
            if (interstitialAds.isLoaded()) {
                interstitialAds.show();
                loadFullAds();
            }
        }
    };
    int scrollpos = 0;
    private void openDialog()
    {
        // Click listeners are set again on each call, replacing earlier ones. Next moves on to the
        // missing-letters game, and Replay starts a new instance of this screen, which picks a new
        // random word in onCreate.
        Button btnNext = (Button)dialog.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                intentCallForward(Guess_Image.this,MissingLetters.class);
            }
        });
        Button btnReplay = (Button)dialog.findViewById(R.id.btnReplay);
        btnReplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                intentCallForward(Guess_Image.this,Guess_Image.class);
            }
        });

        if(dialog != null)
            dialog.show();
    }
    private void createAnimation() {

        try {
            // Each balloon moves from 0 to -screenHeight minus its top, so its top ends at
            // -screenHeight in its parent's coordinates whatever its starting row; all five rise
            // together over 10000 ms.
            again.playTogether(ObjectAnimator.ofFloat(baloon1, "translationY",
                            0,  -screenHeight - baloon1.getTop()),
                    ObjectAnimator.ofFloat(baloon2, "translationY",
                            0,  -screenHeight - baloon2.getTop()),
                    ObjectAnimator.ofFloat(baloon3, "translationY",
                            0 , -screenHeight - baloon3.getTop()),
                    ObjectAnimator.ofFloat(baloon4, "translationY",
                            0 , -screenHeight - baloon4.getTop()),
                    ObjectAnimator.ofFloat(baloon5, "translationY",
                            0 , -screenHeight - baloon5.getTop()));

            again.setDuration(10000).start();
        }catch (Exception e){

        }
    }
    @Override
    public void onBackPressed()
    {
        // Back does not call super, so this screen leaves only through the navigation helper to
        // the menu.
        intentCallBack(context,Choose_Activity.class);
    }
    /**
     * Pulses the scroll arrows every 3 seconds until onDestroy removes it.
     */
    Runnable StatusChecker = new Runnable() {
        @Override
        public void run() {
            zoomButton();
            ahandler.postDelayed(StatusChecker,3000);

        }
    };
    /**
     * Both sets scale the arrows from 70% to full size, so each tick snaps them to 70% and grows
     * them twice, 1000 ms each, filling 2 of every 3 s.
     */
    public void zoomButton()
    {
        AnimatorSet animSet = new AnimatorSet();

        animSet.playTogether(ObjectAnimator.ofFloat(btn_next, "scaleX", 0.7f, 1.0f),
                ObjectAnimator.ofFloat(btn_next, "scaleY",0.7f, 1.0f),
                ObjectAnimator.ofFloat(btn_prev, "scaleX", 0.7f, 1.0f),
                ObjectAnimator.ofFloat(btn_prev, "scaleY",0.7f, 1.0f));
        animSet.setDuration(1000).start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animSet1 = new AnimatorSet();
                animSet1.playTogether(ObjectAnimator.ofFloat(btn_next, "scaleX", 0.7f, 1.0f),
                        ObjectAnimator.ofFloat(btn_next, "scaleY",0.7f, 1.0f),
                        ObjectAnimator.ofFloat(btn_prev, "scaleX", 0.7f, 1.0f),
                        ObjectAnimator.ofFloat(btn_prev, "scaleY",0.7f, 1.0f));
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
    protected void onPause() {
        super.onPause();
        Globals.onPause();
        // Saves the loud player position for onResume and cancels any dialog post still pending
        // from a finished round.
        mediaPlayerLoudLength= mediaPlayerLoud.getCurrentPosition();
        dialogHandler.removeCallbacks(runnableDialog);
        onPauseSound();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // mediaPlayerLoudLength is 0 until the first pause, so the first resume seeks to the
        // start.
        mediaPlayerLoud.seekTo(mediaPlayerLoudLength);
        Globals.onResume();
        onResumeSound();
        // A finished word (its counters are back at 0) gets the dialog that a pause cancelled.
        if (countVowel == 0 && !dialog.isShowing()) {
            dialogHandler.postDelayed(runnableDialog, 6000);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the arrow pulse loop, which otherwise re-posts itself every 3 s with no end.
        ahandler.removeCallbacks(StatusChecker);
        super.onDestroy();
    }
    /**
     * Loud player position in ms, written by onPause and read by onResume.
     */
    int mediaPlayerLoudLength;
}

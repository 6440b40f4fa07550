/*
 * Runs a spelling round in which the player drags vowel tiles into the blank cells of words built
 * from a randomly chosen word set. setObjects lays out each word's letters in the to_tv grid,
 * shows consonants and turns every vowel into a blank drop target tagged with that vowel. onTouch
 * starts a drag carrying the tile, and onDrag checks each drop, counting correct fills against
 * countVowel. When every blank is filled, balloons float up and runnableDialog opens the end
 * dialog six seconds later. onPause and onResume stop and re-post the delayed sound and dialog.
 */
package com.dorrevio.playingwithwords;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.playingwithwords.helper.Globals;

import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own touch listener for the vowel tiles, its drag listener for the blank
 * cells and its click listener for the balloons and the home and menu icons.
 */
public class Spelling_Activity extends BaseActivity implements View.OnTouchListener, View.OnDragListener,View.OnClickListener{

	float screenWidth, screenHeight;
	Context context;
	/**
	 * Draggable vowel tiles; onTouch hands each one to the drag as its local state.
	 */
	TextView tvA, tvE, tvI, tvO, tvU;
	/**
	 * countVowel is the number of blank vowel cells in the round and count is how many have been
	 * filled correctly; the round ends when they are equal.
	 */
	int countVowel= 0, count = 0;
	/**
	 * Tile being dragged, kept so ACTION_DRAG_ENDED can show it again.
	 */
	TextView tvTemp = null;
	private boolean isPause=false;
	Handler arrHandler = new Handler();
	TextView header;
	AnimatorSet again;
	Dialog dialog;
	 ImageView baloon1,baloon2,baloon3,baloon4,baloon5;
	RelativeLayout rlBaloons;
	Handler handler;
	//accessing all TextViews
	int[] rl_to_tv = { R.id.rl_obj_1, R.id.rl_obj_2, R.id.rl_obj_3, R.id.rl_obj_4, R.id.rl_obj_5, R.id.rl_obj_6,
		    R.id.rl_obj_7, R.id.rl_obj_8, R.id.rl_obj_9, R.id.rl_obj_10, R.id.rl_obj_11, R.id.rl_obj_12, R.id.rl_obj_13,
		    R.id.rl_obj_14, R.id.rl_obj_15, R.id.rl_obj_16, R.id.rl_obj_17, R.id.rl_obj_18, R.id.rl_obj_19, R.id.rl_obj_20 };
	
	int[] bg_tv = { R.drawable.box_1, R.drawable.box_2, R.drawable.box_3, R.drawable.box_4, R.drawable.box_5, R.drawable.box_2,
		    R.drawable.box_4, R.drawable.box_1, R.drawable.box_3, R.drawable.box_5, R.drawable.box_1, R.drawable.box_4,
		    R.drawable.box_5, R.drawable.box_2, R.drawable.box_5, R.drawable.box_1, R.drawable.box_4, R.drawable.box_2,
		    R.drawable.box_3, R.drawable.box_1, R.drawable.box_2, R.drawable.box_5, R.drawable.box_4, R.drawable.box_5,
		    R.drawable.box_1, R.drawable.box_3 };
	
	/**
	 * One row of letter cells per word and one column per letter, so a word set can hold at most
	 * four words of at most five letters.
	 */
	int[][] to_tv = { 
			{ R.id.obj_1, R.id.obj_2, R.id.obj_3, R.id.obj_4, R.id.obj_5 },
		    {	R.id.obj_6, R.id.obj_7, R.id.obj_8, R.id.obj_9, R.id.obj_10 },
		    {	R.id.obj_11, R.id.obj_12, R.id.obj_13, R.id.obj_14, R.id.obj_15 },
		    {	R.id.obj_16, R.id.obj_17, R.id.obj_18, R.id.obj_19, R.id.obj_20 } };
	
	ImageView home;
	TextView tv;
	/**
	 * Every word-set index once, in random order.
	 */
	ArrayList<Integer> numbers1;
	int pageNo = 0, wrongCount, correctCount, countActivity = 1;
	ImageView[] imgs;
	int getImg[];
	ImageView menu;
	ImageView[] arrStar = new ImageView[5];
	/**
	 * Sound ids passed to playSoundLoud; one entry is picked at random for each wrong or correct
	 * drop.
	 */
	int[] wrongSound = { 12, 13 };
	int[] correntSound = { 14, 15, 16, 17 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spelling_activity);
		
		createAd();
		loadFullAds();
		
		// Picture slots, one per word row of to_tv.
		imgs = new ImageView[] { (ImageView) findViewById(R.id.img_1), (ImageView) findViewById(R.id.img_2),
	              (ImageView) findViewById(R.id.img_3), (ImageView) findViewById(R.id.img_4) };
	              
	           context = this;
	          again = new AnimatorSet();
	          
	        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	        // A non-cancelable dialog cannot be closed with back, so the player has to choose Next
	        // or Replay.
	        dialog.setCancelable(false);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        dialog.setContentView(R.layout.dialog);

            Typeface type = Typeface.createFromAsset(getAssets(), "arlrdbd.TTF");
            header = (TextView) findViewById(R.id.complete_the_words);
            
            header.setTypeface(type, Typeface.BOLD);
            
            tvA = (TextView) findViewById(R.id.tvA);
            tvA.setOnTouchListener(this);
            
            tvE = (TextView) findViewById(R.id.tvE);
            tvE.setOnTouchListener(this);
            
            tvI = (TextView) findViewById(R.id.tvI);
            tvI.setOnTouchListener(this);
            
            tvO = (TextView) findViewById(R.id.tvO);
            tvO.setOnTouchListener(this);
            
            tvU = (TextView) findViewById(R.id.tvU);
            tvU.setOnTouchListener(this);
            
            menu = (ImageView) findViewById(R.id.ico_menu);
            menu.setOnClickListener(this);
            
            home = (ImageView) findViewById(R.id.ico_home);
            home.setOnClickListener(this);

            setObjects();
            
            // Plays sound 10 one second after the round is laid out.
            arrHandler.postDelayed(runnableLoud, 1000);
            
      // The screen height read here is used by createAnimation, which runs only after a finished
      // round and so always after this assignment.
      Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            
        }

        /**
         * Resets all twenty cells to hidden, untagged and blank, so cells past the end of a
         * shorter word stay out of sight.
         */
        public void clearObject() {

            for (int i = 0; i < to_tv.length; i++) {
                for (int j = 0; j < to_tv[i].length; j++) {
                    TextView tv = (TextView) findViewById(to_tv[i][j]);
                    tv.setTag("");
                    tv.setVisibility(View.INVISIBLE);
                    tv.setText(" ");
                }
            }
        }

        /**
         * Clears the grid, wires the balloons, then fills one row per word of the chosen set;
         * countVowel gains one for each vowel found.
         */
        private void setObjects() {
            clearObject();
            handler = new Handler();
            
            rlBaloons = (RelativeLayout) findViewById(R.id.RLBaloons);
            baloon1=(ImageView) findViewById(R.id.baloon1);baloon1.setOnClickListener(this);
            baloon2=(ImageView) findViewById(R.id.baloon2);baloon2.setOnClickListener(this);
            baloon3=(ImageView) findViewById(R.id.baloon3);baloon3.setOnClickListener(this);
            baloon4=(ImageView) findViewById(R.id.baloon4);baloon4.setOnClickListener(this);
            baloon5=(ImageView) findViewById(R.id.baloon5);baloon5.setOnClickListener(this);
            
            Random randomNo = new Random();
             numbers1 = new ArrayList<Integer>();
            
            // shuffle the word sets; pageNo ends on the last drawn index
            while (numbers1.size() < obj_Texts.length) {
                int n = pageNo = randomNo.nextInt(obj_Texts.length);
                if (!numbers1.contains(n)) {
                    numbers1.add(pageNo);
                }
            }
            
            // numbers1.get(pageNo) maps the last drawn index through the shuffled list; for
            // example, with three sets drawn in the order 2, 0, 1, pageNo is 1 and set 0 is used.
            String[] texts1 = obj_Texts[numbers1.get(pageNo)];
            getImg = vowel_Obj[numbers1.get(pageNo)];
            for (int i = 0; i < texts1.length; i++) {
                char[] text1 = texts1[i].toCharArray();
                // The picture for word i goes into slot i, matching row i of to_tv.
                imgs[i].setBackgroundResource(getImg[i]);
                
                for (int j = 0; j < text1.length; j++) {

                    TextView tv = (TextView) findViewById(to_tv[i][j]);
                    tv.setVisibility(View.VISIBLE);
                    
                    // A vowel cell shows an empty box and keeps its letter only in the tag, which
                    // onDrag compares with the dropped tile.
                    if (isVowel(text1[j]) == true) {
                        tv.setBackgroundResource(R.drawable.box_6);
                        tv.setTag(text1[j]);
                        tv.setOnDragListener(this);
                        countVowel++;
                    } else {
                        tv.setText(text1[j] + "");
                    }
                }
            } 
            
        }

        /**
         * Matches the five vowels in either case; any other character, including digits and
         * spaces, returns false.
         */
        public static boolean isVowel(char character) {
            String temp = "AEIOUaeiou";
            return (temp.indexOf(character) != -1);
        }
        //drag and drop
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            // On touch-down the tile starts a drag, passes itself as local state and hides, so it
            // looks lifted out of its place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                v.startDrag(data, shadowBuilder, v, 0);
                v.setVisibility(View.INVISIBLE);
                tvTemp = (TextView) v;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onDrag(View layoutview, DragEvent dragEvent) {
            // Returning true for every action, ACTION_DRAG_STARTED included, keeps each blank cell
            // registered for the drag so it later gets ACTION_DROP and ACTION_DRAG_ENDED.
            int action = dragEvent.getAction();
            
            switch (action) {
                    
                // Every cell still listening gets this event when the drag stops, so the hidden
                // tile comes back whether or not the drop landed.
                case DragEvent.ACTION_DRAG_ENDED:
                    tvTemp.setVisibility(View.VISIBLE);
                    Log.d("DRAG_ENDED", "ACTION_DRAG_ENDED" + tvTemp);
                    break;
                    
                case DragEvent.ACTION_DROP:
                    // The local state is the tile view passed to startDrag in onTouch.
                    TextView touchView = (TextView) dragEvent.getLocalState();
                     tv = (TextView) layoutview;
                    RelativeLayout container = (RelativeLayout) tv.getParent();
                    Log.i("testing", "Dragged: " + tv.getTag().toString());
                    Log.i("testing", "Touched: " + touchView.getText().toString());
                    // equalsIgnoreCase lets a cell tagged with a lowercase vowel accept a tile
                    // whose text is the uppercase letter.
                    if (touchView.getText().toString().equalsIgnoreCase(tv.getTag().toString())) {
                        tv.setText(touchView.getText().toString());
                        // Removing the box background marks the cell as filled.
                        tv.setBackgroundResource(0);
                        count++;
                        // Five star images are added to the cell's parent for each correct drop,
                        // each also playing a randomly picked correct sound.
                        for(int i=0;i<5;i++){
                        	ImageView star = new ImageView(this);
                        	arrStar[i]=star;
                    	star.setImageResource(R.drawable.stars);
                        Random w=  new Random();
                        	 // nextInt gives 0 to 3, matching the four entries of correntSound,
                        	 // so the negative branch is never taken.
                        	 correctCount=w.nextInt(correntSound.length);
                        	 			if(correctCount<0){
                        	 				correctCount=(-correctCount);
                        	 				BaseActivity.playSoundLoud(correntSound[correctCount], context);
                        	 			}
                        	 			else{
                        	 				BaseActivity.playSoundLoud(correntSound[correctCount], context);	
                        	 			}
                        			int starSize=(int) getResources().getDimension(R.dimen.starsize);
                        			RelativeLayout.LayoutParams	 p=new RelativeLayout.LayoutParams(starSize,starSize);
                        				// Stars zigzag: with starSize 40, leftMargin runs 0, 20,
                        				// 40, 60, 80 and the even-numbered stars sit 40 lower.
                        				if(i%2==0){
                        					p.topMargin=starSize;
                        				}
                        				
                              		AnimatorSet aSet = new AnimatorSet();
                        				p.leftMargin=(starSize)*i/2;
                        			
                        			container.addView(star, p);
                        			 // Alpha goes from 1 to 0 in the first half of the 1200 ms and
                        			 // stays at 0 for the rest.
                        			 aSet.play(ObjectAnimator.ofFloat(star, "alpha", 1f,0f,0f));
                        			aSet.setDuration(1200).start();
                        	
                        }
                        if (count == countVowel) {
                            // Resetting both counters to 0 is what onResume checks to re-post the
                            // end dialog after a pause.
                            count=0;
                            countVowel=0;
                            countActivity++;
                            playSoundLoud(18, context);
                            rlBaloons.setVisibility(View.VISIBLE);
							createAnimation();
                            // The end dialog opens six seconds after the balloons start; onPause
                            // cancels it and onResume posts it again.
                            handler.postDelayed(runnableDialog,6000);
                        }
                    
                        // With no listener the filled cell refuses later drags, so it cannot be
                        // filled or counted a second time.
                        layoutview.setOnDragListener(null);
                        touchView.setVisibility(View.VISIBLE); // a filled cell gets no ACTION_DRAG_ENDED to show it
                        
                    } else {
                    	Random w=  new Random();
                    	 // nextInt() % wrongSound.length is -1, 0 or 1; negating -1 keeps the index
                    	 // inside the two entries of wrongSound.
                    	 wrongCount=w.nextInt() % wrongSound.length;
                    	 if(wrongCount<0){
             				wrongCount=(-wrongCount);
             				BaseActivity.playSoundLoud(wrongSound[wrongCount], context);
             			}
             			else{
             				BaseActivity.playSoundLoud(wrongSound[wrongCount], context);	
             			}                        
                    }
                    break;
            }
            return true;
        }

        /**
         * Opening voice prompt, posted on arrHandler so onPause can remove it.
         */
        Runnable runnableLoud = new Runnable() {
           
            public void run() {
                playSoundLoud(10, context);
               
            }
        };
        
        
        /**
         * Wires the two dialog buttons and shows the dialog; Next moves on to Catch_Vowel and
         * Replay starts a fresh Spelling_Activity with a new random word set.
         */
        private void openDialog() {	        
    	    Button btnNext = (Button) dialog.findViewById(R.id.btnNext);
    	    btnNext.setOnClickListener(new View.OnClickListener() {
    	    
    	        @Override
    	        public void onClick(View v) {
    	            dialog.dismiss();
    	            intentCallForward(Spelling_Activity.this, Catch_Vowel.class);   	           
    	        }
    	        
    	    });
    	    Button btnReplay = (Button) dialog.findViewById(R.id.btnReplay);
    	    btnReplay.setOnClickListener(new View.OnClickListener() {

    	        public void onClick(View v) {
    	        	dialog.dismiss();
    	        	
    			    intentCallForward(Spelling_Activity.this, Spelling_Activity.class);
    			    		        	
    	        }
    	    
    	    });
    	    if (dialog != null)
    	        dialog.show();
    	}
        
        /**
         * Shows the end dialog, then an interstitial if one has loaded, and starts loading the
         * next one.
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
        
    	/**
    	 * A balloon tap swaps in its popped image and hides the balloon two seconds later through
    	 * handler.
    	 */
    	@Override
    	public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.baloon1:
				baloon1.setBackgroundResource(R.drawable.b1b);
				baloon1.clearAnimation();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						baloon1.setVisibility(View.INVISIBLE);
					}
				}, 2000);
				break;

			case  R.id.baloon2:
				baloon2.setBackgroundResource(R.drawable.b2b);
				baloon2.clearAnimation();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						baloon2.setVisibility(View.INVISIBLE);
					}
				}, 2000);
				break;
			case  R.id.baloon3:
				baloon3.setBackgroundResource(R.drawable.b3b);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						baloon3.setVisibility(View.INVISIBLE);
					}
				}, 2000);
				break;
			case  R.id.baloon4:
				baloon4.setBackgroundResource(R.drawable.b4b);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						baloon4.setVisibility(View.INVISIBLE);
					}
				}, 2000);
				break;
			case  R.id.baloon5:
				baloon5.setBackgroundResource(R.drawable.b5b);
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						baloon5.setVisibility(View.INVISIBLE);
					}
				}, 2000);
				break;
				
			case R.id.ico_home:
	            intentCallBack(Spelling_Activity.this, MainActivity.class);
	            break;	
	            
			case R.id.ico_menu:
	            intentCallBack(Spelling_Activity.this, Choose_Activity.class);
				break;
			}
			
		}
    	/**
    	 * Moves all five balloons up together over ten seconds from their layout position to above
    	 * the top edge.
    	 */
    	private void createAnimation (){
    		try{
    			// With screenHeight 1920 and a balloon top of 1500, translationY ends at -3420,
    			// which puts the balloon's top 1920 pixels above the parent.
    			again.playTogether(ObjectAnimator.ofFloat(baloon1, "translationY",
            			 0, -screenHeight-baloon1.getTop()),
    					ObjectAnimator.ofFloat(baloon2, "translationY",
             			 0, -screenHeight-baloon2.getTop()),
						ObjectAnimator.ofFloat(baloon3, "translationY",
			 					 0, -screenHeight-baloon3.getTop()),
						ObjectAnimator.ofFloat(baloon4, "translationY",
             					 0, -screenHeight-baloon4.getTop()),
						ObjectAnimator.ofFloat(baloon5, "translationY",
			 					 0, -screenHeight-baloon5.getTop()));
			 			again.setDuration(10000).start();	
						
    				}catch (Exception e) {
					}
    	}
    	
    	@Override
    	public void onBackPressed() {
    		super.onBackPressed();
    		intentCallBack(Spelling_Activity.this, Vowel_Activity.class);
    	}


	@Override
	protected void onResume() {
		super.onResume();
		Globals.onResume();
		onResumeSound();
		// isPause is true only once onPause has run, so the prompt is replayed after a return but
		// not on first start.
		if(isPause){
	         arrHandler.postDelayed(runnableLoud, 1000);
	      }
		// A finished round (its counters are back at 0) gets the end dialog that a pause cancelled.
		if(countVowel==0 && !dialog.isShowing()){
			handler.postDelayed(runnableDialog,6000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause=true;
		Globals.onPause();
		// Stops the loud sound only if it is playing, so pausing during silence does nothing here.
		if(mediaPlayerLoud!=null && mediaPlayerLoud.isPlaying()){
			mediaPlayerLoud.stop();
		}
		arrHandler.removeCallbacks(runnableLoud);
		// Removing runnableDialog stops the end dialog from opening while the activity is paused;
		// onResume posts it again.
		handler.removeCallbacks(runnableDialog);
	}
	
}

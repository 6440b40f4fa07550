/*
 * Runs one round of a missing-letters game: a random picture is shown with its word as a row of
 * empty slots, and letter tiles in the order given by rearrangeWords. Touching a tile starts a
 * drag; a slot accepts only a tile whose letter matches its tag, and each accepted drop raises
 * count toward countVowel, the slot total. When they meet, a sound plays, balloons float up over
 * 10 seconds and a dialog opens offering the next game or a replay. Every drop also plays a
 * correct or wrong sound, and tapping a balloon swaps its image and then hides it.
 */
package com.dorrevio.playingwithwords;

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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.playingwithwords.helper.Globals;

import java.util.Random;

public class MissingLetters extends BaseActivity implements View.OnTouchListener, View.OnDragListener, View.OnClickListener
{
	TextView		tv, tvTemp, headerText;
	TextView		tvAlphabet;
	Handler			arrHandler;
	RelativeLayout	rlBaloons;
	ImageView		baloon1, baloon2, baloon3, baloon4, baloon5;
	ImageView		ivImage, menu, home;
	int				img;
	String			imgName;
	Handler			dialogHandler;
	Handler			hideBaloons;

	/**
	 * alpabet holds the tiles' letters and chName the word's letters; setObjects fills both.
	 */
	char			alpabet[], chName[];
	/**
	 * Index into guess_Image, guess_ImageWords and rearrangeWords, chosen in setObjects.
	 */
	int				pageNo		= 0;
	/**
	 * Number of slots made for the current word; it is set back to 0 when the word is finished,
	 * which onResume reads as its signal that the round is done.
	 */
	int				countVowel	= 0;
	/**
	 * Correct drops so far in the current word.
	 */
	int				count		= 0;
	Dialog			dialog;
	LinearLayout	liAlphabet, li_ImageName;
	int				mWidth;
	int				mediaLength;
	Context			context;

	String			alphabets[]	= { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"	};
	/**
	 * Tile backgrounds picked by position: tile i uses entry i, so a rearranged word can have at
	 * most 26 letters. All slots of one word share a single entry picked at random.
	 */
	int				bg_tv[]		=
								{
			R.drawable.box_1, R.drawable.box_2,
			R.drawable.box_3, R.drawable.box_4,
			R.drawable.box_5, R.drawable.box_2,
			R.drawable.box_4, R.drawable.box_1,
			R.drawable.box_3, R.drawable.box_5,
			R.drawable.box_1, R.drawable.box_4,
			R.drawable.box_5, R.drawable.box_2,
			R.drawable.box_5, R.drawable.box_1,
			R.drawable.box_4, R.drawable.box_2,
			R.drawable.box_3, R.drawable.box_1,
			R.drawable.box_2, R.drawable.box_5,
			R.drawable.box_4, R.drawable.box_5,
			R.drawable.box_1,
			R.drawable.box_3									}	;

	/**
	 * Refilled on each correct drop with five new stars; older star views stay in their layouts.
	 */
	ImageView		arrStar[]	= new ImageView[5];

	/**
	 * Sound ids for a wrong drop and for a correct drop, passed to playSoundLoud.
	 */
	int				wrongSound[]	= { 12, 13		};
	int				correntSound[]	= { 14, 15, 16, 17};
	/**
	 * Filled in setObjects and read again whenever window focus changes; createAnimation uses the
	 * height to send the balloons off screen.
	 */
	float			screenHeight;
	float			screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missing_letters);
		
		createAd();

		ivImage = (ImageView) findViewById(R.id.missig_letter_ivCartoon);
		context = MissingLetters.this;

		// A new player is made here because onPause, onDrag and the dialog buttons pause or stop
		// mediaPlayerLoud.
		mediaPlayerLoud = new MediaPlayer();
		playSoundLoud(23, context);

		rlBaloons = (RelativeLayout) findViewById(R.id.RLBaloons);
		Typeface tp = Typeface.createFromAsset(getAssets(), "arlrdbd.TTF");
		headerText = (TextView) findViewById(R.id.missig_letter_heading);
		headerText.setTypeface(tp, Typeface.BOLD);

		menu = (ImageView) findViewById(R.id.iv_missig_letter_menu);
		menu.setOnClickListener(this);

		home = (ImageView) findViewById(R.id.iv_missig_letter_home);
		arrHandler = new Handler();

		// One dialog is built here and reused; openDialog only wires its buttons and shows it. It
		// is not cancelable, so the back key cannot close it and a button must be chosen.
		dialog = new Dialog(MissingLetters.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialogHandler = new Handler();
		hideBaloons = new Handler();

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

		home.setOnClickListener(this);

		setObjects();

	}
	Button	btn_next;
	Button	btn_prev;

	/**
	 * Builds the round. It picks a random word, shows its picture, and adds one touchable tile per
	 * letter of its rearranged form and one drop slot per letter of the word, each slot tagged
	 * with the letter it expects. rearrangeWords[pageNo] must contain every letter of the word, or
	 * the word can never be finished.
	 */
	private void setObjects()
	{
		Random r = new Random();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		// Any word of the list, the last one included. guess_Image and rearrangeWords must line up
		// with guess_ImageWords by index.
		pageNo = r.nextInt(guess_ImageWords.length);
		img = guess_Image[pageNo];
		imgName = guess_ImageWords[pageNo];
		ivImage.setBackgroundResource(img);

		liAlphabet = (LinearLayout) findViewById(R.id.rl_alphabets);
		liAlphabet.setGravity(Gravity.CENTER);

		li_ImageName = (LinearLayout) findViewById(R.id.comp_Name);
		// Both rows are emptied before new tiles and slots are added.
		li_ImageName.removeAllViews();

		liAlphabet.removeAllViews();
		alpabet = rearrangeWords[pageNo].toCharArray();

		for (int i = 0; i < alpabet.length; i++)
		{
			Log.d("SetObjects", "ReArrange" + alpabet[i]);

			View view = getLayoutInflater().inflate(R.layout.text_view, null);
			tvAlphabet = (TextView) view.findViewById(R.id.tv_alphabets);
			tvAlphabet.setBackgroundResource(bg_tv[i]);
			tvAlphabet.setText("" + alpabet[i]);
			tvAlphabet.setVisibility(View.VISIBLE);
			liAlphabet.addView(view);
			tvAlphabet.setOnTouchListener(this);
		}
		chName = guess_ImageWords[pageNo].toCharArray();
		// One background for all slots: a 4-letter word gives ranNo in 0 to 3 and so one of
		// bg_tv[0] to bg_tv[3].
		int ranNo = r.nextInt(chName.length);
		for (int i = 0; i < chName.length; i++)
		{

			View view = getLayoutInflater().inflate(R.layout.text_view, null);
			tv = (TextView) view.findViewById(R.id.tv_ImageName);
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundResource(bg_tv[ranNo]);
			// The tag is a Character; onDrag compares its toString with the tile's text, ignoring
			// case.
			tv.setTag(chName[i]);
			tv.setOnDragListener(this);
			// Grows by one per slot, so after this loop it equals the word length, which onDrag
			// compares count against.
			countVowel++;
			li_ImageName.addView(view);

		}

	}

	/**
	 * Starts a drag only on finger down, with the tile itself as local state so onDrag can move
	 * it. Returning false for other actions leaves them unhandled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The clip carries no data; the drop handler reads the tile from the local state
			// instead.
			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder builder = new View.DragShadowBuilder(v);
			v.startDrag(data, builder, v, 0);
			v.setVisibility(View.INVISIBLE);
			// Remembered so the drag-ended case can make the tile visible again.
			tvTemp = (TextView) v;
			return true;
		}
		else
		{
			return false;
		}
	}

	int	correctCount;
	int	wrongCount;
	/**
	 * Posted 5 seconds after a word is finished and again by onResume; onPause removes it.
	 */
	Runnable	runnableDialog	= new Runnable()
								{

									@Override
									public void run()
									{
										openDialog();
									}
								};

	/**
	 * Each open slot listens, so every slot gets the drag events and only the slot under the
	 * finger gets the drop.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
			case DragEvent.ACTION_DRAG_STARTED:
			break;

			case DragEvent.ACTION_DRAG_ENTERED:
			break;

			case DragEvent.ACTION_DRAG_EXITED:

			break;

			case DragEvent.ACTION_DROP:
			// The local state is the tile passed to startDrag in onTouch.
			View vv = (View) event.getLocalState();
			TextView tile = (TextView) vv;
			ViewGroup owner = (ViewGroup) vv.getParent();
			TextView destination = (TextView) v;
			RelativeLayout destinationLayout = (RelativeLayout) destination.getParent();
			if (tile.getText().toString().equalsIgnoreCase(v.getTag().toString()))
			{
				// On a match the tile moves out of its own parent into the slot's RelativeLayout,
				// and the slot's background is cleared and it takes the letter as text.
				owner.removeView(vv);
				destinationLayout.addView(vv);
				vv.setVisibility(View.VISIBLE);
				destination.setBackgroundResource(0);
				destination.setText(tile.getText().toString());
				// A filled slot takes no more drops, so it counts once.
				destination.setOnDragListener(null);
				count++;
				Log.d("onDrag", "Tag" + tile.getText().toString());
				
				int size =  (int) getResources().getDimension(R.dimen.starsize);
				// Five stars are laid out in a zigzag where even indices sit one star lower: with
				// size 40, i from 0 to 4 gives left margins 0, 20, 40, 60, 80 and top margins 40,
				// 0, 40, 0, 40.
				for (int i = 0; i < 5; i++)
				{
					ImageView star = new ImageView(MissingLetters.this);
					arrStar[i] = star;

					star.setImageResource(R.drawable.stars);
					Random r = new Random();
					// nextInt is never negative, so both branches play one of the four correct
					// sounds; a sound is played on each of the five turns.
					correctCount = r.nextInt(correntSound.length);
					if (correctCount < 0)
					{
						correctCount = correctCount * (-1);
						playSoundLoud(correntSound[correctCount], context);
					}
					else
					{
						playSoundLoud(correntSound[correctCount], context);
					}

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
					if(i%2 == 0) params.topMargin = size;
					AnimatorSet set = new AnimatorSet();
					params.leftMargin = size*i/2;
					destinationLayout.addView(star, params);
					// Alpha goes from 1 to 0 and then holds 0 over 1200 ms; the stars are faded
					// out, not removed.
					set.play(ObjectAnimator.ofFloat(star, "alpha", 1, 0, 0));
					set.setDuration(1200).start();

				}
				// Word done: the counters reset for the next word, the balloons float up, and the
				// result dialog opens 5 seconds later; onPause cancels it and onResume posts it again.
				if (count == countVowel)
				{
					count = 0;
					countVowel = 0;
					// The running sound is stopped before the finish sound.
					mediaPlayerLoud.stop();
					playSoundLoud(18, context);
					rlBaloons.setVisibility(View.VISIBLE);
					createAnimation();
					dialogHandler.postDelayed(runnableDialog, 5 * 1000);

					return true;
				}
			}
			else
			{
				// nextInt may be negative, so the remainder is -1, 0 or 1; for example -7 % 2 is
				// -1, which is flipped to index 1, so both wrong sounds can play.
				Random r = new Random();
				int ranNumber = r.nextInt();
				wrongCount = ranNumber % wrongSound.length;

				if (wrongCount < 0)
				{
					wrongCount = wrongCount * (-1);
					Log.d("onDrage", "wrongCount*  " + wrongCount);
					playSoundLoud(wrongSound[wrongCount], context);
				}
				else
				{
					Log.d("onDrage", "wrongCount  " + wrongCount);
					playSoundLoud(wrongSound[wrongCount], context);
				}
			}

			break;

			case DragEvent.ACTION_DRAG_ENDED:
			// Fires on every open slot view for each drag, and makes the dragged tile visible again
			// whether or not it was dropped.
			tvTemp.setVisibility(View.VISIBLE);
			break;

			default:
			break;
		}
		return true;
	}

	

	@Override
	public void onClick(View v)
	{
		// A tapped balloon switches to its second image and hides 2 seconds later; nothing in this
		// class shows it again.
		switch (v.getId())
		{
			case R.id.baloon1:
			baloon1.setBackgroundResource(R.drawable.b1b);
			hideBaloons.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					baloon1.setVisibility(View.INVISIBLE);
				}
			}, 2*1000);
			break;
			
			case R.id.baloon2:
				baloon2.setBackgroundResource(R.drawable.b2b);
				hideBaloons.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						baloon2.setVisibility(View.INVISIBLE);
					}
				}, 2*1000);
				break;
			
			case R.id.baloon3:
				baloon3.setBackgroundResource(R.drawable.b3b);
				hideBaloons.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						baloon3.setVisibility(View.INVISIBLE);
					}
				}, 2*1000);
				break;
			
			case R.id.baloon4:
				baloon4.setBackgroundResource(R.drawable.b4b);
				hideBaloons.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						baloon4.setVisibility(View.INVISIBLE);
					}
				}, 2*1000);
				break;
			
			case R.id.baloon5:
				baloon5.setBackgroundResource(R.drawable.b5b);
				hideBaloons.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						baloon5.setVisibility(View.INVISIBLE);
					}
				}, 2*1000);
				break;
			
			
			// Menu and home both leave through intentCallBack, to the menu and the start screen.
			case R.id.iv_missig_letter_menu:
				intentCallBack(context, Choose_Activity.class);
			break;

			case R.id.iv_missig_letter_home:
				intentCallBack(context, MainActivity.class);
			break;

			default:
			break;
		}
	}

	/**
	 * Wires both dialog buttons each time it runs, then shows the dialog. Each button pauses
	 * Globals.mediaPlayer if it is playing, pauses this screen's player and dismisses, then opens
	 * either the menu or a new MissingLetters, which picks a new random word.
	 */
	private void openDialog()
	{

		Button btnNext = (Button) dialog.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (Globals.mediaPlayer != null && Globals.mediaPlayer.isPlaying())
				{
					Globals.mediaPlayer.pause();
				}
				mediaPlayerLoud.pause();
				dialog.dismiss();
				intentCallForward(MissingLetters.this, Choose_Activity.class);
			}
		});
		Button btnReplay = (Button) dialog.findViewById(R.id.btnReplay);
		btnReplay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (Globals.mediaPlayer != null && Globals.mediaPlayer.isPlaying())
				{
					Globals.mediaPlayer.pause();
				}
				mediaPlayerLoud.pause();
				dialog.dismiss();
				intentCallForward(MissingLetters.this, MissingLetters.class);
			}
		});
		if (dialog != null)
		{
			dialog.show();
		}
	}

	/**
	 * Reads the display size again on each focus change, so createAnimation uses the latest value.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	/**
	 * Moves each balloon up over 10 seconds until its top is one screen height above the screen:
	 * with screenHeight 1920 and a balloon top of 1500, translationY runs from 0 to -3420, leaving
	 * the top at 1500 - 3420 = -1920. If building the animation throws, the exception is caught
	 * and the balloons stay where they are.
	 */
	private void createAnimation()
	{
		AnimatorSet set = new AnimatorSet();
		try
		{
			set.playTogether(	ObjectAnimator.ofFloat(baloon1, "translationY", 0, -screenHeight - baloon1.getTop()),
								ObjectAnimator.ofFloat(baloon2, "translationY", 0, -screenHeight - baloon2.getTop()),
								ObjectAnimator.ofFloat(baloon3, "translationY", 0, -screenHeight - baloon3.getTop()),
								ObjectAnimator.ofFloat(baloon4, "translationY", 0, -screenHeight - baloon4.getTop()),
								ObjectAnimator.ofFloat(baloon5, "translationY", 0, -screenHeight - baloon5.getTop()));
			set.setDuration(10 * 1000).start();

		}
		catch (Exception e)
		{
			
		}
	}

	/**
	 * Back always goes to the menu screen through intentCallBack.
	 */
	@Override
	public void onBackPressed()
	{
		intentCallBack(context, Choose_Activity.class);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// The screen's player is paused before the shared sound state is paused.
		mediaPlayerLoud.pause();
		Globals.onPause();
		onPauseSound();
		// Stops a pending result dialog from opening while the activity is paused; onResume posts
		// it again.
		dialogHandler.removeCallbacks(runnableDialog);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Globals.onResume();
		onResumeSound();
		// A finished word (its counters are back at 0) gets the dialog that a pause cancelled.
		if (countVowel == 0 && !dialog.isShowing())
		{
			dialogHandler.postDelayed(runnableDialog, 5 * 1000);
		}
	}
}

/*
 * Runs the app's start screen, where four image buttons open this app's store page for rating, a
 * share chooser, the game menu or the info page. While the screen is in front, two runnables share
 * one Handler and repost themselves on it: one plays the entries of sound in turn 8 seconds apart,
 * the other pulses the play button every 3 seconds. onCreate starts both, onPause removes both,
 * and onResume restarts them only after a pause, with count keeping the sound position across the
 * break.
 */
package com.dorrevio.playingwithwords;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dorrevio.playingwithwords.helper.Globals;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
	ImageView	iv_rate, iv_share;
	ImageView	learn_to_play;
	int			mediaLength	;

	/**
	 * Sound ids passed in order to playSoundLoud by repeatSound; its length sets how many are
	 * played, here two.
	 */
	int			sound[]		= { 0, 11		};
	Context		context;
	/**
	 * Index of the next entry of sound to play; it only grows, so once it reaches sound.length the
	 * sequence stays finished for the life of this activity, pauses included.
	 */
	int			count		= 0;
	/**
	 * Both runnables post themselves back onto this handler, and onPause removes them from it.
	 */
	Handler		ahandler;
	
	ImageView  iv_info;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		createAd();
		
		context = MainActivity.this;
		
		iv_rate = (ImageView) findViewById(R.id.iv_rate);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		
		iv_rate.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		learn_to_play = (ImageView) findViewById(R.id.learn_to_play);
		learn_to_play.setOnClickListener(this);
		
		iv_info=(ImageView)findViewById(R.id.iv_info);
		iv_info.setOnClickListener(this);

		// The handler must exist before the two run calls below, since each of them posts back
		// onto it.
		ahandler = new Handler();
		// Run directly rather than posted, so the first pulse and the first sound start at once on
		// the main thread.
		StatusChecker.run();
		repeatSound.run();
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_rate:
				rateclick(context);
				break;

			case R.id.iv_share:
				shareclick(context);
				break;

			case R.id.learn_to_play:
				intentCallForward(this, Choose_Activity.class);
				break;
				
			case R.id.iv_info:
				intentCallForward(this, Info_Page.class);
				break;

			default:
				break;
		}
	}

	private void moreApps()
	{
		Uri link = Uri.parse("https://play.google.com/store/search?q=ExampleDevStudio");
		Intent intent = new Intent(Intent.ACTION_VIEW, link);
		startActivity(intent);
	}

	private void shareclick(Context context)
	{
		Intent intent1 = new Intent(Intent.ACTION_SEND);
		intent1.setType("text/plain");
		// The shared text carries a store link built from this app's own package name.
		String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
		String msg1 = "Playing With Words App for kids. " + System.getProperty("line.separator") + "Check this out!" + System.getProperty("line.separator") + link;
		intent1.putExtra(Intent.EXTRA_SUBJECT, "Kids App");
		intent1.putExtra(Intent.EXTRA_TEXT, msg1);
		// createChooser makes the system show its app picker each time rather than going straight
		// to a default share target.
		this.context.startActivity(Intent.createChooser(intent1, "Share Via"));
	}

	public void rateclick(Context context)
	{
		Intent rateintent = new Intent(Intent.ACTION_VIEW);
		// The market scheme is handled only by an installed store app; when none handles it,
		// startActivity throws and the catch below takes the exception.
		Uri link = Uri.parse("market://details?id=" + context.getPackageName());
		rateintent.setData(link);
		try {
			context.startActivity(rateintent);
		} catch (ActivityNotFoundException e) {
			// No app store on the device to take the rating: the tap does nothing.
		}
	}

	/**
	 * Shrinks learn_to_play to 70% of its size over one second, then the listener grows it back to
	 * full size over another second. The end callback arrives a second after start, so the
	 * listener added just after start still receives it.
	 */
	public void zoomButton()
	{
		final AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(learn_to_play, "scaleX", 1f, .7f), ObjectAnimator.ofFloat(learn_to_play, "scaleY", 1f, .7f));
		set.setDuration(1000).start();
		
		set.addListener(new Animator.AnimatorListener()
		{
			
			@Override
			public void onAnimationStart(Animator arg0)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0)
			{
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Animates from .7 back to 1 so the button ends each pulse at its normal size.
				AnimatorSet set = new AnimatorSet();
				set.playTogether(ObjectAnimator.ofFloat(learn_to_play, "scaleX", .7f, 1f), ObjectAnimator.ofFloat(learn_to_play, "scaleY", .7f, 1f));
				set.setDuration(1000).start();
			}
			
			@Override
			public void onAnimationCancel(Animator arg0)
			{
			}
		});

	}
	/**
	 * Plays sound[count], then reposts itself 8 seconds later; with two entries it plays at 0 s
	 * and 8 s, and the third run finds count equal to 2 and neither plays nor reposts, which ends
	 * the chain.
	 */
	Runnable	repeatSound	= new Runnable()
															{

																@Override
																public void run()
																{
																	if (count < sound.length)
																	{
																		playSoundLoud(sound[count], context);
																		count++;
																		ahandler.postDelayed(repeatSound, 8000);
																	}
																}
															};
	/**
	 * Each run starts one zoomButton pulse.
	 */
	Runnable	StatusChecker	= new Runnable()
																{
																	@Override
																	public void run()
																	{
																		zoomButton();
																		// Reposts every 3 seconds until onPause removes it;
																		// each pulse lasts 2 seconds, so a 1-second rest
																		// follows each pulse.
																		ahandler.postDelayed(StatusChecker, 3 * 1000);
																	}
																};

	@Override
	protected void onPause()
	{
		super.onPause();
		Globals.onPause();
		isPause = true;
		// The sound sequence and the pulse are cancelled here; onResume starts them again.
		ahandler.removeCallbacks(repeatSound);
		ahandler.removeCallbacks(StatusChecker);
		mediaPlayerLoud.pause();
	}

	/**
	 * Set on the first onPause and never cleared, so every later onResume restarts both runnables.
	 */
	private boolean	isPause	= false;

	@Override
	protected void onResume()
	{
		super.onResume();
		Globals.onResume();
		onResumeSound();
		if (isPause)
		{
			// Restarts the sound sequence 1 second after a return from pause, at whatever index
			// count had reached, and the pulse at once; on the first resume isPause is false and
			// onCreate has already started both.
			ahandler.postDelayed(repeatSound, 1000);
			StatusChecker.run();
		}
	}
}

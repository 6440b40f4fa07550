/*
 * Shows an animated splash screen and then moves on to MainActivity. The background loops between
 * two images, a tree image drops in from above and then bounces, a text image rises from below,
 * and a typewriter view types a line while a sound plays. The screen size is read in onCreate
 * before the animations that use it, and stored in public static fields. After five seconds a
 * delayed Runnable calls intentCallForward.
 */
package com.dorrevio.playingwithwords;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorrevio.playingwithwords.helper.Typewriter;

public class SplashScreenBranding extends BaseActivity {
	
	private final int SPLASH_DISPLAY_LENGTH = 5000;
	RelativeLayout rlmainbg;
	ImageView ivtree;
	ImageView ivtext;
	public static int screenHeight;
	public static int screenWidth;
	public static MediaPlayer mainMediaPlayerBack;
	
	Context context;
	
	Typewriter twtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activty_splash);
		rlmainbg=(RelativeLayout) findViewById(R.id.rlmainbg);
		ivtree=(ImageView) findViewById(R.id.ivtree);
		ivtext=(ImageView) findViewById(R.id.ivtext);
		animationframe(rlmainbg, SplashScreenBranding.this);

		// Must run before createAnimation and createAnimationtext, whose start offsets depend on
		// screenHeight.
		Display display = getWindow().getWindowManager().getDefaultDisplay();  
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		
		createAnimation(ivtree);
		createAnimationtext(ivtext);
		playSound();
		
		twtext = (Typewriter) findViewById(R.id.twtext);
        // Each character appears 120 ms after the previous one.
        twtext.setCharacterDelay(120);
        twtext.animateText("Learning is a lot of fun.");

		// After five seconds the splash screen moves to MainActivity; intentCallForward also
		// finishes the splash screen, so it is left off the back stack. A splash that back has
		// already closed opens nothing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing())
					intentCallForward(context, MainActivity.class);
			
			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	/**
	 * Drops the tree from one screen height above its place to its place over three seconds, then
	 * starts a two-second bounce just as the drop ends.
	 */
	private void createAnimation(ImageView ivtree) {
		AnimatorSet aSet = new AnimatorSet();
		try {
		
			aSet.playTogether(ObjectAnimator.ofFloat(ivtree, "translationY",
					(-screenHeight - ivtree.getTop()), 0));
			aSet.setDuration(3000).start();
		} catch (Exception e) {
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				YoYo.with(Techniques.Bounce).duration(2000).playOn(SplashScreenBranding.this.ivtree);
			}
		}, 3000);
	}
	/**
	 * Raises the text image from one screen height below its place to its place over two seconds.
	 */
	private void createAnimationtext(ImageView ivtext) {
		AnimatorSet aSet = new AnimatorSet();
		try {
		
			aSet.playTogether(ObjectAnimator.ofFloat(ivtext, "translationY",
					(screenHeight - ivtext.getTop()), 0));
			aSet.setDuration(2000).start();
		} catch (Exception e) {
		}
	}
	/**
	 * Builds a looping two-frame background that alternates every 500 ms between the two images,
	 * starting with bg_p2.
	 */
	public static void animationframe(RelativeLayout layout,Context context){
		
		try{
		AnimationDrawable frameAnimation = new AnimationDrawable();
				frameAnimation.addFrame((BitmapDrawable)context.getResources().getDrawable(R.drawable.bg_p2),500);
				frameAnimation.setOneShot(false);
				layout.setBackgroundDrawable(frameAnimation);
				frameAnimation.addFrame(	(BitmapDrawable)context.getResources().getDrawable(R.drawable.bg_p1),500);
				frameAnimation.setOneShot(false);
				layout.setBackgroundDrawable(frameAnimation);
				
				frameAnimation.start();
			}catch (Exception e) {
			}
	
	}
	
@Override
public void intentCallForward(Context activityA, Class<?> activityC) {
		
		Intent intent = new Intent(activityA, activityC);	
	
		startActivity(intent);
		finish();
		
		
		// Called after startActivity and finish, it replaces the default transition with the
		// slide-left animations.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

}

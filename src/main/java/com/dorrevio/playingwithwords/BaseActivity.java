/*
 * Base activity for the game screens, holding shared word and picture tables, preferences, ads and
 * sound. onCreate drops the title bar, opens the default preferences and starts the ads SDK and
 * analytics, so subclasses must call it before setContentView. Screen changes start the target,
 * finish the current activity and slide the views. One short sound at a time plays through a
 * static player shared by all activities, and the lifecycle methods pause and resume it together
 * with the banner ad. A looping track plays through a separate player kept in Globals.
 */
package com.dorrevio.playingwithwords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorrevio.playingwithwords.helper.Globals;
import com.dorrevio.playingwithwords.helper.MyApplication;

public class BaseActivity extends Activity {
    /**
     * Default shared preferences with one editor, both ready for subclasses once super.onCreate
     * has run.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Static so that a sound started in one screen can be paused or stopped from another;
     * playSoundLoud replaces it on each call.
     */
    static public MediaPlayer mediaPlayerLoud;
    /** Set while onPauseSound holds a loud sound that it paused, so that only that one resumes. */
    static boolean isLoudPaused = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    InterstitialAd interstitialAds;
    AdView adView;

    /**
     * Seven box backgrounds, with no matching table.
     */
    static int[] bg_tv = {R.drawable.box_1, R.drawable.box_2, R.drawable.box_3, R.drawable.box_4, R.drawable.box_5, R.drawable.box_6, R.drawable.box_7};
    /**
     * guess_Image, guess_ImageWords and rearrangeWords each have 21 entries read by the same
     * index; rearrangeWords holds the letters of the word at that index in another order, for
     * example PERILET for REPTILE.
     */
    static int[] guess_Image = {R.drawable.obj_1, R.drawable.obj_2, R.drawable.obj_3, R.drawable.obj_4,
            R.drawable.obj_5, R.drawable.obj_6, R.drawable.obj_7, R.drawable.obj_8, R.drawable.obj_9,
            R.drawable.obj_10, R.drawable.obj_11, R.drawable.obj_12, R.drawable.obj_13, R.drawable.obj_14,
            R.drawable.obj_15, R.drawable.obj_16, R.drawable.obj_17, R.drawable.obj_18, R.drawable.obj_19,
            R.drawable.obj_20, R.drawable.obj_21};
    static String[] guess_ImageWords = {"REPTILE", "BUTTERFLY","BAT","JUG","HAT","RAINBOW","CHAIR","SOCKS","CAMERA","CLOCK","KITE","STRAWBERY","BALOON","UMBERELLA","BICYCLE","GOOGLES","ICECREAM","FLOWER","SHOES","PLANE","BOAT"};
    static String[] rearrangeWords = {"PERILET", "TUFERBTYL","TAB","GJU","AHT","BONRAWI","AHCIR","KOSCS","MARCAE","KCLCO","ETIK","TRASRYBEW","OBLONA","BERUMALEL","CLYCEBI","OGOGSEL","CRICEEMA","ERFLWO","ESOHS","ANPLE","TAOB"};
    /**
     * Twelve rows of four pictures, each row paired by index with the row of four names in
     * obj_Texts.
     */
    static int[][] vowel_Obj = {{R.drawable.obj_vow_1, R.drawable.obj_vow_2, R.drawable.obj_vow_3, R.drawable.obj_vow_4},
            {R.drawable.obj_vow_5, R.drawable.obj_vow_6, R.drawable.obj_vow_7, R.drawable.obj_vow_8}, {R.drawable.obj_vow_9, R.drawable.obj_vow_10, R.drawable.obj_vow_11, R.drawable.obj_vow_12},
            {R.drawable.obj_vow_3, R.drawable.obj_vow_14, R.drawable.obj_vow_15, R.drawable.obj_vow_16}, {R.drawable.obj_vow_17, R.drawable.obj_vow_18, R.drawable.obj_vow_19, R.drawable.obj_vow_20}, {R.drawable.obj_vow_1, R.drawable.obj_vow_3, R.drawable.obj_vow_5, R.drawable.obj_vow_7},
            {R.drawable.obj_vow_9, R.drawable.obj_vow_11, R.drawable.obj_vow_13, R.drawable.obj_vow_15}, {R.drawable.obj_vow_17, R.drawable.obj_vow_19, R.drawable.obj_vow_2, R.drawable.obj_vow_4}, {R.drawable.obj_vow_6, R.drawable.obj_vow_8, R.drawable.obj_vow_10, R.drawable.obj_vow_12},
            {R.drawable.obj_vow_14, R.drawable.obj_vow_16, R.drawable.obj_vow_18, R.drawable.obj_vow_20}, {R.drawable.obj_vow_3, R.drawable.obj_vow_6, R.drawable.obj_vow_9, R.drawable.obj_vow_12}, {R.drawable.obj_vow_15, R.drawable.obj_vow_18, R.drawable.obj_vow_4, R.drawable.obj_vow_8}};
    static String[][] obj_Texts = {{"CAR", "BALL", "COIN",  "ZIP"},
            {"CLOTH", "BELL", "CLOUD", "FAN"}, {"BOOK", "CUP", "EGG", "CAT"}, {"COIN", "BUS", "BED", "BOX"},
            {"HAT", "KITE","BAT","ROSE"}, {"CAR", "COIN", "CLOTH", "CLOUD"}, {"BOOK", "EGG", "ROAD", "BED"},
            {"HAT", "BAT", "BALL",  "ZIP"}, {"BELL", "FAN", "CUP", "CAT"}, {"BUS", "BOX", "KITE", "ROSE"},
            {"COIN", "BELL", "BOOK", "CAT"}, {"BED", "KITE", "ZIP", "FAN"}};
    static String[] vowels = {"A", "E", "I", "O", "U"};
    /**
     * One image per letter (26), with colorBackground giving each letter's box by the same index.
     */
    static int[] arrAlphabets = {R.drawable.alph_1, R.drawable.alph_2, R.drawable.alph_3,
            R.drawable.alph_4, R.drawable.alph_5, R.drawable.alph_6,
            R.drawable.alph_7, R.drawable.alph_8, R.drawable.alph_9,
            R.drawable.alph_10, R.drawable.alph_11, R.drawable.alph_12,
            R.drawable.alph_13, R.drawable.alph_14, R.drawable.alph_15,
            R.drawable.alph_16, R.drawable.alph_17, R.drawable.alph_18,
            R.drawable.alph_19, R.drawable.alph_20, R.drawable.alph_21,
            R.drawable.alph_22, R.drawable.alph_23, R.drawable.alph_24,
            R.drawable.alph_25, R.drawable.alph_26};
    static int[] colorBackground = {R.drawable.box_1, R.drawable.box_2, R.drawable.box_3, R.drawable.box_4, R.drawable.box_5,
            R.drawable.box_1, R.drawable.box_2, R.drawable.box_3, R.drawable.box_4, R.drawable.box_5,
            R.drawable.box_3, R.drawable.box_2, R.drawable.box_5, R.drawable.box_1, R.drawable.box_3, R.drawable.box_4,
            R.drawable.box_2, R.drawable.box_1, R.drawable.box_4, R.drawable.box_3, R.drawable.box_5,
            R.drawable.box_2, R.drawable.box_1, R.drawable.box_4, R.drawable.box_5, R.drawable.box_1};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the subclass sets its layout, or the title bar stays.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.commit();

        MyApplication application = (MyApplication) getApplication();
        MobileAds.initialize(this, getString(R.string.app_id));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * The current activity is finished, so Back does not return to it; the forward pair of
     * animations differs from intentCallBack's only in direction.
     */
    public void intentCallForward(Context context, Class<?> target) {
        startActivity(new Intent(context, target));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void intentCallBack(Context context, Class<?> target) {
        startActivity(new Intent(context, target));
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Needs a layout with R.id.adView already set; otherwise findViewById gives null and loadAd
     * throws. The request is marked as directed at children.
     */
    public void createAd() {
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only creates the interstitial and starts loading it; nothing here shows it. Each call
     * replaces interstitialAds with a new ad.
     */
    public void loadFullAds() {
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        interstitialAds.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Plays the asset whose name is the number followed by .mp3, so 7 opens 7.mp3. Any earlier
     * loud sound is stopped and released first, so only one plays at once.
     */
    public static void playSoundLoud(int resId, Context context) {
        try {
            if (mediaPlayerLoud != null) {
                if (mediaPlayerLoud.isPlaying()) {
                    mediaPlayerLoud.stop();
                }
                mediaPlayerLoud.release();
            }
            mediaPlayerLoud = new MediaPlayer();
            AssetFileDescriptor afd;
            // The int is joined to the text in decimal; there is no lookup in the app's resources.
            afd = context.getAssets().openFd(resId + ".mp3");
            mediaPlayerLoud.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has read its offset and length.
            afd.close();
            mediaPlayerLoud.prepare();
            mediaPlayerLoud.setVolume(1.0f, 1.0f);
            mediaPlayerLoud.start();


        } catch (Exception e) {
            Log.i("IOException playBeep", " " + e);
        }
    }

    /**
     * Loops 1.mp3 at full volume through the shared Globals player. onPause and onResume in this
     * class leave it alone.
     */
    public void playSound() {
        try {
            Globals.mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd;
            afd = getAssets().openFd("1.mp3");
            Globals.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            Globals.mediaPlayer.prepare();
            Globals.mediaPlayer.setLooping(true);
            Globals.mediaPlayer.setVolume(1.0f, 1.0f);
            Globals.mediaPlayer.start();

        } catch (Exception e) {
            Log.e("IOException playBeep ", "" + e);
        }
    }

    /**
     * Only a sound that is playing is paused and flagged, so a sound that had already ended is not
     * restarted later.
     */
    static public void onPauseSound() {
        if (mediaPlayerLoud != null) {
            if (mediaPlayerLoud.isPlaying()) {
                mediaPlayerLoud.pause();
                isLoudPaused = true;
            }
        }
    }

    /**
     * Player and flag are static, so a sound paused in one activity's onPause goes on in whichever
     * activity's onResume comes next. The flag is cleared in every case, so a second resume plays
     * nothing.
     */
    static public void onResumeSound() {
        if (mediaPlayerLoud != null) {
            // A sound that had finished before the pause is not played again.
            if (isLoudPaused && !mediaPlayerLoud.isPlaying()) {
                mediaPlayerLoud.start();
            }
            isLoudPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseSound();
        // adView stays null on screens that never called createAd.
        if (adView!=null){
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeSound();
        if (adView!=null){
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy.
        if (adView!=null){
            adView.destroy();
        }
        super.onDestroy();
    }
}

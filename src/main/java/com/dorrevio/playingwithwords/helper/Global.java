/*
 * Keeps app-wide static flags and a shared MediaPlayer slot, and stores a purchase flag in a
 * private SharedPreferences file whose file name and key are both "isPurchased".
 */
package com.dorrevio.playingwithwords.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

public class Global {

    public static MediaPlayer mediaPlayer;
    public static boolean isPlaying = false;
    public static boolean isMusic = true;
    public static boolean isVisibal = true;
    public static boolean isMute = false;

    public static final String isPurchasedPrefs="isPurchased";
    public static final String isPurchased_KEY="isPurchased";

    /**
     * commit writes synchronously. s must not be null, because putBoolean takes a primitive and
     * unboxing null throws.
     */
    public static void setIsPurchased(Boolean s, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(isPurchasedPrefs, context.MODE_PRIVATE).edit();
        editor.putBoolean(isPurchased_KEY, s);
        Log.e(isPurchased_KEY,";"+s);
        editor.commit();
    }
    public static Boolean getIsPurchased(Context context){

        SharedPreferences prefs = context.getSharedPreferences(isPurchasedPrefs, Context.MODE_PRIVATE);
        // Returns false until setIsPurchased has stored a value.
        Boolean s = prefs.getBoolean(isPurchased_KEY,false);

        Log.e(isPurchased_KEY,";"+s);
        return s;
    }
}

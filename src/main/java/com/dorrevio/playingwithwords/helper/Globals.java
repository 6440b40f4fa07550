/*
 * Pauses and resumes one shared background MediaPlayer for screens such as Vowel_Activity. Both
 * methods do nothing while it is null, and onResume restarts it only when isMusic is true.
 */
package com.dorrevio.playingwithwords.helper;

import android.media.MediaPlayer;

public class Globals {

    public static MediaPlayer mediaPlayer;
    public static boolean isPlaying = false;
    public static boolean isMusic = true;
    public static boolean isVisibal = true;
    public static boolean isMute = false;

    public static void onResume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && isMusic)
            mediaPlayer.start();
    }

    public static void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();

    }

}

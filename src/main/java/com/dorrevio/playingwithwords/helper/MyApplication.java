package com.dorrevio.playingwithwords.helper;

import android.app.Application;

/**
 * The app's Application class, named in the manifest; BaseActivity casts getApplication() to it.
 */
public class MyApplication extends Application {
}

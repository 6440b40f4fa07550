package com.dorrevio.playingwithwords;

import android.os.Bundle;

/**
 * Tells what the app is, above the banner; back returns to MainActivity.
 */
public class Info_Page extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_page);
        createAd();
    }

    @Override
    public void onBackPressed() {
        // Back goes through intentCallBack, which starts home and finishes this screen rather than
        // just finishing it.
        intentCallBack(this, MainActivity.class);
    }
}

// Stand-in for the ad service's banner view. With no ad network here, every load fails: the
// failure reaches the listener on the main thread, after the caller has set it. A paused banner
// holds the result until it resumes, and a destroyed one delivers nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean paused;
    private boolean resultHeld;

    private final Runnable deliverFailure = new Runnable() {
        @Override
        public void run() {
            resultHeld = paused;
            if (!paused && adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        }
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(deliverFailure);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (resultHeld) {
            handler.post(deliverFailure);
        }
    }

    public void destroy() {
        handler.removeCallbacks(deliverFailure);
        adListener = null;
    }
}

/*
 * Types a text one character at a time: animateText resets the view and posts characterAdder,
 * which shows one more character on each run and posts itself again after the delay until the
 * whole text is shown.
 */
package com.dorrevio.playingwithwords.helper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types its text one character at a time, waiting the character delay between
 * characters.
 */
public class Typewriter extends TextView {

    private CharSequence text;
    private int index;
    private long delay = 150;
    private final Handler handler = new Handler();

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The pre-increment adds one character per run: for "abc" at the 150 ms default, "a"
            // shows at 150 ms, "ab" at 300 and "abc" at 450, after which nothing is posted again.
            setText(text.subSequence(0, ++index));
            if (index < text.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public Typewriter(Context context) {
        super(context);
    }

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        this.text = text;
        index = 0;
        setText("");
        // Removing a pending run first keeps an earlier animation's chain from typing alongside
        // the new one.
        handler.removeCallbacks(characterAdder);
        handler.postDelayed(characterAdder, delay);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }
}

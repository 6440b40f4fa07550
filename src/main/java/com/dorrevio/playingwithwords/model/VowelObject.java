/*
 * Pairs an ImageView with a flag for whether that vowel has been collected. The flag starts false
 * with the no-argument constructor and is otherwise set by the caller.
 */
package com.dorrevio.playingwithwords.model;

import android.widget.ImageView;

public class VowelObject {

    public ImageView ivVowel;
    public boolean isCollected=false;

    public VowelObject() {
    }

    public VowelObject(ImageView ivVowel, boolean isCollected) {
        this.ivVowel = ivVowel;
        this.isCollected = isCollected;
    }

    public ImageView getIvVowel() {
        return ivVowel;
    }

    public void setIvVowel(ImageView ivVowel) {
        this.ivVowel = ivVowel;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }
}

package com.dorrevio.playingwithwords.model;

/**
 * A letter alone, or an image resource with its letters; each constructor sets only its own
 * fields, so the rest keep their defaults (0, null, or the null char).
 */
public class Model {

    int img;
    Character[] tochar;
    char alphabet;

    public Model(char alphabet) {
        this.alphabet = alphabet;
    }

    public char getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(char alphabet) {
        this.alphabet = alphabet;
    }

    public Model(int img, Character[] tochar) {
        this.img = img;
        this.tochar = tochar;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    /**
     * Returns the stored array reference itself, so changes made through it affect this model.
     */
    public Character[] getTochar() {
        return tochar;
    }

    public void setTochar(Character[] tochar) {
        this.tochar = tochar;
    }
}

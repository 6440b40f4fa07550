/*
 * Declares an empty helper class with no members.
 */
package com.dorrevio.playingwithwords.helper;

public class Numbers {
}

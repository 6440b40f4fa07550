/*
 * Robolectric tests that play the two word games, Guess_Image and MissingLetters, through their
 * views. The helpers collect the visible letter tiles of a row and send each drag as touch down,
 * drag start on the window, drop on the target and drag end on the window. The tests then check
 * the tiles' text and visibility, the value lastClip() reads from the shared static
 * BaseActivity.mediaPlayerLoud, the balloon overlay, and the dialog that follows a finished word.
 * A run goes in a fixed order: fill every blank, wait with idle() until the dialog is up, then
 * click one of its buttons and check which activity opens.
 */
package com.dorrevio.playingwithwords;

import static com.dorrevio.playingwithwords.Host.BACK;
import static com.dorrevio.playingwithwords.Host.idle;
import static com.dorrevio.playingwithwords.Host.leads;
import static com.dorrevio.playingwithwords.Host.opened;
import static com.dorrevio.playingwithwords.Host.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class WordGamesTest {

    @Before
    public void host() {
        Host.register();
    }

    /** The tiles of one row: the text view of each inflated tile that the game shows. */
    static List<TextView> tiles(View row, int id) {
        List<TextView> tiles = new ArrayList<>();
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById searches the child and its descendants, so a child without this id
            // gives null and is skipped.
            TextView tile = group.getChildAt(i).findViewById(id);
            // Hidden tiles are left out, so a tile the game sets to GONE no longer counts;
            // scrambled(game) relies on this to shrink to empty once every tile is placed.
            if (tile != null && tile.getVisibility() != View.GONE) {
                tiles.add(tile);
            }
        }
        return tiles;
    }

    /**
     * Matches the whole text against the single letter and returns the first match in row order,
     * so with duplicate letters the earlier tile wins.
     */
    static TextView tile(List<TextView> tiles, char letter) {
        for (TextView tile : tiles) {
            if (tile.getText().toString().equals(String.valueOf(letter))) {
                return tile;
            }
        }
        // A missing letter fails the test with that letter in the message rather than returning
        // null.
        throw new AssertionError("no tile " + letter);
    }

    /**
     * As a device does: a finger presses the tile, the drag's start and end reach the whole
     * window, and the drop reaches the target.
     */
    static void drag(View tile, View target) {
        idle(16);
        View window = tile.getRootView();
        tile.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Each event carries the dragged tile as its local state, which is the object
        // getLocalState() hands to a drag listener.
        window.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, tile));
        // Only the target gets the drop, while start and end go to the whole window through its
        // root.
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, tile));
        window.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, tile));
    }

    static DragEvent dragEvent(int action, View tile) {
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(tile).build();
    }

    /** Half a second of frames, each drawn as a device does, which moves a smooth scroll on. */
    static void drawFrames(View view) {
        // Thirty frames of 16 each come to 480, close to the half second the comment names;
        // computeScroll() moves the scroller on, as a draw pass would.
        for (int frame = 0; frame < 30; frame++) {
            idle(16);
            view.computeScroll();
        }
    }

    static char wrongLetter(Object right) {
        // Always differs from the right letter's first character: 'C' gives 'Q', and 'Q' gives
        // 'Z'.
        return right.toString().charAt(0) == 'Q' ? 'Z' : 'Q';
    }

    static List<TextView> blanks(Guess_Image game) {
        List<TextView> blanks = new ArrayList<>();
        for (TextView letter : tiles(game.findViewById(R.id.li_imgName), R.id.tv_ImageName)) {
            // Only tagged letters count as blanks; the tag holds the expected Character, which the
            // tests cast back.
            if (letter.getTag() != null) {
                blanks.add(letter);
            }
        }
        return blanks;
    }

    static int lastClip() throws Exception {
        return Host.of(BaseActivity.mediaPlayerLoud);
    }

    @Test
    public void guessTheWordIsPlayedToItsDialogAndNextOpensMissingLetters() throws Exception {
        Guess_Image game = Robolectric.setupActivity(Guess_Image.class);
        idle(20);
        assertNotNull(game.ivImage.getDrawable());
        List<TextView> keyboard = tiles(game.findViewById(R.id.rl_alphabet), R.id.tv_alphabets);
        assertEquals(26, keyboard.size());
        List<TextView> blanks = blanks(game);
        assertFalse(blanks.isEmpty());
        for (TextView blank : blanks) {
            assertEquals("", blank.getText().toString());
            // The balloons must stay hidden while any blank is still empty.
            assertEquals(View.GONE, game.findViewById(R.id.RLBaloons).getVisibility());
            TextView tile = tile(keyboard, (Character) blank.getTag());
            drag(tile, blank);
            assertEquals(blank.getTag().toString(), blank.getText().toString());
            // A right drop leaves the keyboard tile visible, so one letter can fill several
            // blanks.
            assertEquals(View.VISIBLE, tile.getVisibility());
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.RLBaloons).getVisibility());
        assertEquals(18, lastClip());
        // 5900 plus the later 100 makes 6000 after the last letter: by 5900 the balloons have
        // moved up, but the dialog only shows after the extra 100.
        idle(5900);
        assertTrue("the balloons rise", game.findViewById(R.id.baloon1).getTranslationY() < 0);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnNext).performClick();
        opened(game, MissingLetters.class);
    }

    @Test
    public void aRightLetterFillsItsBlankForGoodAndAWrongOneLeavesItEmpty() throws Exception {
        Guess_Image game = Robolectric.setupActivity(Guess_Image.class);
        List<TextView> keyboard = tiles(game.findViewById(R.id.rl_alphabet), R.id.tv_alphabets);
        TextView blank = blanks(game).get(0);
        ViewGroup cell = (ViewGroup) blank.getParent();
        // Child count of the blank's cell before any drop, the baseline for the star check.
        int views = cell.getChildCount();

        TextView wrong = tile(keyboard, wrongLetter(blank.getTag()));
        drag(wrong, blank);
        assertEquals("", blank.getText().toString());
        assertTrue(List.of(12, 13).contains(lastClip()));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        // A wrong drop adds no views to the cell.
        assertEquals(views, cell.getChildCount());

        drag(tile(keyboard, (Character) blank.getTag()), blank);
        assertEquals(blank.getTag().toString(), blank.getText().toString());
        assertTrue(List.of(14, 15, 16, 17).contains(lastClip()));
        // A right drop adds exactly five children to the cell.
        assertEquals("five stars", views + 5, cell.getChildCount());

        // A second drop on a filled blank must keep its letter and add no entry to played().
        int clips = played().size();
        drag(wrong, blank);
        assertEquals(blank.getTag().toString(), blank.getText().toString());
        assertEquals(clips, played().size());
    }

    @Test
    public void guessTheWordScrollsItsKeyboardPopsBalloonsAndReplays() throws Exception {
        Guess_Image game = Robolectric.setupActivity(Guess_Image.class);
        idle(20);
        HorizontalScrollView keyboard = game.findViewById(R.id.scroll_View);
        // btn_next must scroll the keyboard right, and btn_prev must bring it back to 0 once the
        // frames are drawn.
        game.findViewById(R.id.btn_next).performClick();
        drawFrames(keyboard);
        assertTrue(keyboard.getScrollX() > 0);
        game.findViewById(R.id.btn_prev).performClick();
        drawFrames(keyboard);
        assertEquals(0, keyboard.getScrollX());

        View balloon = game.findViewById(R.id.baloon3);
        balloon.performClick();
        // A click swaps the balloon's background to R.drawable.b3b, and 2000 later the balloon is
        // INVISIBLE.
        assertEquals(R.drawable.b3b, shadowOf(balloon.getBackground()).getCreatedFromResId());
        idle(2000);
        assertEquals(View.INVISIBLE, balloon.getVisibility());

        List<TextView> letters = tiles(game.findViewById(R.id.rl_alphabet), R.id.tv_alphabets);
        for (TextView blank : blanks(game)) {
            drag(tile(letters, (Character) blank.getTag()), blank);
        }
        // 6000 after the last letter is the time the first test needs for the dialog to show.
        idle(6000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReplay).performClick();
        opened(game, Guess_Image.class);
    }

    @Test
    public void guessTheWordLeadsBackAndPausesItsClipsWithTheScreen() {
        ActivityController<Guess_Image> controller = Robolectric.buildActivity(Guess_Image.class).setup();
        // The shared player pauses and starts again with the activity's lifecycle.
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(BaseActivity.mediaPlayerLoud).getState());
        controller.resume();
        assertEquals(State.STARTED, shadowOf(BaseActivity.mediaPlayerLoud).getState());

        // Menu, back and home are each checked from a newly set-up Guess_Image.
        leads(Guess_Image.class, R.id.iv_menu, Choose_Activity.class);
        leads(Guess_Image.class, BACK, Choose_Activity.class);
        leads(Guess_Image.class, R.id.iv_home, MainActivity.class);
    }

    static List<TextView> slots(MissingLetters game) {
        return tiles(game.findViewById(R.id.comp_Name), R.id.tv_ImageName);
    }

    static List<TextView> scrambled(MissingLetters game) {
        return tiles(game.findViewById(R.id.rl_alphabets), R.id.tv_alphabets);
    }

    @Test
    public void missingLettersIsPlayedToItsDialogAndNextOpensTheMenu() throws Exception {
        MissingLetters game = Robolectric.setupActivity(MissingLetters.class);
        assertNotNull(game.ivImage.getBackground());
        List<TextView> slots = slots(game);
        StringBuilder word = new StringBuilder();
        for (TextView slot : slots) {
            word.append(slot.getTag());
        }
        StringBuilder letters = new StringBuilder();
        for (TextView tile : scrambled(game)) {
            letters.append(tile.getText());
        }
        char[] expected = word.toString().toCharArray();
        char[] given = letters.toString().toCharArray();
        java.util.Arrays.sort(expected);
        java.util.Arrays.sort(given);
        // The scrambled tiles must be an anagram of the word in the slots: tags "CAT" and tiles
        // "TAC" both sort to "ACT".
        assertEquals(new String(expected), new String(given));

        for (TextView slot : slots) {
            assertEquals(View.GONE, game.findViewById(R.id.RLBaloons).getVisibility());
            drag(tile(scrambled(game), (Character) slot.getTag()), slot);
            assertEquals(slot.getTag().toString(), slot.getText().toString());
            // Every right drop gives a value from 14 to 18, and the last one gives 18.
            assertTrue(List.of(14, 15, 16, 17, 18).contains(lastClip()));
        }
        // Every placed tile leaves the scrambled row, so none is left at the end.
        assertTrue(scrambled(game).isEmpty());
        assertEquals(View.VISIBLE, game.findViewById(R.id.RLBaloons).getVisibility());
        assertEquals(18, lastClip());
        idle(5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        opened(game, Choose_Activity.class);
    }

    @Test
    public void aWrongTileStaysAvailableAFilledSlotCountsOnceAndReplayStartsANewWord() throws Exception {
        MissingLetters game = Robolectric.setupActivity(MissingLetters.class);
        TextView slot = slots(game).get(0);
        // Keeps the last tile whose letter differs from the first slot's; if none differs, this
        // stays 0 and tile() fails.
        char wrongLetter = 0;
        for (TextView tile : scrambled(game)) {
            if (!tile.getText().toString().equals(slot.getTag().toString())) {
                wrongLetter = tile.getText().charAt(0);
            }
        }
        int available = scrambled(game).size();
        TextView wrong = tile(scrambled(game), wrongLetter);
        drag(wrong, slot);
        assertEquals("", slot.getText().toString());
        assertTrue(List.of(12, 13).contains(lastClip()));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        // A wrong drop neither hides the tile nor takes it out of the row.
        assertEquals(available, scrambled(game).size());

        TextView placed = tile(scrambled(game), (Character) slot.getTag());
        // Drops the same tile once per slot onto one slot, so the count of drops equals the word
        // length, yet the balloons must stay hidden: one filled slot counts once.
        for (int drop = 0; drop < slots(game).size(); drop++) {
            drag(placed, slot);
        }
        assertEquals(slot.getTag().toString(), slot.getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.RLBaloons).getVisibility());

        // Fills the other slots from index 1 on, which finishes the word and brings up the dialog.
        for (TextView each : slots(game).subList(1, slots(game).size())) {
            drag(tile(scrambled(game), (Character) each.getTag()), each);
        }
        idle(5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReplay).performClick();
        opened(game, MissingLetters.class);
    }

    @Test
    public void missingLettersLeadsBackToTheMenuAndHome() {
        // The MissingLetters screen has its own menu and home ids, and each must open the same
        // screens as in Guess_Image.
        leads(MissingLetters.class, R.id.iv_missig_letter_menu, Choose_Activity.class);
        leads(MissingLetters.class, BACK, Choose_Activity.class);
        leads(MissingLetters.class, R.id.iv_missig_letter_home, MainActivity.class);
    }
}

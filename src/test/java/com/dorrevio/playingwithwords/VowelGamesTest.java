/*
 * Robolectric checks of the vowel screens: Vowel_Activity's intro and letter clips, the
 * Spelling_Activity game where vowels are dragged into the blanks of words, and the Catch_Vowel
 * game where a monster is dragged under falling letters. Tests read the games' fields for rows,
 * blanks and counters, run Catch_Vowel's timer tasks by hand after stopVowels, drag with
 * WordGamesTest.drag, and use Host to move the clock, list clips and follow started screens. Each
 * test starts from Host.register.
 */
package com.dorrevio.playingwithwords;

import static com.dorrevio.playingwithwords.Host.BACK;
import static com.dorrevio.playingwithwords.Host.idle;
import static com.dorrevio.playingwithwords.Host.leads;
import static com.dorrevio.playingwithwords.Host.opened;
import static com.dorrevio.playingwithwords.Host.played;
import static com.dorrevio.playingwithwords.WordGamesTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevio.playingwithwords.model.VowelObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VowelGamesTest {

    @Before
    public void host() {
        Host.register();
    }

    @Test
    public void vowelsPlaysItsIntroThenEachVowelThenItsPromptLoop() throws Exception {
        Vowel_Activity vowels = Robolectric.setupActivity(Vowel_Activity.class);
        // Clip 4 is the intro, given on setup.
        assertEquals(List.of(4), played());
        idle(7500);
        // By 7500 ms clips 5 to 9 follow, one for each vowel; the prompt, clip 3, comes by 12000
        // ms and again by 19000.
        assertEquals(List.of(4, 5, 6, 7, 8, 9), played());
        idle(4500);
        assertEquals(List.of(4, 5, 6, 7, 8, 9, 3), played());
        idle(7000);
        assertEquals(List.of(4, 5, 6, 7, 8, 9, 3, 3), played());

        int[] letters = {R.id.a, R.id.e, R.id.i, R.id.o, R.id.u};
        for (int i = 0; i < letters.length; i++) {
            // Tapping vowel i gives clip 5 + i, so a gives 5 and u gives 9, the same clips the
            // intro played.
            vowels.findViewById(letters[i]).performClick();
            assertEquals(5 + i, Host.of(BaseActivity.mediaPlayerLoud));
        }
    }

    @Test
    public void vowelsLeadsToItsGameTheMenuAndHome() {
        leads(Vowel_Activity.class, R.id.btn_p, Spelling_Activity.class);
        leads(Vowel_Activity.class, R.id.ico_menu, Choose_Activity.class);
        // Back from the vowels screen goes to the menu, not home.
        leads(Vowel_Activity.class, BACK, Choose_Activity.class);
        leads(Vowel_Activity.class, R.id.ico_home, MainActivity.class);
    }

    static TextView cell(Spelling_Activity game, int word, int letter) {
        // to_tv holds view ids by word and letter position.
        return game.findViewById(game.to_tv[word][letter]);
    }

    static TextView vowelTile(Spelling_Activity game, Object vowel) {
        int[] tiles = {R.id.tvA, R.id.tvE, R.id.tvI, R.id.tvO, R.id.tvU};
        return game.findViewById(tiles["AEIOU".indexOf(vowel.toString())]);
    }

    static void fillAll(Spelling_Activity game) {
        // The grid is four words of up to five letters; cells past a word's length are skipped as
        // not visible.
        for (int word = 0; word < 4; word++) {
            for (int letter = 0; letter < 5; letter++) {
                TextView cell = cell(game, word, letter);
                // A cell is a blank when its tag holds the vowel it needs; shown letters have an
                // empty tag.
                if (cell.getVisibility() == View.VISIBLE && !cell.getTag().toString().isEmpty()) {
                    TextView tile = vowelTile(game, cell.getTag());
                    drag(tile, cell);
                    // The tile stays visible after a drop, so one tile fills every blank of its
                    // vowel.
                    assertEquals(View.VISIBLE, tile.getVisibility());
                }
            }
        }
    }

    @Test
    public void completeTheWordsShowsOneRowAndIsPlayedToItsDialog() throws Exception {
        // Across all rows each picture must name one word, so a picture reused in two rows cannot
        // carry two spellings.
        Map<Integer, String> names = new HashMap<>();
        for (int row = 0; row < BaseActivity.vowel_Obj.length; row++) {
            for (int word = 0; word < 4; word++) {
                String name = BaseActivity.obj_Texts[row][word];
                String before = names.putIfAbsent(BaseActivity.vowel_Obj[row][word], name);
                assertTrue("one word for each picture: " + before + ", " + name, before == null || before.equals(name));
            }
        }

        ActivityController<Spelling_Activity> controller = Robolectric.buildActivity(Spelling_Activity.class).setup();
        Spelling_Activity game = controller.get();
        // The row on screen is the one numbers1 holds at pageNo.
        int row = game.numbers1.get(game.pageNo);
        for (int word = 0; word < 4; word++) {
            // getCreatedFromResId gives the drawable resource each picture's background was made
            // from.
            assertEquals(BaseActivity.vowel_Obj[row][word], shadowOf(game.imgs[word].getBackground()).getCreatedFromResId());
            String expected = BaseActivity.obj_Texts[row][word];
            StringBuilder shown = new StringBuilder();
            for (int letter = 0; letter < expected.length(); letter++) {
                TextView cell = cell(game, word, letter);
                assertEquals(View.VISIBLE, cell.getVisibility());
                boolean blank = !cell.getTag().toString().isEmpty();
                // Blanks fall exactly on the vowels of the word.
                assertEquals(Spelling_Activity.isVowel(expected.charAt(letter)), blank);
                // Blanks add their tag and other cells their text, so the row spells the word: for
                // a word like CAT, C, the blank's A, then T.
                shown.append(blank ? cell.getTag() : cell.getText());
            }
            assertEquals(expected, shown.toString());
        }
        idle(1000);
        // One second after setup the loud player holds clip 10.
        assertEquals(10, Host.of(BaseActivity.mediaPlayerLoud));

        fillAll(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.RLBaloons).getVisibility());
        // Filling every blank shows the balloons and gives clip 18.
        assertEquals(18, Host.of(BaseActivity.mediaPlayerLoud));
        // Left for a moment before the dialog came: it comes once the screen is back.
        controller.pause();
        idle(6000);
        // Six seconds away bring no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        controller.resume();
        idle(6000);
        // Next in the dialog opens Catch_Vowel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        opened(game, Catch_Vowel.class);
    }

    @Test
    public void aRightVowelFillsItsBlankAWrongOneLeavesItAndReplayStartsAgain() throws Exception {
        Spelling_Activity game = Robolectric.setupActivity(Spelling_Activity.class);
        TextView blank = null;
        // The scan stops at the first blank of the first word and relies on that word having one.
        for (int letter = 0; blank == null; letter++) {
            if (!cell(game, 0, letter).getTag().toString().isEmpty()) {
                blank = cell(game, 0, letter);
            }
        }
        String vowel = blank.getTag().toString();
        // The wrong vowel is A, or E when the blank wants A.
        TextView wrong = vowelTile(game, vowel.equals("A") ? "E" : "A");
        drag(wrong, blank);
        // A wrong drop leaves a space in the blank and gives clip 12 or 13, and the tile stays.
        assertEquals(" ", blank.getText().toString());
        assertTrue(List.of(12, 13).contains(Host.of(BaseActivity.mediaPlayerLoud)));
        assertEquals(View.VISIBLE, wrong.getVisibility());

        drag(vowelTile(game, vowel), blank);
        assertEquals(vowel, blank.getText().toString());
        // A right drop shows the vowel and gives one of clips 14 to 17; the balloons wait until
        // every blank is filled.
        assertTrue(List.of(14, 15, 16, 17).contains(Host.of(BaseActivity.mediaPlayerLoud)));
        assertEquals(View.GONE, game.findViewById(R.id.RLBaloons).getVisibility());

        fillAll(game);
        idle(6000);
        // Replay starts a new Spelling_Activity and finishes this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReplay).performClick();
        opened(game, Spelling_Activity.class);
    }

    @Test
    public void completeTheWordsLeadsToTheMenuHomeAndBackToVowels() {
        leads(Spelling_Activity.class, R.id.ico_menu, Choose_Activity.class);
        leads(Spelling_Activity.class, R.id.ico_home, MainActivity.class);
        leads(Spelling_Activity.class, BACK, Vowel_Activity.class);
    }

    static void move(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A down at x 0 and a move to x drag the view by x, with no up sent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 0, 0));
    }

    /**
     * The five vowel drawables in the counters' order A, E, I, O, U; falling letters carry their
     * drawable as tag.
     */
    static final List<Integer> VOWELS =
            List.of(R.drawable.alph_1, R.drawable.alph_5, R.drawable.alph_9, R.drawable.alph_15, R.drawable.alph_21);

    /** Drops letters, as the drop timer does, until one vowel falls, and lays them out. */
    static VowelObject dropUntilAVowel(Catch_Vowel game) {
        ViewGroup fallArea = game.findViewById(R.id.rlVowel);
        // Each run of the drop task adds exactly one letter to the fall area; the loop ends with
        // the first vowel, the only one the game then tracks.
        while (game.Vowels.isEmpty()) {
            int before = fallArea.getChildCount();
            game.new DropVowelsTimerTask().run();
            assertEquals(before + 1, fallArea.getChildCount());
        }
        int tracked = 0;
        for (int i = 0; i < fallArea.getChildCount(); i++) {
            // Counting children whose tag is a vowel drawable checks that the fall area holds
            // exactly one vowel, the tracked one, and that the other dropped letters were not
            // vowels.
            tracked += VOWELS.contains(fallArea.getChildAt(i).getTag()) ? 1 : 0;
        }
        assertEquals("only vowels are tracked", 1, tracked);
        // A short idle lays out the new letters so getX reads their placed positions.
        idle(20);
        return game.Vowels.get(0);
    }

    static List<String> counts(Catch_Vowel game) {
        // Counter texts in A, E, I, O, U order.
        return List.of(game.tvA.getText().toString(), game.tvE.getText().toString(), game.tvI.getText().toString(),
                game.tvO.getText().toString(), game.tvU.getText().toString());
    }

    @Test
    public void catchTheVowelStartsFromItsPopupAndTheMonsterCatchesAFallingVowel() throws Exception {
        Catch_Vowel game = Robolectric.setupActivity(Catch_Vowel.class);
        idle(20);
        // The start popup is showing once the first frame has run.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Tapping it dismisses it and gives clip 21.
        popup.findViewById(R.id.ivpopup).performClick();
        assertFalse(popup.isShowing());
        assertEquals(21, Host.of(BaseActivity.mediaPlayerLoud));
        idle(300);
        // The monster has moved by 300 ms.
        assertNotEquals(0f, game.ivMonster.getTranslationX());
        // From here the test runs the game's timer tasks itself, one at a time.
        game.stopVowels();

        VowelObject letter = dropUntilAVowel(game);
        int vowel = VOWELS.indexOf(letter.ivVowel.getTag());
        // Dragging to the letter's x plus 10 sets the monster row's left padding to that value: a
        // letter at x 120 gives padding 130.
        move(game.ivMonster, letter.ivVowel.getX() + 10);
        assertEquals((int) letter.ivVowel.getX() + 10, game.rlMonster.getPaddingLeft());
        idle(3500);
        // Halfway, the letter has fallen some way.
        assertTrue(letter.ivVowel.getTranslationY() > 0);
        idle(3500);
        // Two ticks of the check timer, on its own thread, before the UI thread runs again.
        game.countA = game.countE = game.countI = game.countO = game.countU = 5;
        Catch_Vowel.CheckVowelsTimerTask check = game.new CheckVowelsTimerTask();
        Thread timer = new Thread(() -> {
            check.run();
            check.run();
        });
        timer.start();
        // Joining waits for both ticks before idle lets the UI thread run what they posted.
        timer.join();
        idle(20);
        assertTrue(game.Vowels.isEmpty());
        assertEquals(View.GONE, letter.ivVowel.getVisibility());
        // The caught vowel's counter went down once.
        assertEquals("caught once", "4", counts(game).get(vowel));
    }

    @Test
    public void theMonsterStaysOnScreenAndAMissedVowelCountsNothing() throws Exception {
        Catch_Vowel game = Robolectric.setupActivity(Catch_Vowel.class);
        idle(20);
        game.stopVowels();
        move(game.ivMonster, 10_000);
        // The drag is clamped: far right stops at the screen width less the monster's width, far
        // left at 0.
        assertEquals((int) game.screenWidth - game.ivMonster.getWidth(), game.rlMonster.getPaddingLeft());
        move(game.ivMonster, -20_000);
        assertEquals(0, game.rlMonster.getPaddingLeft());

        VowelObject letter = dropUntilAVowel(game);
        List<String> counts = counts(game);
        // The monster stays at the left edge while the letter falls for seven seconds; one check
        // tick then removes it without a catch.
        idle(7000);
        game.new CheckVowelsTimerTask().run();
        assertTrue(game.Vowels.isEmpty());
        assertEquals(View.GONE, letter.ivVowel.getVisibility());
        // No counter changed.
        assertEquals(counts, counts(game));
    }

    static void catchAll(Catch_Vowel game) {
        for (int i = 0; i < 5; i++) {
            for (int left = 5; left > 0; left--) {
                // Five calls for each vowel, the start count this helper relies on for every
                // counter.
                game.setCounter(VOWELS.get(i));
            }
        }
    }

    @Test
    public void countersMarkEachFinishedVowelAndAllFiveOpenTheDialog() throws Exception {
        Catch_Vowel game = Robolectric.setupActivity(Catch_Vowel.class);
        game.stopVowels();
        TextView[] counters = {game.tvA, game.tvE, game.tvI, game.tvO, game.tvU};
        for (int i = 0; i < 5; i++) {
            List<String> others = new ArrayList<>(counts(game));
            // A drawable outside the five vowels changes no counter.
            game.setCounter(R.drawable.alph_2);
            assertEquals(others, counts(game));
            // Each call lowers the counter by one, counting down from whatever it shows.
            for (int left = Integer.parseInt(counters[i].getText().toString()); left > 0; left--) {
                assertEquals(String.valueOf(left), counters[i].getText().toString());
                game.setCounter(VOWELS.get(i));
            }
            // A finished counter loses its number and shows the right drawable.
            assertEquals("", counters[i].getText().toString());
            assertEquals(R.drawable.right_hdpi, shadowOf(counters[i].getBackground()).getCreatedFromResId());
            // The balloons show only once the fifth counter is done.
            assertEquals(i < 4 ? View.GONE : View.VISIBLE, game.findViewById(R.id.RLBaloons).getVisibility());
        }
        // The last catch gives clip 18, and the dialog comes within six seconds.
        assertEquals(18, Host.of(BaseActivity.mediaPlayerLoud));
        idle(6000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnNext).performClick();
        // Next here leads to the menu, where the spelling game's Next led to Catch_Vowel.
        opened(game, Choose_Activity.class);

        game = Robolectric.setupActivity(Catch_Vowel.class);
        game.stopVowels();
        catchAll(game);
        idle(6000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReplay).performClick();
        // Replay starts a new Catch_Vowel.
        opened(game, Catch_Vowel.class);
    }

    @Test
    public void catchTheVowelLeadsToTheMenuHomeAndBackToVowels() {
        leads(Catch_Vowel.class, R.id.ico_menu, Choose_Activity.class);
        leads(Catch_Vowel.class, R.id.ico_home, MainActivity.class);
        // Back leads to the vowels screen.
        leads(Catch_Vowel.class, BACK, Vowel_Activity.class);
    }

    @Test
    public void lettersStopFallingWhileTheScreenIsPausedAndFallAgainOnResume() throws Exception {
        ActivityController<Catch_Vowel> controller = Robolectric.buildActivity(Catch_Vowel.class).setup();
        ViewGroup fallArea = controller.get().findViewById(R.id.rlVowel);
        // Tapping the popup starts the game, which is then paused at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivpopup).performClick();
        controller.pause();
        // The game's timers run on the wall clock.
        Thread.sleep(2500);
        // Idling runs any UI work the timer threads posted.
        idle(20);
        // No letter was dropped while paused.
        assertEquals(0, fallArea.getChildCount());
        controller.resume();
        Thread.sleep(2500);
        idle(20);
        controller.pause();
        // Letters have dropped during the 2.5 resumed seconds.
        assertTrue(fallArea.getChildCount() > 0);
    }
}

/*
 * Tests for the rankings screen, ZRankActivity and its RankView, and for ScoreStore and
 * ScoreLoader used directly. store seeds scores in the rankPrefKey preferences under Rank0, Rank1
 * and so on, and names live under namePrefKey with the same keys. labels reads every TextView text
 * in hierarchy order. clickReset presses the first ImageButtonView, then a button of the
 * confirmation dialog, then runs the main looper so posted work completes.
 */
package app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weltedor.blockoutxd.ZGameActivity;
import com.weltedor.blockoutxd.ZRankActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.widget.ImageButtonView;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void store(int... scores) {
        SharedPreferences.Editor editor = prefs(GameConstants.rankPrefKey).edit();
        // Keys follow argument order: store(900, 500) writes Rank0 = 900 and Rank1 = 500, and
        // every unwritten rank reads as 0 on screen.
        for (int i = 0; i < scores.length; i++) editor.putInt("Rank" + i, scores[i]);
        editor.commit();
    }

    static List<String> labels(RankView view) {
        List<String> texts = new ArrayList<>();
        for (View label : MenuTest.views(view, TextView.class)) texts.add(((TextView) label).getText().toString());
        return texts;
    }

    static RankView rankView(ZRankActivity activity) {
        return (RankView) MenuTest.views(activity.getWindow().getDecorView(), RankView.class).get(0);
    }

    static void clickReset(RankView view, int button) {
        ((ImageButtonView) MenuTest.views(view, ImageButtonView.class).get(0)).performClick();
        // In this dialog the negative button clears and the positive one cancels, as the two reset
        // tests show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Ten milliseconds of looper time lets the toast and the relabelling posted by the click
        // run.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theRankingsListTheTenScoresAndTheButtonsClick() {
        store(900, 500, 20);
        // Sets up SoundPlayer.soundPool so the close button's click sound can be checked on it.
        new SoundPlayer(RuntimeEnvironment.getApplication());
        ZRankActivity activity = Robolectric.setupActivity(ZRankActivity.class);
        RankView view = rankView(activity);
        // All ten ranks are listed as "n : score"; ranks with no stored score show 0.
        assertEquals(List.of("1 : 900", "2 : 500", "3 : 20", "4 : 0", "5 : 0", "6 : 0", "7 : 0", "8 : 0", "9 : 0", "10 : 0"),
                labels(view));
        ((ImageButtonView) MenuTest.views(view, ImageButtonView.class).get(1)).performClick();
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(SoundRes.soundRawG));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetThenOkClearsTheScoresButKeepsTheNames() {
        store(900, 500);
        prefs(GameConstants.namePrefKey).edit().putString("Rank0", "ANN").commit();
        RankView view = rankView(Robolectric.setupActivity(ZRankActivity.class));
        clickReset(view, AlertDialog.BUTTON_NEGATIVE);
        // After a clear the labels switch to the "Top n : 0" form rather than "n : score".
        assertEquals("Cleared all score !", ShadowToast.getTextOfLatestToast());
        assertEquals("Top 1 : 0", labels(view).get(0));
        assertEquals("Top 10 : 0", labels(view).get(9));
        // The score keys are removed rather than set to 0, while the name stored under the same
        // key survives.
        assertFalse(prefs(GameConstants.rankPrefKey).contains("Rank0"));
        assertEquals("ANN", prefs(GameConstants.namePrefKey).getString("Rank0", ""));
    }

    @Test
    public void resetThenCancelKeepsTheScores() {
        store(900, 500);
        RankView view = rankView(Robolectric.setupActivity(ZRankActivity.class));
        clickReset(view, AlertDialog.BUTTON_POSITIVE);
        // Cancelling leaves both the label and the stored value at 900.
        assertEquals("1 : 900", labels(view).get(0));
        assertEquals(900, prefs(GameConstants.rankPrefKey).getInt("Rank0", 0));
    }

    @Test
    public void backFinishesTheRankings() {
        ZRankActivity activity = Robolectric.setupActivity(ZRankActivity.class);
        // DOWN and UP are both sent, as a real key press would deliver them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void insertScorePlacesATieBelowDropsTheTenthAndShiftsTheNames() {
        // Ten full ranks from 1000 down to 100, with names P0 to P9 in the same order.
        store(1000, 900, 800, 700, 600, 500, 400, 300, 200, 100);
        SharedPreferences.Editor names = prefs(GameConstants.namePrefKey).edit();
        for (int i = 0; i < 10; i++) names.putString("Rank" + i, "P" + i);
        names.commit();
        ScoreStore store = new ScoreStore(Robolectric.buildActivity(ZGameActivity.class).get());

        // 900 ties Rank1, so the new score goes below it at index 2 and 100 drops off. Names shift
        // with it: Rank2 gets "", P2 moves to Rank3, P8 to Rank9 and P9 is dropped.
        assertEquals(2, store.insertScore(900));
        assertEquals(List.of(1000, 900, 900, 800, 700, 600, 500, 400, 300, 200), List.of(store.getRank(0), store.scores[1],
                store.scores[2], store.scores[3], store.scores[4], store.scores[5], store.scores[6], store.scores[7],
                store.scores[8], store.scores[9]));
        assertEquals("P1", prefs(GameConstants.namePrefKey).getString("Rank1", null));
        assertEquals("", prefs(GameConstants.namePrefKey).getString("Rank2", null));
        assertEquals("P2", prefs(GameConstants.namePrefKey).getString("Rank3", null));
        assertEquals("P8", prefs(GameConstants.namePrefKey).getString("Rank9", null));

        // 200 now ties the tenth score; a tie goes below, which is past the list, so -1 comes back
        // and the preferences still hold 200 at Rank9.
        assertEquals(-1, store.insertScore(200));
        assertEquals(200, new ScoreLoader(Robolectric.buildActivity(ZRankActivity.class).get()).getRank(9));

        // The index returned by insertScore is the slot whose name setRankName fills.
        store.setRankName(2, "NEW");
        assertEquals("NEW", prefs(GameConstants.namePrefKey).getString("Rank2", null));
    }
}

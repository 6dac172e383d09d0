/*
 * Reads the ten stored high scores, kept under keys "Rank0" to "Rank9" in the rankPrefKey
 * preferences file, into the public scores array.
 */
package app.score;

import android.app.Activity;
import android.content.SharedPreferences;

public class ScoreLoader {

    private Activity activity = null;
    SharedPreferences prefs ;

    public int[] scores = new int[10];

    public ScoreLoader(Activity activity){
        this.activity = activity;
    }

    /**
     * Refreshes all ten entries, with 0 where a key is missing, then returns one of them; a rankNo
     * outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    public int getRank(int rankNo){
        prefs = activity.getSharedPreferences(GameConstants.rankPrefKey, 0);
        scores[0] = prefs.getInt("Rank0", 0);
        scores[1] = prefs.getInt("Rank1", 0);
        scores[2] = prefs.getInt("Rank2", 0);
        scores[3] = prefs.getInt("Rank3", 0);
        scores[4] = prefs.getInt("Rank4", 0);

        scores[5] = prefs.getInt("Rank5", 0);
        scores[6] = prefs.getInt("Rank6", 0);
        scores[7] = prefs.getInt("Rank7", 0);
        scores[8] = prefs.getInt("Rank8", 0);
        scores[9] = prefs.getInt("Rank9", 0);


        return scores[rankNo];
    }
}

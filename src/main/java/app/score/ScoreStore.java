/*
 * Keeps a top-ten table in two preferences files that share the keys "Rank0" to "Rank9": scores
 * under rankPrefKey and player names under namePrefKey, with index 0 the highest. insertScore
 * places a new score in rank order and shifts both lists down together, leaving an empty name at
 * the new slot. setRankName writes a name into one slot. The public scores and names arrays mirror
 * the files after each read.
 */
package app.score;

import android.content.SharedPreferences;

import com.weltedor.blockoutxd.ZGameActivity;

import java.util.ArrayList;

public class ScoreStore {

    private ZGameActivity activity = null;
    SharedPreferences prefs;

    public int[] scores = new int[10];
    /**
     * Scratch lists that insertScore rebuilds on each call; they hold strings, so scores pass
     * through string form before being written back.
     */
    ArrayList scoreStrings = new ArrayList();

    public String[] names = new String[10];
    ArrayList nameStrings = new ArrayList();


    public ScoreStore(ZGameActivity activity){
        this.activity = activity;
    }

    /**
     * Works like ScoreLoader.getRank: it reloads all ten scores with 0 as the default and returns
     * scores[rankNo], which throws for a rankNo outside 0 to 9.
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

    /**
     * Writes name under the key for rankNo in the name file; a rankNo outside 0 to 9 matches no
     * case, so the commit changes nothing.
     */
    public void setRankName(int rankNo , String name){
        prefs = activity.getSharedPreferences(GameConstants.namePrefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        switch (rankNo) {
        case 0:
            editor.putString("Rank0", name);
        break;
        case 1:
            editor.putString("Rank1", name);
        break;
        case 2:
            editor.putString("Rank2", name);
        break;
        case 3:
            editor.putString("Rank3", name);
        break;
        case 4:
            editor.putString("Rank4", name);
        break;
            
        case 5:
            editor.putString("Rank5", name);
        break;
        case 6:
            editor.putString("Rank6", name);
        break;
        case 7:
            editor.putString("Rank7", name);
        break;
        case 8:
            editor.putString("Rank8", name);
        break;
        case 9:
            editor.putString("Rank9", name);
        break;
        }
        editor.commit();
    }
    /**
     * Returns the 0-based rank the score took, or -1 if it did not beat any stored score; on -1
     * both files are rewritten with their current values.
     */
    public int insertScore(int score){
        prefs = activity.getSharedPreferences(GameConstants.rankPrefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();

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

        scoreStrings.clear();
        for(int x = 0; x < 10; x++){
            scoreStrings.add(scores[x] + "");
        }
        int rank = -1;        
        // The first slot whose score is strictly lower wins, so a tie goes below the equal
        // entries. With scores 500, 300, 300 and then zeros, inserting 300 gives rank 3.
        for(int x = 0; x < 10; x++){
            if(score > scores[x]){
                rank = x;
                break;
            }
        }
        // Inserting shifts the later entries down, giving 11 in all; only indices 0 to 9 are
        // written back, so the old tenth score drops off.
        if(rank>=0){
            scoreStrings.add(rank, score + "");
        }

        editor.putInt("Rank0", Integer.parseInt((String)scoreStrings.get(0)));
        editor.putInt("Rank1", Integer.parseInt((String)scoreStrings.get(1)));
        editor.putInt("Rank2", Integer.parseInt((String)scoreStrings.get(2)));
        editor.putInt("Rank3", Integer.parseInt((String)scoreStrings.get(3)));
        editor.putInt("Rank4", Integer.parseInt((String)scoreStrings.get(4)));

        editor.putInt("Rank5", Integer.parseInt((String)scoreStrings.get(5)));
        editor.putInt("Rank6", Integer.parseInt((String)scoreStrings.get(6)));
        editor.putInt("Rank7", Integer.parseInt((String)scoreStrings.get(7)));
        editor.putInt("Rank8", Integer.parseInt((String)scoreStrings.get(8)));
        editor.putInt("Rank9", Integer.parseInt((String)scoreStrings.get(9)));

        editor.commit();

        // The names are shifted the same way, so each name stays beside its score.
        prefs = activity.getSharedPreferences(GameConstants.namePrefKey, 0);
        SharedPreferences.Editor editorName = prefs.edit();

        names[0] = prefs.getString("Rank0", "");
        names[1] = prefs.getString("Rank1", "");
        names[2] = prefs.getString("Rank2", "");
        names[3] = prefs.getString("Rank3", "");
        names[4] = prefs.getString("Rank4", "");

        names[5] = prefs.getString("Rank5", "");
        names[6] = prefs.getString("Rank6", "");
        names[7] = prefs.getString("Rank7", "");
        names[8] = prefs.getString("Rank8", "");
        names[9] = prefs.getString("Rank9", "");

        nameStrings.clear();
        for(int x = 0; x < 10; x++){
            nameStrings.add(names[x] + "");
        }
        if(rank>=0){
            // The new slot gets an empty name, which setRankName with the returned rank can fill.
            nameStrings.add(rank, "");
        }

        editorName.putString("Rank0", (String)nameStrings.get(0));
        editorName.putString("Rank1", (String)nameStrings.get(1));
        editorName.putString("Rank2", (String)nameStrings.get(2));
        editorName.putString("Rank3", (String)nameStrings.get(3));
        editorName.putString("Rank4", (String)nameStrings.get(4));

        editorName.putString("Rank5", (String)nameStrings.get(5));
        editorName.putString("Rank6", (String)nameStrings.get(6));
        editorName.putString("Rank7", (String)nameStrings.get(7));
        editorName.putString("Rank8", (String)nameStrings.get(8));
        editorName.putString("Rank9", (String)nameStrings.get(9));

        editorName.commit();



        // Reloads scores so the public array shows the table as it is now stored.
        getRank(0);
        return rank;
    }
}

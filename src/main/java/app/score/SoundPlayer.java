/*
 * Loads seven sounds into one static SoundPool and plays them by list index. Because the fields
 * are static and shared, the latest constructor call replaces the pool, and release empties it
 * until another SoundPlayer is built.
 */
package app.score;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public class SoundPlayer {
	static Context appContext;
	static ArrayList soundIds;
	static SoundPool soundPool;
	public static int soundClick = 1;
	public static int soundBounce = 2;
	public static int soundBallLost = 3;
	public static int soundBrickBreak = 4;
	public static int soundItemCaught = 5;
	/**
	 * Index 6 reaches the last sound loaded, soundRawD.
	 */
	public static int soundSlot6 = 6;

	@SuppressWarnings("deprecation")
	public SoundPlayer(Context context) {
		appContext = context;
		soundIds = new ArrayList();
		// Up to two streams play at once, on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		
		try {
			// Load order sets the list index that playSound uses. soundClick (index 1) plays
			// soundRawG, and index 0 plays soundRawC.
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawC, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawG, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawF, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawB, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawA, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawE, 1)));
			soundIds.add(Integer.valueOf(soundPool.load(appContext, SoundRes.soundRawD, 1)));
		} catch (Exception e) {
		}

	}

	/**
	 * Plays at full volume with no loop; a null pool, an index outside 0 to 6, or a list cut short
	 * by a failed load is silently ignored.
	 */
	public static void playSound(int num) {
		if (soundPool != null)
			try {
				Integer soundId 
					= (Integer) soundIds.get(num);
				soundPool.play(soundId.intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
			} catch (Exception e) {
			}
	}

	public void release() {
		try {
			soundPool.release();
			// Nulling the pool turns later playSound calls into no-ops.
			soundPool = null;
		} catch (Exception e) {
		}
	}
}

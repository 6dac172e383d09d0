/*
 * Sound resource IDs that SoundPlayer passes to SoundPool.load; its load order, not these names,
 * sets which index plays each sound.
 */
package app.score;

public abstract class SoundRes {
	public static int soundRawA = 0x7f0e0000;
	public static int soundRawB = 0x7f0e0001;
	public static int soundRawC = 0x7f0e0002;
	public static int soundRawD = 0x7f0e0003;
	public static int soundRawE = 0x7f0e0005;
	public static int soundRawF = 0x7f0e0006;
	public static int soundRawG = 0x7f0e0007;

}

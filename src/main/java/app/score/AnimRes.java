package app.score;

/**
 * Resource ids are fixed ints. They must match the built resources, or loading fails.
 */
public abstract class AnimRes {
	//animation
	public static int animSlot1 = 0x7f020011;
	public static int animSlot2 = 0x7f02001d;
	public static int animSlot3 = 0x7f02003b;
	public static int animSlot4 = 0x7f02003c;
	public static int animSlot5 = 0x7f02003f;
	public static int animSlot6 = 0x7f020042;
	public static int animSlot7 = 0x7f020043;
	public static int animSlot8 = 0x7f020045;

}

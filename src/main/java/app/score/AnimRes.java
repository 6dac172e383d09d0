/*
 * Animation resource IDs held as mutable static ints; MenuView and SplashView pass them to
 * AnimationUtils.loadAnimation and overridePendingTransition.
 */
package app.score;

public abstract class AnimRes {
	//animation
	public static int animMenuOut = 0x7f020011;
	public static int animScreenIn = 0x7f02001d;
	public static int animSlot3 = 0x7f02003b;
	public static int animSlot4 = 0x7f02003c;
	public static int animTitle = 0x7f02003f;
	public static int animSplashOut = 0x7f020042;
	public static int animMenuIn = 0x7f020043;
	public static int animLogo = 0x7f020045;

}

/*
 * Holds the app name string resource ID as a mutable static int.
 */
package app.score;

public abstract class StringRes {
	//string
	public static int stringAppName = 0x7f0f001c;

}

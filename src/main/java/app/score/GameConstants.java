/*
 * Global game settings held as mutable statics: preference file names, a 12 by 15 grid, and the
 * 1440 by 2400 design space that views scale to fit the screen.
 */
package app.score;

public abstract class GameConstants {
	/**
	 * When false, MenuView's help button opens WebSActivity whatever the device locale.
	 */
	public static boolean soundEnabled = true;

	//게임 환경 변수.
	public static String optionPrefKey = "com.weltedor.blockoutxd.option";
	public static String rankPrefKey = "com.weltedor.blockoutxd.rank";
	public static String namePrefKey = "com.weltedor.blockoutxd.name";
	public static int gridColumns = 12;
	public static int gridRows = 15;
	public static int designWidth = 1440;
	public static int designHeight = 2400;
	public static int fieldWidth = 1410;
	public static int fieldHeight = 1860;
	public static int boardX = 615;
	public static int boardY = 1710;
	public static int bricksLeft = 9;
	public static int bricksTop = 90;
	public static int brickWidth = 114;
	public static int brickHeight = 60;
	public static int levelStart = 1;
	public static int levelStep = 1;
	public static int levelMax = 2;
	/**
	 * Computed once at class load as 12 * 15 = 180; later changes to gridColumns or gridRows leave
	 * it unchanged.
	 */
	public static int cellCount = gridColumns * gridRows;

}

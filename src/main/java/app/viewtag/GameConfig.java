package app.viewtag;

/**
 * A fixed resource id that must match the built resources.
 */
public abstract class GameConfig {
	//id
	public static int ownerTagId = 0x7f080000;

}

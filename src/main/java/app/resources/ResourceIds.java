/*
 * Holds resource identifiers as public static ints. They are not final, so any code can reassign
 * them at run time.
 */
package app.resources;

public abstract class ResourceIds {

    public static int buttonIconRes = 2131165409;
    public static int backgroundRes = 2131165434;
    public static int titleRes = 2131165436;
    public static int menuRes = 2131165444;
    public static int soundIconRes = 2131165445;
    public static int vibrationIconRes = 2131165447;
    public static int exitIconRes = 2131165449;
    public static int splashRes = 2131165453;

}

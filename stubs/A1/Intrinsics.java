package A1;

/**
 * Stand-in for the null checks of a language runtime, under the short name the callers use.
 */
public class Intrinsics {
    /** A parameter must not be null. */
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** A value must not be null. */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}

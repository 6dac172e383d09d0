package D1;

/**
 * Stand-in for a language runtime's range helpers.
 */
public class RangesKt {
    /** value, or minimum when value is smaller. */
    public static int a(int value, int minimum) {
        return Math.max(value, minimum);
    }
}

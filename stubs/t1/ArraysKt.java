package t1;

import java.util.Arrays;

/**
 * Stand-in for a language runtime's array helpers.
 */
public class ArraysKt {
    /** The array as an iterable. */
    public static Iterable b(Object[] array) {
        return Arrays.asList(array);
    }
}

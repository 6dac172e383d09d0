package s1;

/**
 * Stand-in for a language runtime's pair builder.
 */
public class TuplesKt {
    public static Pair a(Object first, Object second) {
        return new Pair(first, second);
    }
}

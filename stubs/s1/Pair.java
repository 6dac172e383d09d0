package s1;

/**
 * Stand-in for a language runtime's pair of two values.
 */
public final class Pair {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object c() {
        return first;
    }

    public Object d() {
        return second;
    }
}

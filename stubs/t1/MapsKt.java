package t1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import s1.Pair;

/**
 * Stand-in for a language runtime's map helpers.
 */
public class MapsKt {
    /** A hash map capacity that holds size entries without growing. */
    public static int a(int size) {
        return size < 3 ? size + 1 : (int) (size / 0.75f + 1.0f);
    }

    /** The empty map. */
    public static Map d() {
        return Collections.emptyMap();
    }

    /** A map of the pairs, in their order; a later pair replaces an earlier one's value. */
    public static Map g(Iterable pairs) {
        Map map = new LinkedHashMap();
        for (Object item : pairs) {
            Pair pair = (Pair) item;
            map.put(pair.c(), pair.d());
        }
        return map;
    }
}

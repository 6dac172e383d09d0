package t1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import s1.Pair;

/**
 * Stand-in for a language runtime's collection helpers.
 */
public class CollectionsKt {
    /** Pairs of the elements at the same positions, as long as the shorter one lasts. */
    public static List g(Iterable first, Iterable second) {
        List pairs = new ArrayList();
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        while (a.hasNext() && b.hasNext()) {
            pairs.add(new Pair(a.next(), b.next()));
        }
        return pairs;
    }
}

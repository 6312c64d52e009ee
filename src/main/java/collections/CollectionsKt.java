/*
 * List helpers.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class CollectionsKt {

    /** An empty or one-element list becomes the matching immutable list; a longer one is kept. */
    public static List optimizeReadOnlyList(List list) {
        // A one-item list gives a new singleton list, so later changes to the given list do not
        // show in it. A list of two or more items is returned as the same object.
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                return list;
        }
    }
}

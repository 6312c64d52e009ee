/*
 * Holds static helpers over Sequence.
 */
package evmeza.sequence;

import collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends SequenceBase {
    /** Copies all elements of the sequence into a read-only list. */
    public static List toList(Sequence sequence) {
        ArrayList list = new ArrayList<>();
        // Drains the sequence eagerly, so an endless one never returns. Order, duplicates and
        // nulls are kept.
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            list.add(element);
        }
        return CollectionsKt.optimizeReadOnlyList(list);
    }
}

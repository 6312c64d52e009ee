/*
 * Stores a source sequence and an element count, which is checked at construction. Iteration is
 * handed to a DropIterator built from this object.
 */
package evmeza.sequence;

import collections.DropIterator;

import java.util.Iterator;

public final class TakeSequence implements Sequence {
    public final Sequence source;
    public final int count;

    public TakeSequence(final Sequence source, final int count) {
        this.source = source;
        this.count = count;
        // A negative count fails here, e.g. -1 gives "count must be non-negative, but was -1.";
        // zero is accepted.
        if (count < 0) {
            String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public final Iterator iterator() {
        return new DropIterator(this);
    }
}

/*
 * Yields at most a TakeSequence's count items, stopping earlier if the source runs out. Each
 * instance opens a fresh source iterator.
 */
package collections;

import evmeza.sequence.TakeSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the first count items of a TakeSequence's source. */
public final class DropIterator implements Iterator {
    public final Iterator iterator;
    public int left;

    public DropIterator(TakeSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        // next checks only the count: once count items have come out it throws even if the source
        // has more. Before that, an exhausted source throws from its own next.
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }
}

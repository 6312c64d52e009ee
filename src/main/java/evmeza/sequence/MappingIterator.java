/*
 * Pulls each element from the source iterator and passes it through the owner's transform only
 * when next is called. Removal is rejected.
 */
package evmeza.sequence;

import java.util.Iterator;

public final class MappingIterator implements Iterator {
    public final Iterator iterator;
    public final MappingSequence owner;

    public MappingIterator(final MappingSequence owner) {
        this.owner = owner;
        // The source iterator is taken once per MappingIterator, so separate iterators walk the
        // source independently.
        this.iterator = owner.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return owner.transform.invoke(iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

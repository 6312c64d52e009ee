/*
 * A lazy view of a match sequence whose elements pass through a transform during iteration. Each
 * iterator call starts a fresh pass.
 */
package evmeza.sequence;

import function.Function1;

import collections.Transformer;

import evmeza.text.MatchSequence;

import java.util.Iterator;

public final class MappingSequence implements Sequence {
    public final Sequence source;
    public final Function1 transform;

    public MappingSequence(final MatchSequence source, final Transformer transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new MappingIterator(this);
    }
}

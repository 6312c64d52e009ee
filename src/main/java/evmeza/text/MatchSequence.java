/*
 * Holds the input text, start index, limit and next-match function that a MatchIterator is built
 * from. Each iterator call creates a new one; the sequence itself does no searching.
 */
package evmeza.text;

import function.Function2;

import runtime.Intrinsics;

import evmeza.sequence.Sequence;

import java.util.Iterator;

public final class MatchSequence implements Sequence {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final Function2 nextMatch;

    public MatchSequence(CharSequence input, int startIndex, int limit, Function2 nextMatch) {
        // A null input fails here at construction, not later during iteration.
        Intrinsics.checkNotNullParameter(input, "input");
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.nextMatch = nextMatch;
    }

    @Override
    public final Iterator iterator() {
        return new MatchIterator(this);
    }
}

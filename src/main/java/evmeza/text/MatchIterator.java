/*
 * Lazy splitter over a MatchSequence. nextMatch finds each delimiter as an (index, length) Pair,
 * and the text between delimiters comes out as inclusive IntRanges. hasNext computes at most one
 * item ahead and caches it in nextItem; next hands that item out and resets the state. Repeated
 * hasNext calls therefore never skip an item.
 */
package evmeza.text;

import ranges.IntRange;

import tuples.Pair;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the pieces of a MatchSequence's input between delimiter matches, as IntRanges. With a
 * limit above 0, at most limit pieces come out and the last one holds the rest of the input.
 */
public final class MatchIterator implements Iterator {
    public final MatchSequence sequence;
    // -1: not computed yet, 0: done, 1: nextItem is ready
    public int nextState = -1;
    public int currentStartIndex;
    public int nextSearchIndex;
    public IntRange nextItem;
    public int counter;

    public MatchIterator(MatchSequence sequence) {
        this.sequence = sequence;
        // startIndex is clamped to the range 0 to the input length: -3 becomes 0, and 99 on a
        // 5-char input becomes 5.
        this.currentStartIndex = Math.min(Math.max(sequence.startIndex, 0), sequence.input.length());
        this.nextSearchIndex = currentStartIndex;
    }

    private void calcNext() {
        CharSequence input = sequence.input;
        // -1 means the last piece has already been produced.
        if (nextSearchIndex < 0) {
            nextState = 0;
            nextItem = null;
            return;
        }
        Pair match = null;
        // counter counts pieces; once it reaches limit, no more delimiters are sought and the
        // piece runs to the end. With limit 2 on "a,b,c" and ",", this gives 0..0 and then 2..4.
        if (!(sequence.limit > 0 && ++counter >= sequence.limit) && nextSearchIndex <= input.length()) {
            match = (Pair) sequence.nextMatch.invoke(input, nextSearchIndex);
        }
        if (match == null) {
            // The rest of the input. After a trailing delimiter this range is empty: "a," gives
            // 0..0 and then 2..1.
            nextItem = new IntRange(currentStartIndex, input.length() - 1, 1);
            nextSearchIndex = -1;
        } else {
            int index = (Integer) match.first;
            int length = (Integer) match.second;
            nextItem = new IntRange(currentStartIndex, index - 1, 1);
            currentStartIndex = index + length;
            // an empty match moves the search on by one, so it cannot match at the same place again
            nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
        }
        nextState = 1;
    }

    @Override
    public boolean hasNext() {
        if (nextState == -1) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        IntRange result = nextItem;
        nextItem = null;
        nextState = -1;
        return result;
    }
}

/*
 * invoke(text, start) yields the earliest delimiter hit as Pair(index, length). With a char array
 * it defers to StringsKt.indexOfAny and reports length 1. With a string list it walks positions
 * forward and, at each one, tries the delimiters in list order, so the first listed match wins
 * rather than the longest. A single case-sensitive delimiter goes through StringsKt.indexOf
 * instead.
 */
package evmeza.text;

import function.Function2;

import runtime.Intrinsics;
import runtime.Lambda;

import ranges.IntProgression;
import ranges.IntRange;

import tuples.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Finds the next delimiter at or after an index: mode 0 searches for any of a char array,
 * other modes for any of a list of strings. Returns the index and the match length, or null.
 */
public final class MatchFinder extends Lambda implements Function2 {
    /**
     * 0 means delimiters is a char[] and any other value a List of String; a mismatch fails with
     * ClassCastException on invoke.
     */
    public final int mode;
    public final Object delimiters;
    /**
     * Passed to every comparison. When true it also forces the position-by-position scan, even for
     * a single delimiter.
     */
    public final boolean ignoreCase;

    public MatchFinder(final int mode, final Object delimiters, final boolean ignoreCase) {
        super(2);
        this.mode = mode;
        this.delimiters = delimiters;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final Object invoke(Object input, Object start) {
        switch (mode) {
            case 0: {
                final CharSequence receiver = (CharSequence) input;
                // start may be any Number, and intValue truncates it, e.g. 2.9 becomes 2.
                final int currentIndex = ((Number) start).intValue();
                Intrinsics.checkNotNullParameter(receiver, "$this$$receiver");
                int index = StringsKt.indexOfAny(receiver, (char[]) delimiters, currentIndex, ignoreCase);
                // A negative index means no char was found, giving null; e.g. ',' found at 4 gives
                // Pair(4, 1).
                Pair ret = (index < 0) ? null : new Pair(index, 1);
                return ret;
            }
            default: {
                CharSequence receiver = (CharSequence) input;
                int currentIndex = ((Number) start).intValue();
                Intrinsics.checkNotNullParameter(receiver, "$this$$receiver");
                Pair result = null;
                List delimitersList = (List) delimiters;
                Pair found;
                // Each path below sets found and leaves the block, either by break search on a hit
                // or by ending with null.
                search: {
                    // Only exactly one case-sensitive delimiter takes the shortcut. An empty list
                    // lands here too and, with nothing to try, yields null.
                    if (ignoreCase || delimitersList.size() != 1) {
                        // A negative start is clamped to 0.
                        int startIndex = currentIndex < 0 ? 0 : currentIndex;
                        IntProgression indices = new IntRange(startIndex, receiver.length(), 1);
                        int lastIndex = indices.last;
                        // The two loops differ only in the compare call: a String receiver uses
                        // regionMatches, any other CharSequence regionMatchesImpl.
                        if (receiver instanceof String) {
                            if (startIndex <= lastIndex) {
                                while (true) {
                                    String matchingDelimiter = null;
                                    Iterator iterator = delimitersList.iterator();
                                    // List order decides ties at a position: for ["a", "ab"] on
                                    // "abc" from 0, "a" matches first and the result is Pair(0,
                                    // 1).
                                    while (iterator.hasNext()) {
                                        String delimiter = (String) iterator.next();
                                        if (StringsKt.regionMatches(
                                                0,
                                                startIndex,
                                                delimiter.length(),
                                                delimiter,
                                                (String) receiver,
                                                ignoreCase)) {
                                            matchingDelimiter = delimiter;
                                            break;
                                        }
                                    }

                                    if (matchingDelimiter != null) {
                                        found = new Pair(startIndex, matchingDelimiter);
                                        break search;
                                    }

                                    // Checked after trying a position and before the increment, so
                                    // indices.last is tried once and never passed.
                                    if (startIndex == lastIndex) {
                                        break;
                                    }

                                    ++startIndex;
                                }
                            }
                            // Reached only when no position matched, since a hit leaves through
                            // break search.
                            found = null;
                        } else {
                            if (startIndex <= lastIndex) {
                                while (true) {
                                    String matchingDelimiter = null;
                                    Iterator iterator = delimitersList.iterator();
                                    while (iterator.hasNext()) {
                                        String delimiter = (String) iterator.next();
                                        if (StringsKt.regionMatchesImpl(
                                                delimiter,
                                                0,
                                                receiver,
                                                startIndex,
                                                delimiter.length(),
                                                ignoreCase)) {
                                            matchingDelimiter = delimiter;
                                            break;
                                        }
                                    }

                                    if (matchingDelimiter != null) {
                                        found = new Pair(startIndex, matchingDelimiter);
                                        break search;
                                    }

                                    if (startIndex == lastIndex) {
                                        break;
                                    }

                                    ++startIndex;
                                }
                            }
                            found = null;
                        }
                    } else {
                        int size = delimitersList.size();
                        if (size == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (size != 1) {
                            throw new IllegalArgumentException("List has more than one element.");
                        }
                        String delimiter = (String) delimitersList.get(0);
                        // E.g. delimiter "--" in "a--b" from 0 gives 1, so found becomes Pair(1,
                        // "--").
                        int firstIndex = StringsKt.indexOf(receiver, delimiter, currentIndex, false, 4);
                        if (firstIndex >= 0) {
                            found = new Pair(firstIndex, delimiter);
                        } else {
                            found = null;
                        }
                    }
                }

                if (found != null) {
                    // Swaps the matched delimiter for its length, so Pair(1, "--") becomes Pair(1,
                    // 2).
                    result = new Pair(found.first, ((String) found.second).length());
                }
                return result;
            }
        }
    }
}

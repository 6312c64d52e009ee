/*
 * Checks string splitting assembled from parts. A MatchSequence walks the input with a MatchFinder
 * and yields one range per piece, a MappingSequence with a Transformer over the same input turns
 * the ranges into text, and SequencesKt.toList collects them. A first MatchFinder argument of 0
 * takes a char array and 1 a list of strings, and its last argument turns on case-insensitive
 * matching. A limit of 0 leaves the piece count uncapped.
 */
package evmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import collections.Transformer;

import evmeza.sequence.MappingSequence;
import evmeza.sequence.Sequence;
import evmeza.sequence.SequenceWrapper;
import evmeza.sequence.SequencesKt;
import evmeza.sequence.TakeSequence;
import evmeza.text.MatchFinder;
import evmeza.text.MatchSequence;
import evmeza.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SplitTest {

    private static MatchSequence pieces(CharSequence input, int limit, MatchFinder finder) {
        return new MatchSequence(input, 0, limit, finder);
    }

    private static List split(CharSequence input, int limit, MatchFinder finder) {
        return SequencesKt.toList(new MappingSequence(pieces(input, limit, finder), new Transformer(input)));
    }

    private static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    @Test
    public void splitsAtCharsAndAtStrings() {
        // Each delimiter char splits, and the semicolon right after a comma leaves an empty piece
        // between them.
        assertEquals(list("a", "b", "", "c"), split("a,b;,c", 0, new MatchFinder(0, new char[] {',', ';'}, false)));
        // A string delimiter is removed whole, so no space is left on b or c.
        assertEquals(list("a", "b", "c"), split("a, b, c", 0, new MatchFinder(1, list(", "), false)));
        assertEquals(list("a", "b", "c"), split("a--b==c", 0, new MatchFinder(1, list("--", "=="), false)));
    }

    @Test
    public void theLimitCapsThePiecesAndTheLastHoldsTheRest() {
        // With limit 2 the split stops after the first comma, and the second piece keeps the rest.
        assertEquals(list("a", "b,c,d"), split("a,b,c,d", 2, new MatchFinder(0, new char[] {','}, false)));
        assertEquals(list("a,b"), split("a,b", 1, new MatchFinder(1, list(","), false)));
    }

    @Test
    public void anEmptyOrZeroLengthDelimiter() {
        // With no delimiters nothing matches, and the whole input is one piece.
        assertEquals(list("abc"), split("abc", 0, new MatchFinder(0, new char[0], false)));
        // An empty delimiter matches at every index including both ends, so abc gives five pieces,
        // with empty ones first and last.
        assertEquals(list("", "a", "b", "c", ""), split("abc", 0, new MatchFinder(1, list(""), false)));
        // Empty input still gives one empty piece, not an empty list.
        assertEquals(list(""), split("", 0, new MatchFinder(1, list(","), false)));
    }

    @Test
    public void theFirstDelimiterInListOrderWins() {
        // At index 1 both delimiters match; a comes first in the list and wins, so only one char
        // is cut and bc remains.
        assertEquals(list("x", "bc"), split("xabc", 0, new MatchFinder(1, list("a", "ab"), false)));
        // With ab listed first, two chars are cut and only c remains.
        assertEquals(list("x", "c"), split("xabc", 0, new MatchFinder(1, list("ab", "a"), false)));
    }

    @Test
    public void caseIsIgnoredOnlyWhenAsked() {
        assertEquals(list("axb", "c"), split("axbXc", 0, new MatchFinder(0, new char[] {'X'}, false)));
        // The lower-case x in the input matches X only when the last argument is true.
        assertEquals(list("a", "b", "c"), split("axbXc", 0, new MatchFinder(0, new char[] {'X'}, true)));
        assertEquals(list("a", "b"), split("aANDb", 0, new MatchFinder(1, list("and"), true)));
        assertEquals(list("aANDb"), split("aANDb", 0, new MatchFinder(1, list("and"), false)));
        // a CharSequence that is not a String takes the other comparison
        assertEquals(list("a", "b"), split(new StringBuilder("aANDb"), 0, new MatchFinder(1, list("and"), true)));
    }

    @Test
    public void indicesOutOfRange() {
        // A region that runs past the end of abc gives false rather than throwing, and so does a
        // negative offset.
        assertFalse(StringsKt.regionMatchesImpl("abc", 2, "bc", 0, 2, false));
        assertFalse(StringsKt.regionMatchesImpl("abc", -1, "bc", 0, 2, false));
        assertTrue(StringsKt.regionMatchesImpl("abc", 1, "BC", 0, 2, true));
        // A negative start is treated as 0, and a start past the end finds nothing and gives -1.
        assertEquals(1, StringsKt.indexOfAny("ab", new char[] {'b'}, -5, false));
        assertEquals(-1, StringsKt.indexOfAny("ab", new char[] {'a'}, 5, false));
        // a start past the end leaves one empty piece
        List<Object> ranges = new ArrayList<>();
        new MatchSequence("abc", 9, 0, new MatchFinder(0, new char[] {','}, false)).iterator().forEachRemaining(ranges::add);
        assertEquals(1, ranges.size());
        // A null input fails when the sequence is constructed, not at the first iteration.
        assertThrows(NullPointerException.class, () -> new MatchSequence(null, 0, 0, null));
    }

    @Test
    public void takeKeepsTheFirstItemsAndRefusesANegativeCount() {
        Sequence letters = new MappingSequence(pieces("a,b,c", 0, new MatchFinder(0, new char[] {','}, false)), new Transformer("a,b,c"));
        assertEquals(list("a", "b"), SequencesKt.toList(new TakeSequence(letters, 2)));
        assertEquals(Collections.emptyList(), SequencesKt.toList(new TakeSequence(letters, 0)));
        // A count above the number of items gives every item.
        assertEquals(list("a", "b", "c"), SequencesKt.toList(new TakeSequence(letters, 7)));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new TakeSequence(letters, -1));
        assertEquals("count must be non-negative, but was -1.", e.getMessage());
    }

    @Test
    public void theWrapperIteratesASequenceOrAList() {
        Sequence letters = new MappingSequence(pieces("a,b", 0, new MatchFinder(0, new char[] {','}, false)), new Transformer("a,b"));
        List<Object> seen = new ArrayList<>();
        // A first argument of 0 wraps a Sequence and 1 wraps a list; both feed the same consumer
        // in order.
        new SequenceWrapper(0, letters).forEach(seen::add);
        new SequenceWrapper(1, list("c")).forEach(seen::add);
        assertEquals(list("a", "b", "c"), seen);
        // A mismatched argument is not caught at construction; it fails with a ClassCastException
        // once iteration starts.
        assertThrows(ClassCastException.class, () -> new SequenceWrapper(1, letters).iterator());
    }
}

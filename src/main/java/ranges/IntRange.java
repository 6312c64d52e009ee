/*
 * An IntProgression that keeps its step as given; MatchIterator passes 1.
 */
package ranges;

/** The ints from first to last, both included; empty when last is below first. */
public final class IntRange extends IntProgression {

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}

/*
 * Stores first, last and step without checking them, so any combination is accepted.
 */
package ranges;

/** The ints from first to last (both included) in steps of step. */
public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}

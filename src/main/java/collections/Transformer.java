/*
 * Function1 that turns an IntRange into the matching slice of input.
 */
package collections;

import function.Function1;

import ranges.IntRange;

/** Maps an IntRange of input to the text of input in that range. */
public final class Transformer implements Function1 {
    public final CharSequence input;

    public Transformer(CharSequence input) {
        this.input = input;
    }

    @Override
    public Object invoke(Object range) {
        IntRange r = (IntRange) range;
        // last is inclusive, hence the +1: range 2..4 gives subSequence(2, 5), and an empty range
        // such as 3..2 gives "".
        return input.subSequence(r.first, r.last + 1).toString();
    }
}

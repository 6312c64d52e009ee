package evmeza.sequence;

import java.util.Iterator;
import java.util.List;

/** Iterable over either a Sequence (kind 0) or a List (any other kind). */
public final class SequenceWrapper implements Iterable {
    public final Object source;
    public final int kind;

    public SequenceWrapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Any kind other than 0 is cast to List, so a mismatched source fails here, not in the
        // constructor.
        switch (kind) {
            case 0:
                return ((Sequence) source).iterator();
            default:
                return ((List) source).iterator();
        }
    }
}

/*
 * Interface for lazy sequences, such as the TakeSequence that DropIterator reads.
 */
package evmeza.sequence;

import java.util.Iterator;

/** A lazily evaluated series of values; each iterator() starts a new pass. */
public interface Sequence {
    Iterator iterator();
}

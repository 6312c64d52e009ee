/*
 * An empty abstract subclass of SequenceUtils, which SequencesKt extends.
 */
package evmeza.sequence;

import base.SequenceUtils;

public abstract class SequenceBase extends SequenceUtils {
}

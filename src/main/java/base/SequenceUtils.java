package base;

/** Common base of the sequence helpers. */
public abstract class SequenceUtils {
}

/*
 * Runtime null checks on arguments.
 */
package runtime;

public final class Intrinsics {

    /** Throws NullPointerException, naming the parameter, when value is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // For example, checkNotNullParameter(null, "name") reports the message ending
            // "parameter name".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}

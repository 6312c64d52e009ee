/*
 * Base class recording how many arguments a function object takes; arity is fixed at construction.
 */
package runtime;

/** Base of the function objects; arity is the number of arguments they take. */
public abstract class Lambda {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}

/*
 * Holds extra values by key in a LinkedHashMap, so keys iterate in insertion order.
 */
package evmeza.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra values handed to a view model factory, by key. */
public abstract class CreationExtras {
    public final Map mMap = new LinkedHashMap();
}

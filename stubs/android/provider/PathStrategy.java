// Stand-in for AndroidX core's FileProvider path strategy (an AAR): the provider's authority and
// its roots (name to File).
package provider;

import java.util.Map;

/**
 * A plain holder without getUriForFile or getFileForUri, unlike FileProvider's PathStrategy
 * interface.
 */
public class PathStrategy {
    public final String authority;
    public final Map roots;

    public PathStrategy(String authority, Map roots) {
        this.authority = authority;
        this.roots = roots;
    }
}

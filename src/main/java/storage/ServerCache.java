/*
 * Wraps the server list as one object with a servers array, so Gson can read and write it.
 */
package storage;

import java.util.List;

/**
 * The server list kept for offline use; its items are CachedServer.
 */
public class ServerCache {
    public List<CachedServer> servers;

    public ServerCache(List<CachedServer> servers) {
        this.servers = servers;
    }
}

/*
 * Data for one server: domain, port and location text, an image URL, a load text and an int pay
 * type. Gson reads and writes it by field name.
 */
package storage;

/**
 * One server of the cached server list, stored as JSON under "CacheServerInfoListSP".
 */
public class CachedServer {
    public String imgUrl;
    public String serverDomain;
    public String serverLocation;
    public String serverLoad;
    public int payType;
    public String serverPort;

    /**
     * The argument order differs from the field order: domain, location, image URL, port, pay
     * type, load.
     */
    public CachedServer(String serverDomain, String serverLocation, String imgUrl, String serverPort, int payType, String serverLoad) {
        this.serverDomain = serverDomain;
        this.serverLocation = serverLocation;
        this.imgUrl = imgUrl;
        this.serverPort = serverPort;
        this.payType = payType;
        this.serverLoad = serverLoad;
    }
}

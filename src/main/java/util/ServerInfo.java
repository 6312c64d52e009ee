/*
 * A plain mutable record; port and load are held as strings, not numbers.
 */
package util;

/**
 * The server shown on the home screen, as stored under "init_server".
 */
public class ServerInfo {
    public String imageUrl;
    public String location;
    public String domain;
    public String port;
    public String load;
    public int type;
}

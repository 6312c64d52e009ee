/*
 * Mutable record for one server entry: an id, image URL, location, domain, port, load text and an
 * int pay type. It is filled by the seven-argument constructor or by the setters, and no value is
 * checked.
 */
package com.example.evmeza.vo;

public class ListServerItem {

    /**
     * Unlike the other fields, this one is public and boxed, so it can hold null and can be read
     * without the getter.
     */
    public Integer serverId;
    private String imgUrl;
    private String serverLocation;
    private String serverDomain;
    private int serverPort;
    private String serverLoad;
    private int payType;

    /**
     * Stores each argument as given, so a null id or string is kept unchanged.
     */
    public ListServerItem(Integer serverId, String imgUrl, String serverLocation, String serverDomain, int serverPort, String serverLoad, int payType)
    {
        this.serverId = serverId;
        this.imgUrl = imgUrl;
        this.serverLocation = serverLocation;
        this.serverDomain = serverDomain;
        this.serverPort = serverPort;
        this.serverLoad = serverLoad;
        this.payType = payType;
    }
    /**
     * Leaves the id and all strings null and the port and pay type at zero until the setters run.
     */
    public ListServerItem()
    {

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPayType() {
        return payType;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getServerLoad() {
        return serverLoad;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    /**
     * A plain int, so an entry that was never filled reports port 0.
     */
    public int getServerPort() {
        return serverPort;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setServerLoad(String serverLoad) {
        this.serverLoad = serverLoad;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}

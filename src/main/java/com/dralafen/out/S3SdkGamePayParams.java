/*
 * Mutable holder for one payment order, filled through setters. Only the product name, price and
 * extension can be read back, and toString renders every field on one line.
 */
package com.dralafen.out;

/** The game's pay order; price is in fen. */
public class S3SdkGamePayParams {

    private String gameOrderId;
    private String productName;
    /**
     * The price is a whole number of fen, so 6.00 yuan is stored as 600. An int stops at
     * 2147483647 fen.
     */
    private int price;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String vip;
    /**
     * This is a free-form extra string. Unlike the server and role fields it has a getter, so it
     * can be read back after it is set.
     */
    private String extension;

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // The string is built by plain concatenation, so an unset String field prints as null and
        // an unset price prints as 0. Values sit in single quotes without escaping, so a quote
        // inside a value is printed as is.
        return "S3SdkGamePayParams{gameOrderId='" + gameOrderId + "', productName='" + productName
                + "', price=" + price + ", serverName='" + serverName + "', serverId='" + serverId
                + "', roleName='" + roleName + "', roleId='" + roleId + "', roleLevel='" + roleLevel
                + "', vip='" + vip + "', extension='" + extension + "'}";
    }
}

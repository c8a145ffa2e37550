/*
 * Mutable holder for one role report: a dataType code plus server, role, level, balance, vip and
 * party strings. Every field except dataType and partyName has a getter, and toString renders all
 * of them.
 */
package com.dralafen.out;

/** The game's role report; dataType 0 = role created, 1 = level up. */
public class S3SdkGameRoleParams {

    /**
     * An int defaults to 0, so a report whose type is never set reads as role created.
     */
    private int dataType;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    /**
     * Level, balance and vip are Strings rather than numbers, so a level of 12 is set as "12".
     */
    private String roleLevel;
    private String balance;
    private String vip;
    /**
     * partyName has no getter and is read only by toString.
     */
    private String partyName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        // Concatenation prints null for any unset string, and quotes inside values are not
        // escaped.
        return "S3SdkGameRoleParams{dataType=" + dataType + ", serverName='" + serverName
                + "', serverId='" + serverId + "', roleName='" + roleName + "', roleId='" + roleId
                + "', roleLevel='" + roleLevel + "', balance='" + balance + "', vip='" + vip
                + "', partyName='" + partyName + "'}";
    }
}

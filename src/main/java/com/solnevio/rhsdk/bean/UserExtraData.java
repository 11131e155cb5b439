/*
 * Mutable role report in which every field but dataType is a string, unlike the YH UserExtraData
 * where serverID and moneyNum are ints. Several fields have setters only, so toString is the one
 * place where all ten appear together.
 */
package com.solnevio.rhsdk.bean;

/**
 * A role report from the game; dataType tells which event it is.
 */
public class UserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleGameName;
    private String gameName;
    /**
     * A string, so a value like "6.5" is kept as written.
     */
    private String moneyNum;
    private String roleVIP;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    @Override
    public String toString() {
        // One key=value pair per line, ten lines in all; unset fields print as null, so an unset
        // roleVIP ends the text with roleVIP=null.
        return "dataType=" + dataType + "\nserverID=" + serverID + "\nserverName=" + serverName
                + "\nroleID=" + roleID + "\nroleName=" + roleName + "\nroleLevel=" + roleLevel
                + "\nroleGameName=" + roleGameName + "\ngameName=" + gameName
                + "\nmoneyNum=" + moneyNum + "\nroleVIP=" + roleVIP;
    }
}

/*
 * Mutable bag of purchase data with setters for every field but getters for only some, and no
 * checks. Unlike YHPayParams it has no buyNum, coinNum or extension, and adds channelOrder and
 * cpOrderID.
 */
package com.solnevio.rhsdk.bean;

import org.json.JSONObject;

/**
 * One purchase: the product, the role that buys it and the order numbers.
 */
public class PayParams {
    private String orderID;
    /**
     * Stored by reference, so later changes the caller makes to this JSONObject show here.
     */
    private JSONObject channelOrder;
    /**
     * An int, like the price in YHPayParams.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * An int here, while the RH UserExtraData keeps roleLevel as a string.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * A separate field from orderID; setting one leaves the other unchanged.
     */
    private String cpOrderID;
    private String vip;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setChannelOrder(JSONObject channelOrder) {
        this.channelOrder = channelOrder;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}

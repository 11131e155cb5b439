/*
 * Mutable purchase record that EvvaVioOrderUtils reads to ask for an order, and that YHSDK.pay
 * stamps with the order id before the pay plugin gets it.
 */
package com.evvavio.sdk;

/**
 * One purchase as the channel asks for it; the order id comes from the YH order server.
 */
public class YHPayParams {
	/**
	 * Null until YHSDK.pay sets it; the pay plugin receives this same object with the id already
	 * filled.
	 */
	private String orderID;
	/**
	 * Sent to the order server as buyNum but left out of the sign.
	 */
	private int buyNum;
	private int coinNum;
	/**
	 * Sent as price and also part of the order sign, so a change here changes the sign;
	 * getYHOrderAmount returns this same value.
	 */
	private int price;
	private String extension;
	/**
	 * Sent as productID; the field name and the form key differ in case.
	 */
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	/**
	 * An int here, unlike the string roleLevel in UserExtraData.
	 */
	private int roleLevel;
	/**
	 * A string here, unlike the int serverID in UserExtraData; it goes to the order server as
	 * serverID.
	 */
	private String serverId;
	private String serverName;
	private String vip;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getProductId() {
		return productId;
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

	public String getProductDesc() {
		return productDesc;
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

	public int getRoleLevel() {
		return roleLevel;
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

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/** The amount the order is for: the price. */
	public int getYHOrderAmount() {
		// Reads the same field as getPrice, so the two never disagree; a price of 600 gives 600
		// from both.
		return price;
	}

	/**
	 * Reads the same field as getProductName.
	 */
	public String getYHProductName() {
		return productName;
	}
}

/*
 * Builds a ProductInfo from a JSON payload. The outer parse reads the top-level object and passes
 * its "roleinfo" and "iteminfo" sub-objects to the nested parse methods. Those methods copy each
 * fixed lowercase key into the matching public field. Every key is required: a missing key or a
 * value of the wrong kind throws JSONException to the caller, and no defaults are filled in.
 */
package com.veltevio.jni.usersystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements UserSystemConfig
{
	public static class RoleInfo
	{
		public String	userID;
		public String	roleID;
		public String	roleName;
		public int		roleLevel;
		public String	serverID;
		public String	zoneName;
		public int		zoneID;
		public String	unitServerID;
		public String	token;
		public String	createTime;
		public int		balance;
		public String	partyName;
		public int		vipLevel;
		public int		sex;
		public int		camp;
		public int		career;

		public static RoleInfo parse(String jsonString)
			throws JSONException
		{
			// Wraps the text in a JSONObject and delegates to the object overload, so malformed
			// JSON fails here with the same JSONException.
			return RoleInfo.parse(new JSONObject(jsonString));
		}

		public static RoleInfo parse(JSONObject json)
			throws JSONException
		{
			// Keys are read one by one, so the first missing or non-numeric key aborts parsing and
			// no partly filled RoleInfo is returned.
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.userID = json.getString("userid");
			roleInfo.roleID = json.getString("roleid");
			roleInfo.roleName = json.getString("rolename");
			roleInfo.roleLevel = json.getInt("rolelevel");
			roleInfo.serverID = json.getString("serverid");
			roleInfo.zoneName = json.getString("zonename");
			roleInfo.zoneID = json.getInt("zoneid");
			roleInfo.unitServerID = json.getString("unitserverid");
			// The field name differs from its key: token is read from "tokenkey", not "token".
			roleInfo.token = json.getString("tokenkey");
			roleInfo.createTime = json.getString("createtime");
			roleInfo.balance = json.getInt("balance");
			roleInfo.partyName = json.getString("partyname");
			roleInfo.vipLevel = json.getInt("viplevel");
			roleInfo.sex = json.getInt("sex");
			roleInfo.camp = json.getInt("camp");
			roleInfo.career = json.getInt("career");
			return roleInfo;
		}
	}

	public static class ItemInfo
	{
		public String	productID;
		public String	productName;
		public String	description;
		public String	orderID;
		public int		amount;
		public int		gold;
		public String	notifyURL;
		public String	notifyParams;
		public String	moneyName;

		public static ItemInfo parse(String jsonString)
			throws JSONException
		{
			return ItemInfo.parse(new JSONObject(jsonString));
		}

		/**
		 * Same pattern as RoleInfo.parse. All nine keys must be present, and amount and gold must
		 * be readable as ints.
		 */
		public static ItemInfo parse(JSONObject json)
			throws JSONException
		{
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.productID = json.getString("productid");
			itemInfo.productName = json.getString("productname");
			itemInfo.description = json.getString("description");
			itemInfo.orderID = json.getString("orderid");
			itemInfo.amount = json.getInt("amount");
			itemInfo.gold = json.getInt("gold");
			itemInfo.notifyURL = json.getString("notifyurl");
			itemInfo.notifyParams = json.getString("notifyparams");
			itemInfo.moneyName = json.getString("moneyname");
			return itemInfo;
		}
	}

	public RoleInfo	roleInfo;
	public ItemInfo	itemInfo;
	/**
	 * parse never sets this field. The notify URL that parse reads lands in itemInfo.notifyURL
	 * instead.
	 */
	public String	notifyURL;

	public static ProductInfo parse(String jsonString)
		throws JSONException
	{
		ProductInfo info = new ProductInfo();

		JSONObject json = new JSONObject(jsonString);
		// getJSONObject throws when "roleinfo" is absent or is not an object. The same holds for
		// "iteminfo" on the next line.
		info.roleInfo = RoleInfo.parse(json.getJSONObject("roleinfo"));
		info.itemInfo = ItemInfo.parse(json.getJSONObject("iteminfo"));
		return info;
	}

}

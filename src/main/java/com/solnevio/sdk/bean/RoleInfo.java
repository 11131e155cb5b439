/*
 * Holds role data for uploadPlayInfo: name, level, server and money, set once in the constructor
 * with no setters. Level and money are boxed Integers, so either may be null.
 */
package com.solnevio.sdk.bean;

public class RoleInfo {
	private String roleName;
	private Integer roleLevel;
	private String roleServer;
	private Integer roleMoney;

	public RoleInfo(String roleName, Integer roleLevel, String roleServer, Integer roleMoney) {
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleServer = roleServer;
		this.roleMoney = roleMoney;
	}

	public String getRoleName() {
		return roleName;
	}

	public Integer getRoleLevel() {
		return roleLevel;
	}

	public String getRoleServer() {
		return roleServer;
	}

	public Integer getRoleMoney() {
		return roleMoney;
	}
}

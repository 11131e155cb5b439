/*
 * Login identity from the YH auth check; the no-arg form stands for failure, with suc false and
 * every field at its default.
 */
package com.evvavio.sdk.verify;

/**
 * The YH auth answer; isSuc only when built from one.
 */
public class UToken {
	private boolean suc;
	private int userID;
	private String sdkUserID;
	private String username;
	private String sdkUserName;
	private String token;
	private String extension;
	private String suid;

	public UToken() {
	}

	public UToken(int userID, String sdkUserID, String username, String sdkUserName, String token,
			String extension, String suid) {
		// Any use of this constructor marks success, whatever values are passed in.
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.extension = extension;
		this.suid = suid;
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}

/*
 * Holds one entry of the PraiseStats zanData list: a user, a timestamp string and a description.
 */
package com.braritor.my.country;

import com.braritor.map.bean.UserProfile;

public class ZanItem {
	/**
	 * This is com.braritor.map.bean.UserProfile, not the nested UserInfo.UserProfile of this
	 * package.
	 */
	private UserProfile user;
	private String timeStamp;
	private String description;


	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}

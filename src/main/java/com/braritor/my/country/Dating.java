/*
 * Holds one dating post as a plain bean. It has an id, an author summary of type UserInfo2,
 * publish date and time description strings, content, a picture list, an address, view and comment
 * counters, a type code and two flags.
 */
package com.braritor.my.country;

import java.util.List;

public class Dating {
	private String id;
	private UserInfo2 userSummary;
	private boolean nearVisible;
	private String datingPublishDate;
	private boolean expire;
	private String datingTimeDesc;
	private String datingContent;
	/**
	 * The list is stored and returned as the same reference with no copy, so a caller that changes
	 * it changes this post.
	 */
	private List<String> picList;
	private String address;
	private int viewCount;
	private int commentCount;
	private int datingType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserInfo2 getUserSummary() {
		return userSummary;
	}

	public void setUserSummary(UserInfo2 userSummary) {
		this.userSummary = userSummary;
	}

	public boolean isNearVisible() {
		return nearVisible;
	}

	/**
	 * By the JavaBeans naming rule, the getter isNearVisible names the property nearVisible, while
	 * this setter names isNearVisible. The same split holds for expire below.
	 */
	public void setIsNearVisible(boolean nearVisible) {
		this.nearVisible = nearVisible;
	}

	public String getDatingPublishDate() {
		return datingPublishDate;
	}

	public void setDatingPublishDate(String datingPublishDate) {
		this.datingPublishDate = datingPublishDate;
	}

	public boolean isExpire() {
		return expire;
	}

	public void setIsExpire(boolean expire) {
		this.expire = expire;
	}

	public String getDatingTimeDesc() {
		return datingTimeDesc;
	}

	public void setDatingTimeDesc(String datingTimeDesc) {
		this.datingTimeDesc = datingTimeDesc;
	}

	public String getDatingContent() {
		return datingContent;
	}

	public void setDatingContent(String datingContent) {
		this.datingContent = datingContent;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getConmentCount() {
		return commentCount;
	}

	/**
	 * These accessors name the property conmentCount, while the field is commentCount.
	 */
	public void setConmentCount(int conmentCount) {
		this.commentCount = conmentCount;
	}

	public int getDatingType() {
		return datingType;
	}

	public void setDatingType(int datingType) {
		this.datingType = datingType;
	}

}

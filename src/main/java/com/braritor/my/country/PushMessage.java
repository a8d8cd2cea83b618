/*
 * Holds one push message bound by fastjson, whose JSON uses capitalized keys such as Id, Title and
 * IsRead. Each getter and its setter carry the same @JSONField name, so reading and writing use
 * one key.
 */
package com.braritor.my.country;

import com.alibaba.fastjson.annotation.JSONField;

public class PushMessage {
	private String id;
	private String content;
	private String prizeCode;
	private String createTime;
	private String sender;
	private String title;
	/**
	 * type is an int here, while UserInfo.Message2 keeps type as a String and createTime as a
	 * long.
	 */
	private int type;
	/**
	 * Kept as a raw string; nothing here parses it.
	 */
	private String additional;
	private boolean isRead;

	@JSONField(name = "Additional")
	public String getAdditional() {
		return additional;
	}

	@JSONField(name = "Additional")
	public void setAdditional(String additional) {
		this.additional = additional;
	}

	/**
	 * Without the annotation, the getter isIsRead would yield the property isRead; the annotation
	 * on both accessors fixes the key to IsRead.
	 */
	@JSONField(name = "IsRead")
	public boolean isIsRead() {
		return isRead;
	}

	@JSONField(name = "IsRead")
	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	@JSONField(name = "Id")
	public String getId() {
		return id;
	}

	@JSONField(name = "Id")
	public void setId(String id) {
		this.id = id;
	}

	@JSONField(name = "Content")
	public String getContent() {
		return content;
	}

	@JSONField(name = "Content")
	public void setContent(String content) {
		this.content = content;
	}

	@JSONField(name = "PrizeCode")
	public String getPrizeCode() {
		return prizeCode;
	}

	@JSONField(name = "PrizeCode")
	public void setPrizeCode(String prizeCode) {
		this.prizeCode = prizeCode;
	}

	@JSONField(name = "CreateTime")
	public String getCreateTime() {
		return createTime;
	}

	@JSONField(name = "CreateTime")
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@JSONField(name = "Sender")
	public String getSender() {
		return sender;
	}

	@JSONField(name = "Sender")
	public void setSender(String sender) {
		this.sender = sender;
	}

	@JSONField(name = "Title")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "Title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "Type")
	public int getType() {
		return type;
	}

	@JSONField(name = "Type")
	public void setType(int type) {
		this.type = type;
	}

}

/*
 * Holds two string lists and three key strings, each with a getter and setter that store and
 * return the value as given.
 */
package com.braritor.my.country;

import java.util.List;

/**
 * 
 * 服务器上的用户标签
 *
 */
public class UserTags {
	/**
	 * Both lists are held by reference, so a caller editing a returned list edits this object.
	 */
	private List<String> position;// 用户职业信息
	private List<String> hobbies;// 用户爱好信息
	/**
	 * The three keys are plain strings, neither checked nor related to each other here.
	 */
	private String freePraise;// 免费赞key
	private String flowerPraise;// 鲜花赞key
	private String kissPraise;// 吻赞key

	public List<String> getPosition() {
		return position;
	}

	public void setPosition(List<String> position) {
		this.position = position;
	}

	public List<String> getHobbies() {
		return hobbies;
	}

	public void setHobbies(List<String> hobbies) {
		this.hobbies = hobbies;
	}

	public String getFreePraise() {
		return freePraise;
	}

	public void setFreePraise(String freePraise) {
		this.freePraise = freePraise;
	}

	public String getFlowerPraise() {
		return flowerPraise;
	}

	public void setFlowerPraise(String flowerPraise) {
		this.flowerPraise = flowerPraise;
	}

	public String getKissPraise() {
		return kissPraise;
	}

	public void setKissPraise(String kissPraise) {
		this.kissPraise = kissPraise;
	}

}

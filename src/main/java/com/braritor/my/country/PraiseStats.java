/*
 * Holds praise counts, a total and one for the current day, plus the zanData list of ZanItem
 * entries, each with a user, timestamp and description.
 */
package com.braritor.my.country;

import java.util.List;

public class PraiseStats {

	private int totalPraise;
	private int curDayPraise;
	private List<ZanItem> zanData;
	public int getTotalPraise() {
		return totalPraise;
	}
	public void setTotalPraise(int totalPraise) {
		this.totalPraise = totalPraise;
	}
	public int getCurDayPraise() {
		return curDayPraise;
	}
	public void setCurDayPraise(int curDayPraise) {
		this.curDayPraise = curDayPraise;
	}
	public List<ZanItem> getZanData() {
		return zanData;
	}
	public void setZanData(List<ZanItem> zanData) {
		this.zanData = zanData;
	}

}

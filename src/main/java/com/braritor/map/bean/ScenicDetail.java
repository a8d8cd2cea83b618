/*
 * Detail record for a scenic spot: text fields for prices, hours, address and description, two
 * audio fields, counts, a parent id and a share link, plus lists of child spots, comments and
 * devices. The nested static classes give the shape of each list element; a device carries its own
 * nested point with latitude and longitude. No logic links the fields, so the counts are not
 * checked against the list sizes.
 */
package com.braritor.map.bean;

import java.util.List;

public class ScenicDetail {
	private int id;
	private String name;
	private String ticketsPrice;
	private String priceRemark;
	private String openTime;
	private String hotSeason;
	private String address;
	private String types;
	private String detail;

	private String pic;
	/**
	 * The two audio formats are separate fields; nothing here picks one or falls back to the
	 * other.
	 */
	private String aac;
	private String mp3;
	/**
	 * A string, unlike the integer commentNumber, and not derived from the size of childs.
	 */
	private String childNumber;
	private int commentNumber;
	/**
	 * Defaults to 0 when unset; nothing here resolves it to another ScenicDetail.
	 */
	private int parentId;
	private String shareUrl;

	/**
	 * Each of these lists stays null until set, so callers must handle null as well as empty.
	 */
	private List<ChildSpot> childs;
	private List<CommentInfo> comments;
	private List<DeviceInfo> tdDevice;


	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTicketsPrice() {
		return ticketsPrice;
	}

	public void setTicketsPrice(String ticketsPrice) {
		this.ticketsPrice = ticketsPrice;
	}

	public String getPriceRemark() {
		return priceRemark;
	}

	public void setPriceRemark(String priceRemark) {
		this.priceRemark = priceRemark;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getHotSeason() {
		return hotSeason;
	}

	public void setHotSeason(String hotSeason) {
		this.hotSeason = hotSeason;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAac() {
		return aac;
	}

	public void setAac(String aac) {
		this.aac = aac;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getChildNumber() {
		return childNumber;
	}

	public void setChildNumber(String childNumber) {
		this.childNumber = childNumber;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<ChildSpot> getChilds() {
		return childs;
	}

	public void setChilds(List<ChildSpot> childs) {
		this.childs = childs;
	}

	public List<CommentInfo> getComments() {
		return comments;
	}

	public void setComments(List<CommentInfo> comments) {
		this.comments = comments;
	}

	public List<DeviceInfo> getTdDevice() {
		return tdDevice;
	}

	public void setTdDevice(List<DeviceInfo> tdDevice) {
		this.tdDevice = tdDevice;
	}

	/**
	 * Static nested class, so it can be created without an enclosing ScenicDetail.
	 */
	public static class ChildSpot {
		private int id;
		private String name;
		private String cover;
		/**
		 * Per-child count, separate from the parent's commentNumber.
		 */
		private int commentNumber;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public int getCommentNumber() {
			return commentNumber;
		}

		public void setCommentNumber(int commentNumber) {
			this.commentNumber = commentNumber;
		}
	}

	/**
	 * One comment entry; id, score and release date are kept as strings, while support is an
	 * integer count that defaults to 0.
	 */
	public static class CommentInfo {
		private String photo;
		private String content;
		private String id;
		private String publisher;
		private String releaseDate;
		private String score;
		private int support;
		private String title;

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPublisher() {
			return publisher;
		}

		public void setPublisher(String publisher) {
			this.publisher = publisher;
		}

		public String getReleaseDate() {
			return releaseDate;
		}

		public void setReleaseDate(String releaseDate) {
			this.releaseDate = releaseDate;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public int getSupport() {
			return support;
		}

		public void setSupport(int support) {
			this.support = support;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * One device entry with a string id, an integer type code and an optional point, which stays
	 * null until set.
	 */
	public static class DeviceInfo {
		private String id;
		private String name;
		private int type;
		private GeoPoint point;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public GeoPoint getPoint() {
			return point;
		}

		public void setPoint(GeoPoint point) {
			this.point = point;
		}

		/**
		 * Latitude and longitude as doubles, both 0.0 until set, so an unset point reads as 0, 0.
		 */
		public static class GeoPoint {
			private double lat;
			private double lng;

			public double getLat() {
				return lat;
			}

			public void setLat(double lat) {
				this.lat = lat;
			}

			public double getLng() {
				return lng;
			}

			public void setLng(double lng) {
				this.lng = lng;
			}
		}
	}
}

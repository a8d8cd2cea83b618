/*
 * Holds a user's server-side data as nested beans. The top level has counters, flags, URLs and a
 * picture list, and points to a UserProfile, one Message2 and one DatingItem, which in turn points
 * to a DatingUser. Every field has a getter and setter that store and return the value as given,
 * with no checks, copies or derived values. Any rule on the data must be kept by the code that
 * fills or reads it. Boolean fields starting with is mostly use accessors isIsX and setIsX, which
 * bean tools read as property isX; UserProfile's isIdentityCardVerify is the exception.
 */
package com.braritor.my.country;

import java.util.List;

/**
 * 服务器上的用户信息
 *
 */

public class UserInfo {
	/**
	 * The nested UserProfile declared below, not the class of the same name in
	 * com.braritor.map.bean.
	 */
	private UserProfile userDetail;
	/**
	 * These four counters are plain ints, so an instance whose setters were never called reads 0
	 * for each.
	 */
	private int haveVister;
	private int haveFans;
	private int haveDynamic;
	private int haveMessage;
	/**
	 * Message2 keeps type as a String and createTime as a long, unlike PushMessage, where type is
	 * an int and createTime a String.
	 */
	private Message2 userMessage;
	private boolean isRetailer;
	/**
	 * The same reference goes in and out with no copy, so editing the returned list edits this
	 * bean.
	 */
	private List<String> picList;
	/**
	 * A single DatingItem, not a list.
	 */
	private DatingItem datingListItem;
	/**
	 * A long like Message2.createTime; this class does not fix its unit.
	 */
	private long messageLastTime;
	private boolean isAboriginalLocked;
	private int albumId;
	/**
	 * These three URLs are plain strings; nothing here checks their form.
	 */
	private String pointUrl;
	private String safeTravelUrl;
	private String joinAboriginalUrl;
	/**
	 * isAboriginal and isAboriginalLocked are separate fields, and setting one never changes the
	 * other.
	 */
	private boolean isAboriginal;

	public DatingItem getDatingListItem() {
		return datingListItem;
	}

	public void setDatingListItem(DatingItem datingListItem) {
		this.datingListItem = datingListItem;
	}

	public UserProfile getUserDetail() {
		return userDetail;
	}

	public void setUserDetail(UserProfile userDetail) {
		this.userDetail = userDetail;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public int getHaveVister() {
		return haveVister;
	}

	public void setHaveVister(int haveVister) {
		this.haveVister = haveVister;
	}

	public int getHaveFans() {
		return haveFans;
	}

	public void setHaveFans(int haveFans) {
		this.haveFans = haveFans;
	}

	public int getHaveDynamic() {
		return haveDynamic;
	}

	public void setHaveDynamic(int haveDynamic) {
		this.haveDynamic = haveDynamic;
	}

	public int getHaveMessage() {
		return haveMessage;
	}

	public void setHaveMessage(int haveMessage) {
		this.haveMessage = haveMessage;
	}

	public Message2 getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(Message2 userMessage) {
		this.userMessage = userMessage;
	}

	public boolean isIsRetailer() {
		return isRetailer;
	}

	public void setIsRetailer(boolean isRetailer) {
		this.isRetailer = isRetailer;
	}

	public long getMessageLastTime() {
		return messageLastTime;
	}

	public void setMessageLastTime(long messageLastTime) {
		this.messageLastTime = messageLastTime;
	}

	public boolean isIsAboriginalLocked() {
		return isAboriginalLocked;
	}

	public void setIsAboriginalLocked(boolean isAboriginalLocked) {
		this.isAboriginalLocked = isAboriginalLocked;
	}

	public String getPointUrl() {
		return pointUrl;
	}

	public void setPointUrl(String pointUrl) {
		this.pointUrl = pointUrl;
	}

	public String getSafeTravelUrl() {
		return safeTravelUrl;
	}

	public void setSafeTravelUrl(String safeTravelUrl) {
		this.safeTravelUrl = safeTravelUrl;
	}

	public String getJoinAboriginalUrl() {
		return joinAboriginalUrl;
	}

	public void setJoinAboriginalUrl(String joinAboriginalUrl) {
		this.joinAboriginalUrl = joinAboriginalUrl;
	}

	public boolean isIsAboriginal() {
		return isAboriginal;
	}

	public void setIsAboriginal(boolean isAboriginal) {
		this.isAboriginal = isAboriginal;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public static class Message2 {
		private String id;
		private String sender;
		private String title;
		private String type;
		private String content;
		/**
		 * A raw string; nothing here parses it.
		 */
		private String additional;
		private long createTime;
		private boolean isRead;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSender() {
			return sender;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * isIsRead and setIsRead name the property isRead, while PushMessage maps its own isRead
		 * field to the key IsRead through annotations.
		 */
		public boolean isIsRead() {
			return isRead;
		}

		public void setIsRead(boolean isRead) {
			this.isRead = isRead;
		}

		public String getAdditional() {
			return additional;
		}

		public void setAdditional(String additional) {
			this.additional = additional;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

	}

	/**
	 * Verification state sits in four fields that are set independently: isHeadValidate,
	 * isIdentityCardVerify, identityCardVerifyStatus and photoVerifyStatus.
	 */
	public static class UserProfile {
		private boolean isNew;

		private boolean isHeadValidate; // 通过实名头像认证:true, 否则false；
		private String phoneAreaCode;// 发布手机区号：+86
		private String phoneNum;// 发布状态的手机号
		/**
		 * DatingUser has its own userSex field; the two are not linked here.
		 */
		private int userSex;
		private String userName;// 用户昵称
		private String userId;// 用户Id
		private String horoscope;// 用户星座：射手座
		private String userAgeLevel;// 用户年龄级别：90后
		private String selfMoney;
		/**
		 * The explicit false is the same value a boolean field gets by default.
		 */
		private boolean isIdentityCardVerify = false;// 身份认证状态
		/**
		 * An int status kept beside the boolean above; neither is derived from the other.
		 */
		private int identityCardVerifyStatus;

		private boolean isAttention;// 当前登陆用户是否关注当前用户
		private String hobbies;

		private boolean isTalentArena;

		private boolean isTownee;

		private int photoVerifyStatus;

		/**
		 * DatingUser has its own praiseCount, and nothing here keeps the two equal.
		 */
		private int praiseCount;

		private String userPhoto;

		private String weChat;

		/**
		 * getQQ and setQQ name this property QQ under the JavaBeans rule for names that start with
		 * two capitals.
		 */
		private String qq;

		private boolean isTourStar;

		private String province;

		private String position;

		private String selfAudio;

		/**
		 * An int kept beside the selfAudio string; this class does not set its unit.
		 */
		private int selfAudioLength;

		private String birthday;

		/**
		 * Both age and birthday are strings, and age is not computed from birthday.
		 */
		private String age;

		private int starRank;

		/**
		 * province and city are free strings, not the Province or City classes of this package.
		 */
		private String city;

		public String getHoroscope() {
			return horoscope;
		}

		public void setHoroscope(String horoscope) {
			this.horoscope = horoscope;
		}

		public String getUserAgeLevel() {
			return userAgeLevel;
		}

		public void setUserAgeLevel(String userAgeLevel) {
			this.userAgeLevel = userAgeLevel;
		}

		public String getSelfMoney() {
			return selfMoney;
		}

		public void setSelfMoney(String selfMoney) {
			this.selfMoney = selfMoney;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		public String getPhoneAreaCode() {
			return phoneAreaCode;
		}

		public void setPhoneAreaCode(String phoneAreaCode) {
			this.phoneAreaCode = phoneAreaCode;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserPhoto() {
			return userPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			this.userPhoto = userPhoto;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public int getUserSex() {
			return userSex;
		}

		public void setUserSex(int userSex) {
			this.userSex = userSex;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public boolean isIsTownee() {
			return isTownee;
		}

		public void setIsTownee(boolean isTownee) {
			this.isTownee = isTownee;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getQQ() {
			return qq;
		}

		public void setQQ(String qQ) {
			qq = qQ;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public int getPhotoVerifyStatus() {
			return photoVerifyStatus;
		}

		public void setPhotoVerifyStatus(int photoVerifyStatus) {
			this.photoVerifyStatus = photoVerifyStatus;
		}

		public String getWeChat() {
			return weChat;
		}

		public void setWeChat(String weChat) {
			this.weChat = weChat;
		}

		public String getHobbies() {
			return hobbies;
		}

		public void setHobbies(String hobbies) {
			this.hobbies = hobbies;
		}

		public String getSelfAudio() {
			return selfAudio;
		}

		public void setSelfAudio(String selfAudio) {
			this.selfAudio = selfAudio;
		}

		public int getSelfAudioLength() {
			return selfAudioLength;
		}

		public void setSelfAudioLength(int selfAudioLength) {
			this.selfAudioLength = selfAudioLength;
		}

		public boolean isIsTalentArena() {
			return isTalentArena;
		}

		public void setIsTalentArena(boolean isTalentArena) {
			this.isTalentArena = isTalentArena;
		}

		public boolean isIsTourStar() {
			return isTourStar;
		}

		public void setIsTourStar(boolean isTourStar) {
			this.isTourStar = isTourStar;
		}

		public boolean isIsHeadValidate() {
			return isHeadValidate;
		}

		public void setIsHeadValidate(boolean isHeadValidate) {
			this.isHeadValidate = isHeadValidate;
		}

		public boolean isIsAttention() {
			return isAttention;
		}

		public void setIsAttention(boolean isAttention) {
			this.isAttention = isAttention;
		}

		/**
		 * Unlike the other flags here, this getter drops the doubled is. Bean tools therefore read
		 * the property as identityCardVerify, while the field is isIdentityCardVerify.
		 */
		public boolean isIdentityCardVerify() {
			return isIdentityCardVerify;
		}

		public void setIdentityCardVerify(boolean isIdentityCardVerify) {
			this.isIdentityCardVerify = isIdentityCardVerify;
		}

		public int getIdentityCardVerifyStatus() {
			return identityCardVerifyStatus;
		}

		public void setIdentityCardVerifyStatus(int identityCardVerifyStatus) {
			this.identityCardVerifyStatus = identityCardVerifyStatus;
		}

		public boolean isIsNew() {
			return isNew;
		}

		public void setIsNew(boolean isNew) {
			this.isNew = isNew;
		}

		public int getStarRank() {
			return starRank;
		}

		public void setStarRank(int starRank) {
			this.starRank = starRank;
		}
	}

	/**
	 * A dating post nested in UserInfo. It carries the same post fields as the top-level Dating
	 * class except datingType, and its author is a DatingUser rather than a UserInfo2.
	 */
	public static class DatingItem {

		private String id;
		private boolean nearVisible;
		private String datingPublishDate;
		private boolean expire;
		private String datingTimeDesc;
		private String datingContent;
		private List<String> picList;
		private String address;
		private int viewCount;
		private int commentCount;
		private DatingUser userSummary;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public DatingUser getUserSummary() {
			return userSummary;
		}

		public void setUserSummary(DatingUser userSummary) {
			this.userSummary = userSummary;
		}

		/**
		 * Here isIsNearVisible and setIsNearVisible both name the property isNearVisible, while
		 * the getter isNearVisible in Dating names nearVisible. The same holds for expire.
		 */
		public boolean isIsNearVisible() {
			return nearVisible;
		}

		public void setIsNearVisible(boolean nearVisible) {
			this.nearVisible = nearVisible;
		}

		public String getDatingPublishDate() {
			return datingPublishDate;
		}

		public void setDatingPublishDate(String datingPublishDate) {
			this.datingPublishDate = datingPublishDate;
		}

		public boolean isIsExpire() {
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

		/**
		 * These accessors name the property conmentCount, while the field is commentCount.
		 */
		public int getConmentCount() {
			return commentCount;
		}

		public void setConmentCount(int conmentCount) {
			this.commentCount = conmentCount;
		}

		public List<String> getPicList() {
			return picList;
		}

		/**
		 * Stored by reference; the setter does not copy the list.
		 */
		public void setPicList(List<String> picList) {
			this.picList = picList;
		}

		/**
		 * A short author summary for a DatingItem. Its fields share names with UserProfile's,
		 * apart from identityCardVerify, and are held separately from any UserProfile.
		 */
		public static class DatingUser {
			private String userId;
			private String userName;
			private String userPhoto;
			private int userSex;
			private String userAgeLevel;
			private boolean isHeadValidate;
			private boolean isAttention;
			private boolean isTourStar;
			/**
			 * Named without the is prefix, unlike UserProfile.isIdentityCardVerify. Both classes
			 * use accessors isIdentityCardVerify and setIdentityCardVerify, so bean tools see the
			 * same property name for the two.
			 */
			private boolean identityCardVerify;
			private int praiseCount;

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getUserName() {
				return userName;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}

			public String getUserPhoto() {
				return userPhoto;
			}

			public void setUserPhoto(String userPhoto) {
				this.userPhoto = userPhoto;
			}

			public int getUserSex() {
				return userSex;
			}

			public void setUserSex(int userSex) {
				this.userSex = userSex;
			}

			public String getUserAgeLevel() {
				return userAgeLevel;
			}

			public void setUserAgeLevel(String userAgeLevel) {
				this.userAgeLevel = userAgeLevel;
			}

			public boolean isIsHeadValidate() {
				return isHeadValidate;
			}

			public void setIsHeadValidate(boolean isHeadValidate) {
				this.isHeadValidate = isHeadValidate;
			}

			public boolean isIsAttention() {
				return isAttention;
			}

			public void setIsAttention(boolean isAttention) {
				this.isAttention = isAttention;
			}

			public boolean isIsTourStar() {
				return isTourStar;
			}

			public void setIsTourStar(boolean isTourStar) {
				this.isTourStar = isTourStar;
			}

			public boolean isIdentityCardVerify() {
				return identityCardVerify;
			}

			public void setIdentityCardVerify(boolean identityCardVerify) {
				this.identityCardVerify = identityCardVerify;
			}

			public int getPraiseCount() {
				return praiseCount;
			}

			/**
			 * No range is checked, so a negative value is stored as given.
			 */
			public void setPraiseCount(int praiseCount) {
				this.praiseCount = praiseCount;
			}
		}
	}
}

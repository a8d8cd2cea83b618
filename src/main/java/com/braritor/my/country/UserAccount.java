/*
 * Holds a user's account as a plain bean. Profile fields sit at the top level, with a nested
 * LoginAccount that in turn holds a LoginInfo with a total and last time. A nested
 * ThirdPartyAccount holds three boolean flags. Every setter stores its argument as given, with no
 * checks or derived values.
 */
package com.braritor.my.country;

public class UserAccount {

	private String id;
	private LoginAccount account;
	private String nickName;
	/**
	 * The getter isIsNickNameChange and the setter setIsNickNameChange both name the property
	 * isNickNameChange, so bean tools see it under that name.
	 */
	private boolean isNickNameChange;
	private String name;
	private String userPhoto;
	private String address;
	private String birthday;
	/**
	 * Kept as an int code; its range is not checked here.
	 */
	private int sex;
	private String phone;
	private String newUserPhoto;
	private ThirdPartyAccount thirdAccount;

	private int coupon;
	/**
	 * getYXToken and setYXToken name the property YXToken. This follows the JavaBeans rule that
	 * leaves a name starting with two capitals unchanged.
	 */
	private String yxToken;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public LoginAccount getAccount() {
		return account;
	}

	public void setAccount(LoginAccount account) {
		this.account = account;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isIsNickNameChange() {
		return isNickNameChange;
	}

	public void setIsNickNameChange(boolean isNickNameChange) {
		this.isNickNameChange = isNickNameChange;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	// 修改user的sex这个参数
	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNewUserPhoto() {
		return newUserPhoto;
	}

	public void setNewUserPhoto(String newUserPhoto) {
		this.newUserPhoto = newUserPhoto;
	}

	public ThirdPartyAccount getThirdAccount() {
		return thirdAccount;
	}

	public void setThirdAccount(ThirdPartyAccount thirdAccount) {
		this.thirdAccount = thirdAccount;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public String getYXToken() {
		return yxToken;
	}

	public void setYXToken(String yxToken) {
		this.yxToken = yxToken;
	}

	/**
	 * Nested under account, with LoginInfo nested again inside it, giving the path UserAccount,
	 * LoginAccount, LoginInfo.
	 */
	public static class LoginAccount {
		private String id;
		private String name;
		private String email;
		private String phone;
		/**
		 * The accessors isEmailIsVerify and setEmailIsVerify name the property emailIsVerify, not
		 * emailVerified.
		 */
		private boolean emailVerified;
		/**
		 * Held as a plain String, and getPassword returns it as stored.
		 */
		private String password;
		private LoginInfo loginInfo;
		private String createTime;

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

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public boolean isEmailIsVerify() {
			return emailVerified;
		}

		public void setEmailIsVerify(boolean isEmailVerify) {
			this.emailVerified = isEmailVerify;
		}

		public LoginInfo getLoginInfo() {
			return loginInfo;
		}

		public void setLoginInfo(LoginInfo loginInfo) {
			this.loginInfo = loginInfo;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		/**
		 * Holds an int total and a lastTime string, with no parsing or checks.
		 */
		public static class LoginInfo {
			private int total;
			private String lastTime;

			public String getLastTime() {
				return lastTime;
			}

			public void setLastTime(String lastTime) {
				this.lastTime = lastTime;
			}

			public int getTotal() {
				return total;
			}

			public void setTotal(int total) {
				this.total = total;
			}

		}

	}

	/**
	 * Three independent flags. isQQ and setQQ name the property QQ by the same two-capitals rule
	 * as YXToken.
	 */
	public static class ThirdPartyAccount {
		private boolean weiXin;
		private boolean weiBo;
		private boolean qq;

		public boolean isWeiXin() {
			return weiXin;
		}

		public void setWeiXin(boolean weiXin) {
			this.weiXin = weiXin;
		}

		public boolean isWeiBo() {
			return weiBo;
		}

		public void setWeiBo(boolean weiBo) {
			this.weiBo = weiBo;
		}

		public boolean isQQ() {
			return qq;
		}

		public void setQQ(boolean qQ) {
			qq = qQ;
		}
	}

}

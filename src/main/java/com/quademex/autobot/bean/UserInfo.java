/*
 * Serializable user profile. Most String fields start as empty strings, so their getters return
 * non-null until a setter passes null; only setPhone maps null back to empty.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

/**
 * 用户信息对象
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed serial id; altering it breaks reading of earlier serialized UserInfo objects.
	 */
	private static final long serialVersionUID = 126210732765328293L;

	private String uid = "";

	private String location = "";

	private String name = "";

	private String avatar = "";

	private String pwd = "";

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	private float distance;

	/**
	 * 是否记住密码
	 */
	private boolean isRememberMe;

	private String gender = "";

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		// A null phone is stored as an empty string, which keeps getPhone non-null.
		this.phone = phone == null ? "" : phone;
	}

	private String phone = "";

	private String autobot = "";

	public String getAutobot() {
		return autobot;
	}

	public void setAutobot(String autobot) {
		this.autobot = autobot;
	}

	/**
	 * Has no accessor here, so it stays empty unless restored by deserialization.
	 */
	private String latestonline = "";

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String email = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Location has no getter here; the value is only written.
	 */
	public void setLocation(String text) {
		location = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * The parameter is named isAutoLogin but sets isRememberMe; no getter for that flag exists
	 * here.
	 */
	public void setRememberMe(boolean isAutoLogin) {
		isRememberMe = isAutoLogin;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	private int carid;

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
		this.carid = carid;
	}

	private long created;

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

}

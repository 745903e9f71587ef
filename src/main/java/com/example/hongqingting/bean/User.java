/*
 * A plain holder for a registering user's five fields, each with a getter and a setter and no
 * checks.
 */
package com.example.hongqingting.bean;

/**
 * A registering user's details.
 */
public class User {

	private String username;
	private String password;
	private String sex;
	/**
	 * Birthday and height are kept as text in whatever form the caller supplies; nothing here
	 * parses them.
	 */
	private String birthday;
	private String height;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}

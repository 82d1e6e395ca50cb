/*
 * Holds one saved account as listed in the account drop-down: its type, nickname, login name,
 * password, user id and a list-type marker. Access is through plain getters and setters with no
 * checks, so string fields start as null and ListType starts as 0.
 */
package com.quavoto.dao;

/** 下拉列表中的一个已保存账号 (ListType 1 为"其他账号") */
public class TalsaRenPerson {
	private String Type;
	private String Nick_name;
	private String Name;
	private String Pwd;
	private String User_id;
	private int ListType;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getNick_name() {
		return Nick_name;
	}

	public void setNick_name(String nick_name) {
		Nick_name = nick_name;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public int getListType() {
		return ListType;
	}

	public void setListType(int listType) {
		ListType = listType;
	}
}

/*
 * Holds the fields parsed from a successful login result. Every field is a String, including
 * field_expand_int_02 and need_bind, and the getters and setters only read and write them.
 * PlatformSDK.login fills it and afterwards reads only sign and user_id.
 */
package com.platform.sdk;

public class Bean {

	/**
	 * Sent to the union layer as the "token" parameter after login.
	 */
	private String sign;
	private String user_name;
	private String field_expand_int_02;
	private String user_id;
	private String need_bind;
	private String expand_user_name;
	private String activated;
	
	
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getField_expand_int_02() {
		return field_expand_int_02;
	}
	public void setField_expand_int_02(String field_expand_int_02) {
		this.field_expand_int_02 = field_expand_int_02;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNeed_bind() {
		return need_bind;
	}
	public void setNeed_bind(String need_bind) {
		this.need_bind = need_bind;
	}
	public String getExpand_user_name() {
		return expand_user_name;
	}
	public void setExpand_user_name(String expand_user_name) {
		this.expand_user_name = expand_user_name;
	}
	public String getActivated() {
		return activated;
	}
	public void setActivated(String activated) {
		this.activated = activated;
	}
	
}

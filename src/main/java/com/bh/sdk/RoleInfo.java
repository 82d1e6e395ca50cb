package com.bh.sdk;

import android.text.TextUtils;

/**
 * 角色信息: what the game reports on role creation, login and change.
 */
public class RoleInfo {

	private String sendtype;
	private String playerid;
	private String rolename;
	private String rolelevel;
	private String viplevel;
	private String serverid;
	private String servername;
	private String laborunion;
	private String roleCreateTime;
	private String roleLevelMTime;
	private String extension;

	/**
	 * 检测角色参数: "success", or the name of the first field that is missing or not a number.
	 */
	public static String DetectionParam(RoleInfo info) {
		if (TextUtils.isEmpty(info.getSendtype()) || !TextUtils.isDigitsOnly(info.getSendtype())) {
			return "sendtype";
		}
		if (TextUtils.isEmpty(info.getPlayerid())) {
			return "playerid";
		}
		if (TextUtils.isEmpty(info.getRolename())) {
			return "rolename";
		}
		if (TextUtils.isEmpty(info.getRolelevel()) || !TextUtils.isDigitsOnly(info.getRolelevel())) {
			return "rolelevel";
		}
		if (TextUtils.isEmpty(info.getServerid())) {
			return "serverid";
		}
		return "success";
	}

	public String getExtension() {
		return extension;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getPlayerid() {
		return playerid;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getLaborunion() {
		return laborunion;
	}

	public void setLaborunion(String laborunion) {
		this.laborunion = laborunion;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}
}

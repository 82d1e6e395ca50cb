package com.lt.bean;

/**
 * 分享池返回的任务内容 (GetPoolShareInfo 解析服务器的 data 后填入)
 */
public class ShareContent {

	private String task_name;
	private String task_content;
	/** 0 网页, 1 图片, 2 二维码图片, -1 无 */
	private int task_type = -1;
	private String random_img;
	private String task_url_qq;
	private String task_url_weixin;
	private String task_url_weibo;
	private int shareid = -1;
	/** 二维码中间图标的url */
	private String l;
	private String product_id;
	/** 0 普通分享池, 1 二维码分享池 */
	private int flag;

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_content() {
		return task_content;
	}

	public void setTask_content(String task_content) {
		this.task_content = task_content;
	}

	public int getTask_type() {
		return task_type;
	}

	public void setTask_type(int task_type) {
		this.task_type = task_type;
	}

	public String getRandom_img() {
		return random_img;
	}

	public void setRandom_img(String random_img) {
		this.random_img = random_img;
	}

	public String getTask_url_qq() {
		return task_url_qq;
	}

	public void setTask_url_qq(String task_url_qq) {
		this.task_url_qq = task_url_qq;
	}

	public String getTask_url_weixin() {
		return task_url_weixin;
	}

	public void setTask_url_weixin(String task_url_weixin) {
		this.task_url_weixin = task_url_weixin;
	}

	public String getTask_url_weibo() {
		return task_url_weibo;
	}

	public void setTask_url_weibo(String task_url_weibo) {
		this.task_url_weibo = task_url_weibo;
	}

	public int getShareid() {
		return shareid;
	}

	public void setShareid(int shareid) {
		this.shareid = shareid;
	}

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "ShareContent [task_name=" + task_name + ", task_content=" + task_content + ", task_type=" + task_type
				+ ", random_img=" + random_img + ", task_url_qq=" + task_url_qq + ", task_url_weixin="
				+ task_url_weixin + ", task_url_weibo=" + task_url_weibo + ", shareid=" + shareid + ", l=" + l
				+ ", product_id=" + product_id + ", flag=" + flag + "]";
	}
}

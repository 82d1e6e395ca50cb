package com.linecorp.lgunityplugin.domain;

/**
 * The getAggregatedInfo request from Unity, read by Gson: the comma-separated command options and
 * their arguments.
 */
public class AggregateInfoModel {
	private String aggregateCommandOption;
	private String txid;
	private String verifyToken;
	private String factor;
	private int start;
	private int display;
	private String contentId;

	public String getAggregateCommandOption() {
		return aggregateCommandOption;
	}

	public String getTxid() {
		return txid;
	}

	public String getVerifyToken() {
		return verifyToken;
	}

	public String getFactor() {
		return factor;
	}

	public int getStart() {
		return start;
	}

	public int getDisplay() {
		return display;
	}

	public String getContentId() {
		return contentId;
	}

	@Override
	public String toString() {
		return "AggregateInfoModel[aggregateCommandOption=" + aggregateCommandOption + ", txid=" + txid + ", factor="
				+ factor + ", start=" + start + ", display=" + display + ", contentId=" + contentId + "]";
	}
}

package com.linecorp.game.ranking.android.domain;

/**
 * Stand-in for one score to record with its factor, read by Gson from Unity's request.
 */
public class ReqScoreDataWithFactorType {
	public long value;
	public String factorName;
	public String factorType;
	public long reserved1;
	public String reserved2;
}

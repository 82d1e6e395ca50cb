package com.linecorp.game.ranking.android.domain;

/**
 * Stand-in for the ranking request factor, read by Gson from Unity's request.
 */
public class ReqFactor {
	public String factorName;
	public String factorType;
}

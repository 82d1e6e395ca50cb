package com.linecorp.lgcore.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: one aggregated LINE Game request, each with* call adding one part to it.
 */
public class LGAggregateRequest {

	final Map<String, Object> internalMap;

	public LGAggregateRequest() {
		this(new LinkedHashMap<String, Object>());
	}

	private LGAggregateRequest(Map<String, Object> map) {
		internalMap = map;
	}

	private LGAggregateRequest with(String key, Object value) {
		internalMap.put(key, value);
		return this;
	}

	/**
	 * A null factor leaves the key out, as withFriends does.
	 */
	private static Map<String, Object> page(String factor, int start, int display) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (factor != null) {
			m.put("factor", factor);
		}
		m.put("start", start);
		m.put("display", display);
		return m;
	}

	public LGAggregateRequest withTxid(String txid) {
		return with("txid", txid);
	}

	public LGAggregateRequest withVerify() {
		return with("verify", true);
	}

	public LGAggregateRequest withMyScore(List<String> factors) {
		return with("myScore", factors);
	}

	public LGAggregateRequest withRanking(String factor, int start, int display) {
		return with("ranking", page(factor, start, display));
	}

	public LGAggregateRequest withPrevRanking(String factor, int start, int display) {
		return with("prevRanking", page(factor, start, display));
	}

	public LGAggregateRequest withRankingMeta() {
		return with("rankingMeta", true);
	}

	public LGAggregateRequest withPresentPendingCount() {
		return with("presentPendingCount", true);
	}

	public LGAggregateRequest withPresentMeta(String contentId) {
		return with("presentMeta", contentId);
	}

	public LGAggregateRequest withProfile() {
		return with("profile", true);
	}

	public LGAggregateRequest withFriends(int start, int display) {
		return with("friends", page(null, start, display));
	}

	public LGAggregateRequest withSameChannelFriends(int start, int display) {
		return with("sameChannelFriends", page(null, start, display));
	}

	public String toJson() {
		return new Gson().toJson(internalMap);
	}

	public static LGAggregateRequest fromJson(String json) {
		// Gson reads every JSON number into this Object map as a Double, so start 0 and display 10
		// come back as 0.0 and 10.0, not Integer.
		Map<String, Object> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>(){}.getType());
		return new LGAggregateRequest(map);
	}
}

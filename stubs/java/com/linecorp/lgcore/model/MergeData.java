package com.linecorp.lgcore.model;

import com.linecorp.game.authadapter.android.domain.InnerResError;

import java.util.Map;

/**
 * Stand-in: the answer to an aggregated request, one entry per requested part, and its error.
 */
public class MergeData {

	private InnerResError error;
	private Map<String, Object> data;

	public MergeData(InnerResError error, Map<String, Object> data) {
		this.error = error;
		this.data = data;
	}

	public InnerResError error() {
		return error;
	}
}

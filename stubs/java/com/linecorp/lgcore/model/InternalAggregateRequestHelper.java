package com.linecorp.lgcore.model;

import java.util.Map;

/**
 * Stand-in: gives the parts of an aggregated request by name.
 */
public class InternalAggregateRequestHelper {

	public static Map<String, Object> getInternalMap(LGAggregateRequest request) {
		return request.internalMap;
	}
}

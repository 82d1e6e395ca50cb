package com.linecorp.lgcore.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stand-in: request model of an LGCore call, built by create() or read by Gson through typeToken().
 */
public class LGGetProfilesRequestModel {

	private List<String> mids;

	public static LGGetProfilesRequestModel create(List<String> mids) {
		LGGetProfilesRequestModel model = new LGGetProfilesRequestModel();
		model.mids = mids;
		return model;
	}

	public static Type typeToken() {
		return new TypeToken<LGGetProfilesRequestModel>(){}.getType();
	}
}

package com.linecorp.lgcore.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: request model of an LGCore call, built by create() or read by Gson through typeToken().
 */
public class LGSendMessageModel {

	private List<String> userIds;
	private String templateId;
	private Map<String, String> msg;
	private Map<String, String> subMsg;
	private Map<String, String> altMsg;
	private Map<String, String> linkMsg;

	public static LGSendMessageModel create(List<String> userIds, String templateId, Map<String, String> msg, Map<String, String> subMsg, Map<String, String> altMsg, Map<String, String> linkMsg) {
		LGSendMessageModel model = new LGSendMessageModel();
		model.userIds = userIds;
		model.templateId = templateId;
		model.msg = msg;
		model.subMsg = subMsg;
		model.altMsg = altMsg;
		model.linkMsg = linkMsg;
		return model;
	}

	public static Type typeToken() {
		return new TypeToken<LGSendMessageModel>(){}.getType();
	}
}

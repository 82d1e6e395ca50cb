package com.linecorp.lgcore.model;

import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stand-in: request model of an LGCore call, built by create() or read by Gson through typeToken().
 */
public class LGGetScoreModel {

	private String txid;
	private List<ReqFactor> listFactor;

	public static LGGetScoreModel create(String txid, List<ReqFactor> listFactor) {
		LGGetScoreModel model = new LGGetScoreModel();
		model.txid = txid;
		model.listFactor = listFactor;
		return model;
	}

	public static Type typeToken() {
		return new TypeToken<LGGetScoreModel>(){}.getType();
	}
}

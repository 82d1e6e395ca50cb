package com.linecorp.lgcore.model;

import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stand-in: request model of an LGCore call, built by create() or read by Gson through typeToken().
 */
public class LGSetScoreModel {

	private String txid;
	private List<ReqScoreDataWithFactorType> inputScoreWithFactorType;

	public static LGSetScoreModel create(String txid, List<ReqScoreDataWithFactorType> inputScoreWithFactorType) {
		LGSetScoreModel model = new LGSetScoreModel();
		model.txid = txid;
		model.inputScoreWithFactorType = inputScoreWithFactorType;
		return model;
	}

	public static Type typeToken() {
		return new TypeToken<LGSetScoreModel>(){}.getType();
	}
}

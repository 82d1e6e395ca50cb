package com.tencent.android.tpush;

/**
 * Stand-in: the answer of an XG push operation.
 */
public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}

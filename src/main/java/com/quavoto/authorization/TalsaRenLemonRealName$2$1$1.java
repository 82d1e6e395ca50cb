package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonRealName$2$1$1 implements TalsaRen.IInitCallbackListener {
    final private TalsaRenLemonRealName$2$1 outer;
    TalsaRenLemonRealName$2$1$1(TalsaRenLemonRealName$2$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(int code, String msg) {
        DLog.i("TalsaRenLemonRealName", "注册unionconfig：code=" + code + ";msg:" + msg);
    }
}

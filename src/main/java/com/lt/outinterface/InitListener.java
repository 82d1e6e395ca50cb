package com.lt.outinterface;

/**
 * 初始化结果
 */
public interface InitListener {

	void complete(int statue, String result);

	void fail(int statue, String result);
}

/*
 * Reads localized text from Android string-array resources by name, picking the element that
 * matches the current country. getItemFromStringArray turns the Country held by the
 * TalsaRenGlobalVariable singleton into an index and stores it in StringArraySubscript.
 * TalsaRenGetStringFromArray then finds the array by name and reads that index. The subscript it
 * reads only follows a change of Country after getItemFromStringArray has run again. The class
 * itself is a lazily created singleton.
 */
package com.talsaren.android.resource.string;

import android.content.Context;
import android.content.res.Resources;

public class TalsaRenGetStringFromResource {

	/**
	 * 私有构造方法
	 * 禁止通过new TalsaRenGetStringFromResource()方法创建
	 * */
	private TalsaRenGetStringFromResource() {

	}
	
	/**
	 * 单例实例
	 * */
	private static volatile TalsaRenGetStringFromResource sInstance;
	
	/**
	 * 静态方法来访问对象
	 * 当第一次调用 getInstance()方法时， sInstance为 null,这时创建新的 TalsaRenGetStringFromResource 对象。
	 * */
	public static TalsaRenGetStringFromResource getInstance() {

		/**
		 * 双重检查加锁，保证线程安全
		 * */
		if (sInstance == null) {
			synchronized (TalsaRenGetStringFromResource.class) {
				// The second null check inside the lock stops two threads that both saw null
				// before locking from each creating an instance.
				if (sInstance == null) {
					sInstance = new TalsaRenGetStringFromResource();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * 通过资源名获取该资源ID - 数组
	 * */
	public int getArrayResIDByName(Context context, String ResName) {
		// getIdentifier returns 0 when the package has no array of that name, and getStringArray
		// then throws Resources.NotFoundException.
		return context.getResources().getIdentifier(ResName, "array", context.getPackageName());
	}
	
	/**
	 * 根据国家枚举选择 String Array 中的哪一个
	 * 有异常，可检查本函数中：TalsaRenStringArraySubScript 值和 StringArraySubscript 值是否对应
	 * */
	public void getItemFromStringArray() {
		// A null Country throws NullPointerException here, and the default branch leaves the
		// previous subscript unchanged; for example, VI stores 2.
		switch (TalsaRenGlobalVariable.getInstance().Country) {
		case ZH_CN:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.ZH_CN;
			break;
		case ZH_TW:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.ZH_TW;
			break;
		case VI:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.VI;
			break;
		case TH:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.TH;
			break;
		case EN:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.EN;
			break;
		case KO_KR:
			TalsaRenGlobalVariable.getInstance().StringArraySubscript = TalsaRenStringArraySubScript.KO_KR;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据不同数组的资源ID 获取文字字符串
	 * */
	public String TalsaRenGetStringFromArray(Context context, String ArrayResName) {
		
		String strTarget = null;
		
		Resources res = context.getResources();
		
		String[] strings = res.getStringArray(getArrayResIDByName(context, ArrayResName));

		// Every array read this way needs at least six entries, because KO_KR reads index 5; a
		// shorter array throws ArrayIndexOutOfBoundsException.
		strTarget = strings[TalsaRenGlobalVariable.getInstance().StringArraySubscript];
		
		return strTarget;
	}
}

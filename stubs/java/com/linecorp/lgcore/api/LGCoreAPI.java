package com.linecorp.lgcore.api;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in: the calls a game makes on LGCore.
 */
public interface LGCoreAPI {
	void login(Activity activity);

	void loginWithoutView(Activity activity, boolean isLine);

	void leadLineLogin(Activity activity);

	void deleteAuthInfo(boolean isLine);

	void showNotice(boolean requestToServer);

	void getNotice(boolean requestToServer);

	void setLANLanguageCode(String languageCode);

	List getProductsInfo(List<String> productIds);

	void pause(Activity activity, boolean sccPaused);

	void resume(Activity activity);

	void dispose();

	void sendBillingResult(int requestCode, int resultCode, Intent data);
}

/*
 * Points TalsaRen's endpoint fields at either the test host or the production hosts, choosing by
 * isDebug; the language argument is not read. The two branches differ in coverage: debug sets the
 * logging flag, a debug key and a dozen URLs, while release sets the key and many more endpoints,
 * including PAY_MARK and Google_Verify. When isDebug is true, fields set only in the release
 * branch keep whatever value they had before. It must run before any request that reads these
 * fields, because TalsaRenPurchasePayMark and TalsaRenGooglePurchaseVerify read PAY_MARK and
 * Google_Verify at call time.
 */
package com.talsaren.android.resource.constant;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;

public class TalsaRenURLMessage{
	public static void getUrlMessage(String language, boolean isDebug) {

		if (isDebug == true) {
			
			// ENABLE_LOG is set, to true, only in this branch; a release call leaves its earlier
			// value unchanged.
			TalsaRenUtil.ENABLE_LOG = isDebug;
			TalsaRen.KEY = "YOUR_DEBUG_KEY";
			TalsaRen.PURCHASE_URL = "http://test.partnerportal.example/pay/mpay";
			TalsaRen.API_LOGIN_URL = "http://test.partnerportal.example/apimob/login";
			TalsaRen.API_REGIST_URL = "http://test.partnerportal.example/apimob/regist";
			TalsaRen.API_FREGIST_URL = "http://test.partnerportal.example/apimob/fplay";
			TalsaRen.GOOGLEPLAY_CALLBACK_URL = "http://test.partnerportal.example/apimob/gppay";
			TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = "http://test.partnerportal.example/apimob/pay";
			TalsaRen.ADS_CONFIGURATION = "http://test.partnerportal.example/apimob/unionConfig";
			TalsaRen.API_FIND_PW_URL = "http://test.partnerportal.example/service/findpwd";
			TalsaRen.CHECK_USER_INFO = "http://test.partnerportal.example/apimob/userinfo";
			TalsaRen.CHANGE_PWD = "http://test.partnerportal.example/apimob/changepwd";
			TalsaRen.BIND_ACCOUNT = "http://test.partnerportal.example/apimob/account";
			TalsaRen.WEB_USERCENTER_URL = "http://test.partnerportal.example/user/tokenLogin";
			
		}
		else
		{
			TalsaRen.PURCHASE_URL = "http://p.gameportal.example/pay/mpay";
			TalsaRen.API_REGIST_URL = "http://p.gameportal.example/apimob/regist";
			TalsaRen.API_LOGIN_URL = "http://p.gameportal.example/apimob/login";
			TalsaRen.API_FREGIST_URL = "http://p.gameportal.example/apimob/fplay";
			TalsaRen.GOOGLEPLAY_CALLBACK_URL = "http://p.gameportal.example/apimob/gppay";
			// GOOGLEPLAYV3_CALLBACK_URL, PAY_MARK and Google_Verify use the mobpay host, while
			// most other endpoints use the p host.
			TalsaRen.GOOGLEPLAYV3_CALLBACK_URL = "http://mobpay.gameportal.example/apimob/pay";
			TalsaRen.ADS_CONFIGURATION = "http://p.gameportal.example/apimob/unionConfig";
			TalsaRen.PAY_MARK = "http://mobpay.gameportal.example/apimob/paymark";
			
			// These four fields have no debug counterpart. Neither do the server list, upload,
			// statistics, notice, gift, message, promoter and phone-login endpoints further down.
			TalsaRen.YK_PAY = "http://p.gameportal.example/apimob/ykpay";
			TalsaRen.YK_ACCOUNT = "http://p.gameportal.example/apimob/ykaccount";
			TalsaRen.BIND_ACCOUNT_ACTION = "http://p.gameportal.example/user/bindAccountAction";
			TalsaRen.VALIDN = "http://p.gameportal.example/api/validn";
			
			TalsaRen.CHECK_USER_INFO = "http://p.gameportal.example/apimob/userinfo";
			TalsaRen.CHANGE_PWD = "http://p.gameportal.example/apimob/changepwd";
			TalsaRen.BIND_ACCOUNT = "http://p.gameportal.example/apimob/account";
			// In release the password reset uses user/sdkfindpwd, while debug uses
			// service/findpwd, so the two modes call different paths.
			TalsaRen.API_FIND_PW_URL = "http://p.gameportal.example/user/sdkfindpwd";
			TalsaRen.API_REALNAME_URL = "http://p.gameportal.example/apimob/upUserCard";

			TalsaRen.SERVER_LIST = "http://p.gameportal.example/apimob/serverlist";
			TalsaRen.PURCHASE_LOG_FILE = "http://p.gameportal.example/apimob/upload";
			TalsaRen.STATISTICS = "http://p.gameportal.example/user/statistics";
			TalsaRen.ADD_EVENT_LOG = "http://p.gameportal.example/apimob/addeventlog";
			TalsaRen.REQUEST_NOTICE_MSG = "http://p.gameportal.example/apimob/getNocice";
			TalsaRen.REG_Code = "http://p.gameportal.example/apimob/checkregcode";
			TalsaRen.WEB_MESSAGE_NUM_URL = "http://p.gameportal.example/webview/newsnum";
			TalsaRen.WEB_MESSAGE_URL = "http://p.gameportal.example/webview/newsList";
			TalsaRen.IS_BIND_MOB_URL = "http://p.gameportal.example/user/isBindMob";

			TalsaRen.BIND_MOB_URL = "http://p.gameportal.example/user/bindMob";
			TalsaRen.IS_GET_GIFT = "http://p.gameportal.example/user/isGetGift";
			TalsaRen.ADD_GIFT_DATA = "http://p.gameportal.example/user/addGiftData";
			TalsaRen.WEB_USERCENTER_URL = "http://p.gameportal.example/user/tokenLogin";
			TalsaRen.WEB_QUESTION_ASK_URL = "http://p.gameportal.example/question/index";
			TalsaRen.WEB_FORUM_URL = "http://forum.gameportal.example";
			
			TalsaRen.Google_Verify="http://mobpay.gameportal.example/apimob/googleverify";
			
			TalsaRen.EXT_PROMOTER="http://p.gameportal.example/upromoter/extPromoter";
			
			// The phone-login endpoints sit under the apimobnew path rather than apimob.
			TalsaRen.API_PHONE_LOGIN_SEND="http://p.gameportal.example/apimobnew/mobile_code";
			TalsaRen.API_PHONE_LOGIN_REGIST="http://p.gameportal.example/apimobnew/mobile_regist";
			TalsaRen.API_PHONE_LOGIN="http://p.gameportal.example/apimobnew/mobile_login";
			TalsaRen.API_PHONE_LOGIN_TWICE="http://p.gameportal.example/apimobnew/tokenLogin";
			TalsaRen.API_PHONE_LOGIN_SEND_VOICE = "http://p.gameportal.example/apimobnew/sendVoicecode";
			
			
			// KEY is assigned in both branches, so the most recent call decides which key is in
			// effect.
			TalsaRen.KEY = "YOUR_KEY";
			
		}

	}
}

/*
 * Connects a game to a channel login and payment SDK: start-up with a version check, login with
 * account binding, role registration, paid orders, and event reports posted to URLs from
 * UnionSDKInterface's SDK params. LTUnionSDKInit must run first: it stores the activity that
 * nearly every method uses, reports SDK_CREATE and starts a thread that waits for a network and
 * then runs the version check on the main thread. Most public calls move to the main thread
 * through runOnMainThread and show a Betaview screen in place of the channel one when IsBeta is
 * set. Login fills the static entity and LTUnionSDKRoleInfo fills roleinfo, and LTUnionSDKPay
 * refuses to run until both are set.
 */
package com.bh.sdk.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.Bean;
import com.bh.sdk.IActivityListener;
import com.bh.sdk.LTBean;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionCallbackCode;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.betaview.Betaview;
import com.bh.sdk.betaview.LTMyDialog;
import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKUserInterface;
import com.bh.sdk.utils.SDKTools;
import com.talsaren.android.TalsaRenDJ;
import com.tools.libproject.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton wrapper; the game calls its LT-prefixed methods and the channel side reports results
 * back through the CallBack methods, which forward them to UnionSDKInterface.
 */
public class LTUnionSDK {
	/**
	 * Set from the "uid" field of the first successful authentication response in
	 * LTUnionSDKLoginCallBack, before the bind or second-login step begins.
	 */
	public static String channel_userId;
	/**
	 * Built lazily by getInstance and then shared by every caller.
	 */
	private static LTUnionSDK instance;
	/**
	 * The last role that passed RoleInfo.DetectionParam; a rejected role leaves the previous value
	 * in place.
	 */
	static RoleInfo roleinfo = null;
	/**
	 * Replaced by a new LTEntity on each successful authentication response; LTUnionSDKPay shows a
	 * toast and stops while this is null.
	 */
	public static LTEntity entity = null;

	/**
	 * Set by LTUnionSDKInit to the IMEI, an underscore and SDKTools.GetTime, e.g. "abc" and "123"
	 * give "abc_123"; every report sends it, and it stays empty if a report runs before Init.
	 */
	public static String BreakpointSession = "";
	/**
	 * Event names posted as EventType; LTUnionSDKDataBreakpoint and LTUnionSDKDataBreakpointTwo
	 * also use each one as the key of its once-only flag, while SDK_DOPAY goes only through the
	 * pay report.
	 */
	public static String SDK_DOPAY = "SDK_DOPAY";
	public static String SDK_CREATE = "SDK_CREATE";
	public static String SDK_INIT = "SDK_INIT";
	public static String SDK_INIT_OK = "SDK_INIT_OK";
	public static String SDK_INIT_FAIL = "SDK_INIT_FAIL";
	public static String SDK_UNIONCONFIG_FAIL = "SDK_UNIONCONFIG_FAIL";
	public static String SDK_VER_OK = "SDK_VER_OK";
	public static String SDK_VER_OUT = "SDK_VER_OUT";
	public static String SDK_VER_FAIL = "SDK_VER_FAIL";
	public static String SDK_VER_TIMEOUT = "SDK_VER_TIMEOUT";
	public static String SDK_LOGIN_ST = "SDK_LOGIN_ST";
	public static String SDK_LOGIN_OK = "SDK_LOGIN_OK";
	public static String SDK_LOGIN_FAIL = "SDK_LOGIN_FAIL";
	public static String SDK_ORDER_ST = "SDK_ORDER_ST";
	public static String SDK_ORDER_OK = "SDK_ORDER_OK";
	public static String SDK_ORDER_FAIL = "SDK_ORDER_FAIL";
	public static String SDK_ORDER_PLATFORMPAY = "SDK_ORDER_PLATFORMPAY";
	public static String SDK_ORDER_TIMEOUT = "SDK_ORDER_TIMEOUT";
	public static String SDK_LOGIN_CHANNEL_OK = "SDK_LOGIN_CHANNEL_OK";
	public static String SDK_LOGIN_CHANNEL_FAIL = "SDK_LOGIN_CHANNEL_FAIL";

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so the
	 * context field and Handler below are shared by all callers.
	 */
	public static LTUnionSDK getInstance() {

		if (instance == null) {
			instance = new LTUnionSDK();
		}

		return instance;
	}

	/**
	 * Written only by LTUnionSDKInit and read by most methods here for dialogs, toasts,
	 * preferences and device fields.
	 */
	private Activity context;

	public void LTsetActivityCallback(IActivityListener callback) {

		// Hands the callback straight to UnionSDKInterface; nothing is stored in this class.
		UnionSDKInterface.getInstance().setActivityCallback(callback);

	}

	public void LTUnionSDKListener(UnionSDKListener listener) {

		// Registers the listener on UnionSDKInterface, which receives the results forwarded by the
		// CallBack methods below.
		UnionSDKInterface.getInstance().setSDKListener(listener);

	}

	public String LTUnionSDKGetCPSID() {
		// Reads the id through the stored activity, so it needs LTUnionSDKInit to have run.
		return SDKTools.GetCPSID(context);

	}

	/**
	 * The construction time in ms. Every report sends the time since it; see
	 * LTUnionSDKDataBreakpoint.
	 */
	long TDOA = System.currentTimeMillis();

	public void LTUnionSDKInit(Activity activity) {
		 // Order matters: context must be set before the session id and the SDK_CREATE report,
		 // since both read device data through it.
		 SDKTools.logd("LTUnionSDKInit");
		context = activity;

		// Rebuilt on every Init call, so a second Init (for example from ShowDialogVersionFail)
		// starts a new session value for later reports.
		BreakpointSession = SDKTools.GetIMEI(activity) + "_"
				+ SDKTools.GetTime(activity);
		// Posted before any network check, so on an offline device this request fails and, with
		// its empty callbacks, is never resent; the flag is already set by then.
		LTUnionSDKDataBreakpoint(SDK_CREATE, "");

		// Returns at once; the version check runs later when the polling thread finds a network.
		RotatingNetwork();

		SDKTools.loge("DBHSDK V1.0.1");

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
	 * that thread needs a looper, as the main thread has; any message, whatever its content,
	 * starts the version check.
	 */
	Handler VersionVerificationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VersionVerification();

		}
	};

	/**
	 * Runs the start-up sequence on the main thread: beta screen, or channel init followed by an
	 * update request whose answer decides between an update dialog and the SDK_VER_OK and
	 * SDK_INIT_OK reports.
	 */
	private void VersionVerification() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			@SuppressLint("NewApi")
			public void run() {

				// Only the pack game id "XJCQ" shows the timed loading dialog; other games go
				// straight on.
				if (UnionSDKInterface.getInstance().getPackGameID()
						.equals("XJCQ")) {
					ShowLoading(context);

				}

				// 1.检测是否开启BETA
				if (UnionSDKInterface.getInstance().IsBeta) {
					// In beta mode the channel init, the start-up report and the update request
					// are all skipped.
					Betaview.getInstance().ShowInitView(context);

				} else {
					// 2.数据断点上报
					LTUnionSDKDataBreakpoint(SDK_INIT,
							"");
					// Channel init is started before the update request, so the game is
					// initialised whatever the version answer turns out to be.
					UnionSDKInterface.getInstance().UnionSDKInit(context);

					// 4.进入游戏版本更新接口
					// 判断用户版本是否为最新
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					// Posted form fields identify device, installed version, CPS id, game and
					// channel for the update check.
					params.add(new BasicNameValuePair("macaddress",
							SDKTools.getMacAddress(context)));
					params.add(new BasicNameValuePair("version", SDKTools
							.GetVersionName(context)));
					params.add(new BasicNameValuePair("udid", SDKTools
							.GetIMEI(context)));
					params.add(new BasicNameValuePair("cpsid", SDKTools
							.GetCPSID(context)));
					params.add(new BasicNameValuePair("gameid",
							UnionSDKInterface.getInstance().getGameID()));
					params.add(new BasicNameValuePair("channelid",
							UnionSDKInterface.getInstance().getCurrChannel()));
					SDKTools.logd("Update" + "   Url="
							+ UnionSDKInterface.getInstance().getSDKParams()
									.getString("GameUpdateUrl") + "\nParams="
							+ params.toString());

					// An empty game id or channel is reported as SDK_UNIONCONFIG_FAIL with the
					// form fields, but the update request is still sent.
					if (UnionSDKInterface.getInstance().getGameID().isEmpty()
							|| UnionSDKInterface.getInstance()
									.getCurrChannel().isEmpty()) {
						LTUnionSDKDataBreakpoint(
										SDK_UNIONCONFIG_FAIL,
										params.toString());

					}

					NetworkManager request = new NetworkManager(
							UnionSDKInterface.getInstance()
									.getSDKParams().getString(
											"GameUpdateUrl"),
							NetworkManager.NetworkMode.POST);
					request.setEntity(params);
					request.setCallback(new StringCallback() {

						@Override
						public void onSuccess(Object result) {
							SDKTools.logd("UpdateResult   "
									+ result.toString());
							String updatedata = result.toString();
							JJJson updatejson = new JJJson(updatedata);
							// Only a "msg" of "success" is read further; any other reply is
							// reported as SDK_VER_FAIL with the raw response.
							if (updatejson.JsonString("msg").equals("success")) {

								final JJJson versionjson = new JJJson(
										updatejson.JsonString("update"));

								// A newer version needs both a non-empty "update" object and
								// CompareVersion(installed, server) returning true; the single &
								// evaluates both sides, so the server version is read even when
								// "update" is empty.
								if (!updatejson.JsonString("update").isEmpty()
										& SDKTools
												.CompareVersion(
														SDKTools.GetVersionName(context),
														versionjson
																.JsonString("version"))) {
									// 发现新版本
									LTUnionSDKDataBreakpoint(
													SDK_VER_OUT,
													result.toString());

									// The update dialog is built by hand and cannot be cancelled,
									// so after a newer version is found the game cannot get past
									// it; SDK_INIT_OK is not reported on this path.
									LinearLayout layout = new LinearLayout(
											context);
									layout.setOrientation(LinearLayout.VERTICAL);
									layout.setGravity(Gravity.CENTER_HORIZONTAL);
									layout.setPadding(40, 40, 40, 40);
									TextView text = new TextView(context);
									text.setText("发现新版本,建议在Wifi环境下更新");
									text.setTextSize(17);
									Button btn = new Button(context);
									btn.setText("更新");
									layout.addView(text);
									layout.addView(btn);
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											context);
									dialog.setView(layout);
									// With no cancel option and no dismiss in the button handler,
									// the dialog stays on screen after the browser is opened.
									dialog.setCancelable(false);
									dialog.show();

									btn.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// Any exception from parsing or starting the VIEW
											// intent, such as a missing handler for the url, is
											// swallowed and the dialog stays open.
											try {

												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri
														.parse(versionjson
																.JsonString("url"));
												intent.setData(content_url);
												context.startActivity(intent);

											} catch (Exception e) {

											}

										}
									});
								} else {

									// An up-to-date install reports both events, each still
									// subject to its once-only flag.
									LTUnionSDKDataBreakpoint(
													SDK_VER_OK, "");
									LTUnionSDKDataBreakpoint(
													SDK_INIT_OK, "");

								}
							} else {
								// 版本验证异常－－－－－－
								LTUnionSDKDataBreakpoint(SDK_VER_FAIL,
												result.toString());

							}
						}

						// Any network failure is reported as SDK_VER_TIMEOUT and the check is not
						// retried.
						@Override
						public void onFilure(Exception arg0) {
							LTUnionSDKDataBreakpoint(
									SDK_VER_TIMEOUT, "");
						}
					});
					request.execute();

				}

			}
		});

	}

	/**
	 * Warns once if offline, then polls on a new thread: up to 300 checks 2000 ms apart, about 600
	 * seconds, before giving up silently with no version check and no report.
	 */
	private void RotatingNetwork() {
		if (!SDKTools.isNetworkAvailable(context)) {
			Toast.makeText(context, "未链接网络，请检查", Toast.LENGTH_LONG).show();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 300; i++) {
					// The check comes before the sleep, so a device that is already online
					// triggers the version check at once.
					if (SDKTools.isNetworkAvailable(context)) {
						Message msg = new Message();
						// sendMessage hands the work to the Handler's looper, because the version
						// check touches dialogs and must leave this background thread.
						VersionVerificationHandler.sendMessage(msg);
						break;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	/**
	 * Shows a non-cancellable message whose only button calls LTUnionSDKInit again with the given
	 * activity, which replaces the context field, the session id and starts a new polling thread.
	 */
	public void ShowDialogVersionFail(final Activity context, final String msg) {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {

				new AlertDialog.Builder(context).setTitle("版本验证")
						.setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								LTUnionSDKInit(context);

							}
						}).setCancelable(false).show();
			}
		});

	}

	/**
	 * Shows a plain message dialog and dismisses it from a separate thread after 2000 ms, whether
	 * or not start-up has finished.
	 */
	public void ShowLoading(final Activity context) {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {
				final AlertDialog dialog;
				dialog = new AlertDialog.Builder(context).create();
				dialog.setMessage("游戏正在启动，请稍等片刻 : )");
				dialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							dialog.dismiss();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

	}

	/**
	 * Logs every field, then validates on the main thread; only a valid role is stored and passed
	 * on, with the current entity, which is still null before login.
	 */
	public void LTUnionSDKRoleInfo(final RoleInfo myroleinfo) {
		// 参数判断

		SDKTools.logd("LTUnionSDKRoleInfo" + "  sendtype="
				+ myroleinfo.getSendtype() + "playerid="
				+ myroleinfo.getPlayerid() + " rolename="
				+ myroleinfo.getRolename() + " rolelevel="
				+ myroleinfo.getRolelevel() + " viplevel="
				+ myroleinfo.getViplevel() + " serverid="
				+ myroleinfo.getServerid() + " laborunion="
				+ myroleinfo.getLaborunion() + " servername="
				+ myroleinfo.getServername() + "roleCreateTime="
				+ myroleinfo.getRoleCreateTime() + "roleLevelMTime="
				+ myroleinfo.getRoleLevelMTime() + " extension="
				+ myroleinfo.getExtension());

		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {
				String detection = RoleInfo.DetectionParam(myroleinfo);

				// Any DetectionParam result other than "success" is shown in the toast text and
				// the role is dropped.
				if (!detection.equals("success")) {

					Toast.makeText(context, "角色参数异常:" + detection,
							Toast.LENGTH_LONG).show();
					return;

				} else {

					// Stored before the beta check, so a valid role is kept for payment in both
					// beta and channel mode.
					roleinfo = myroleinfo;
					if (UnionSDKInterface.getInstance().IsBeta) {
						Betaview.getInstance().ShowRoleInfoView(context,
								myroleinfo);
					} else {
						if (roleinfo != null) {
							UnionSDKUserInterface.getInstance().UnionSDKRoleInfo(
									roleinfo, entity);

						}
					}

				}
			}
		});

	}

	/**
	 * Checks login and role, then asks the order server for a bill number and hands the product,
	 * now carrying order id and webextension, to UnionSDKPayInterface.
	 */
	public void LTUnionSDKPay(final LTProduct product) {

		SDKTools.logd("LTUnionSDKPay" + "  productId="
				+ product.getProductId() + " productName="
				+ product.getProductName() + " productDesc="
				+ product.getProductDesc() + " price=" + product.getPrice()
				+ " coinNum=" + product.getCoinNum() + " buyNum="
				+ product.getBuyNum() + " currency=" + product.getCurrency()
				+ " rate=" + product.getRate() + " extension="
				+ product.getExtension());

		// 参数判断

		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {
				// Login is checked before role, so with neither set the user sees the login toast.
				if (entity == null) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
					return;
				}

				if (roleinfo == null) {
					Toast.makeText(context, "角色信息异常", Toast.LENGTH_LONG).show();
					return;

				}

				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowPayView(context, product);

				} else {

					// Modal progress dialog shown while the order request runs; each response
					// branch and the failure handler dismiss it.
					final ProgressDialog prodialog = ProgressDialog.show(
							context, "加载数据", "获取订单号");

					// 请求支付接口
					ArrayList<NameValuePair> OrderParams = new ArrayList<NameValuePair>();
					// serverid and money are turned into strings with + "", so a price of 6 is
					// sent as "6".
					OrderParams.add(new BasicNameValuePair("cpsid",
							SDKTools.GetCPSID(context)));
					OrderParams.add(new BasicNameValuePair("serverid",
							product.getServerId() + ""));
					OrderParams.add(new BasicNameValuePair("uid",
							entity.getUid()));
					OrderParams.add(new BasicNameValuePair("playerid", roleinfo
							.getPlayerid()));
					OrderParams.add(new BasicNameValuePair("goodsid", product
							.getProductId()));
					OrderParams.add(new BasicNameValuePair("money", product
							.getPrice() + ""));
					OrderParams.add(new BasicNameValuePair("payext", product
							.getExtension()));
					OrderParams.add(new BasicNameValuePair("gameid",
							UnionSDKInterface.getInstance().getGameID()));
					OrderParams.add(new BasicNameValuePair("channelid",
							UnionSDKInterface.getInstance().getCurrChannel()));
					OrderParams.add(new BasicNameValuePair("v",
							UnionSDKInterface.getInstance().getSDKServerVesion()));

					SDKTools.logd("BuyOrder" + "   Url="
							+ UnionSDKInterface.getInstance().getSDKParams()
									.getString("BuyOrderUrl") + "\nParams="
							+ OrderParams.toString());
					NetworkManager request = new NetworkManager(
							UnionSDKInterface.getInstance().getSDKParams()
									.getString("BuyOrderUrl"),
							NetworkManager.NetworkMode.POST);
					request.setEntity(OrderParams);
					request.setCallback(new StringCallback() {

						@Override
						public void onSuccess(Object result) {
							SDKTools.logd("BuyOrderResult   "
									+ result.toString());
							JJJson orderjson = new JJJson(result.toString());

							// The reply code picks the path: 999 shows the server's msg in
							// LTMyDialog, 100 goes on to pay, and any other code shows the raw
							// response in a toast.
							if (orderjson.JsonInt("code") == 999) {
								prodialog.dismiss();
								SDKTools.logd("BuyOrderResult : " + "此时封禁充值  " );
								String msg = orderjson.JsonString("msg");
								LTMyDialog.showMessage(context, msg);

							} else if (orderjson.JsonInt("code") == 100) {
								prodialog.dismiss();

								// The bill number becomes the product's order id before the report
								// and the channel pay call, both of which read it.
								String orderid = orderjson.JsonString("billno");
								product.setOrderId(orderid);
								product.setWebextension(orderjson
										.JsonString("webextension"));
								// 上报充值订单号
								LTUnionSDKDataBreakpointPay(orderid,
												"");
								// The same LTProduct object the game passed in is forwarded, now
								// changed by the two setters above.
								UnionSDKPayInterface.getInstance().UnionSDKPay(
										product);

							} else {
								prodialog.dismiss();
								Toast.makeText(context,
										"订单获取失败" + result.toString(),
										Toast.LENGTH_LONG).show();

							}

						}

						@Override
						public void onFilure(Exception arg0) {
							// A network failure creates no order and gives no pay callback, only
							// the toast.
							prodialog.dismiss();
							Toast.makeText(context, "获取商品订单失败，检查网络",
									Toast.LENGTH_LONG).show();

						}
					});

					request.execute();

				}

			}
		});

	}

	/**
	 * Reports SDK_LOGIN_ST, then opens the beta or channel login screen; it has the same body as
	 * the non-fast-login branch of LTUnionSDKShowLoginView.
	 */
	public void LTUnionSDKShowBindView() {

		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {
				LTUnionSDKDataBreakpoint(SDK_LOGIN_ST,
						"");
				if (UnionSDKInterface.getInstance().IsBeta) {
					Betaview.getInstance().ShowLoginView(context);

				} else {
					UnionSDKUserInterface.getInstance()
							.UnionSDKShowLoginView();

				}

			}
		});

	}

	/**
	 * Logs in (type true) or registers (type false) through TalsaRenDJ without a screen; either
	 * success feeds the returned user_id and sign into LTUnionSDKLoginCallBack as userid and
	 * token.
	 */
	public void LTUnionSDKShowNoViewBind(final Activity context,
			final String userName, final String passWord, final boolean type) {

		SDKTools.loge("LTUnionSDKShowNoViewBind=" + type + "username="
				+ userName);
		// Uses the activity passed here rather than the context field, though
		// LTUnionSDKLoginCallBack later still reads the field.
		if (type) {
			TalsaRenDJ.login(context, userName, passWord,
					new TalsaRenDJ.ILoginListener() {
						@Override
						public void onComplete(int code, String msg, String data){
							SDKTools.loge("LTUnionSDKShowNoViewBind= login"
									+ code + "===msg===" + msg + "---data---"
									+ data);

							if (code == 0) {
								String sid = null;
								String uid = null;
								// A JSON error only prints the trace, so uid and sid stay null and
								// are still sent as userid and token.
								try {
									JSONObject jsonObject = new JSONObject(data);
									sid = jsonObject.getString("sign");
									uid = jsonObject.getString("user_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("userid", uid));
								params.add(new BasicNameValuePair("token", sid));

								// The DJ callback fires before authentication starts, so the game
								// hears of the DJ login before the final login result.
								UnionSDKInterface
										.getInstance()
										.UnionSDKLoginAndRegisterForDJCallBack(
												UnionCallbackCode.CODE_LOGIN_SUCCESS_DJ, msg);
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(
										UnionCallbackCode.CODE_LOGIN_SUCCESS, "", params);

							} else {
								UnionSDKInterface
										.getInstance()
										.UnionSDKLoginAndRegisterForDJCallBack(
												UnionCallbackCode.CODE_LOGIN_FAIL_DJ, msg);
								// The failure path passes null params, which
								// LTUnionSDKLoginCallBack touches only when the code is 4.
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(
										UnionCallbackCode.CODE_LOGIN_FAIL, "", null);

							}

						}
					});

		} else {

			TalsaRenDJ.regist(context, userName, passWord,
					new TalsaRenDJ.ILoginListener() {
						@Override
						public void onComplete(int code, String msg, String data) {
							SDKTools.loge("LTUnionSDKShowNoViewBind=  regist"
									+ code + "===msg===" + msg + "---data---"
									+ data);
							if (code == 0) {
								String sid = null;
								String uid = null;
								try {
									JSONObject jsonObject = new JSONObject(data);
									sid = jsonObject.getString("sign");
									uid = jsonObject.getString("user_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("userid", uid));
								params.add(new BasicNameValuePair("token", sid));


								UnionSDKInterface
										.getInstance()
										.UnionSDKLoginAndRegisterForDJCallBack(
												UnionCallbackCode.CODE_REGISTER_SUCCESS_DJ, msg);
								// Registration success is passed on as CODE_LOGIN_SUCCESS, so a
								// new account goes through the same authentication as a login.
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(
										UnionCallbackCode.CODE_LOGIN_SUCCESS, "", params);

							} else {
								UnionSDKInterface
										.getInstance()
										.UnionSDKLoginAndRegisterForDJCallBack(
												UnionCallbackCode.CODE_REGISTER_FAIL_DJ, msg);
								LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(
										UnionCallbackCode.CODE_LOGIN_FAIL, "", null);
							}

						}
					});

		}

	}

	public boolean getIsFastLogin() {

		// Same flag that LTUnionSDKShowLoginView reads to choose fast login.
		return UnionSDKInterface.getInstance().getChannleConfig();
	}

	public boolean getIsBind() {
		// True only after saveSPF has stored "0" under is_bind in the "LTUnion" preferences; a
		// missing value reads as "" and gives false.
		return getSPF(context, "LTUnion", "is_bind");
	}

	/**
	 * With the channel config flag set, a TalsaRenDJ fast login runs first and need_bind chooses
	 * the next step; without it the channel login screen is shown as in LTUnionSDKShowBindView.
	 */
	public void LTUnionSDKShowLoginView() {
		SDKTools.logd("LTUnionSDKShowLoginView");
		String gameid = UnionSDKInterface.getInstance().getGameID();
		//快速登录判断
		if (UnionSDKInterface.getInstance().getChannleConfig()) {
			TalsaRenDJ.fastLogin(context, gameid,
					UnionSDKInterface.getInstance().getCurrChannel(),
					new TalsaRenDJ.ILemonLoginCenterListener() {
						@Override
						public void onComplete(String type, int code,
								final String msg, String data) {
							SDKTools.loge("msg=" + msg);
							SDKTools.loge("data=" + data);
							SDKTools.loge("code=" + code);
							//登陆验证
							if(code == 0){
								// The bean keeps the sign and user_id used by the need_bind
								// branch; a JSON error leaves them null and need_bind at 0.
								Bean bean = new Bean();
								int need_bind = 0;
								try {
									JSONObject beanObj = new JSONObject(data);
									bean.setSign(beanObj.getString("sign"));
									bean.setUser_name(beanObj.getString("user_name"));
									bean.setNeed_bind(beanObj.getString("need_bind"));
									bean.setUser_id(beanObj.getString("user_id"));
									need_bind = beanObj.getInt("need_bind");

									// Reached only when every field above parsed, so a JSON error
									// also skips this call.
									UnionSDKInterface.getInstance().UnionSDKFastLoginGetUID(26,beanObj.getString("user_id"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								SDKTools.loge("快速登录渠道===============================need_bind="+need_bind);

								// need_bind of 0 (or unparsed) means channel login: storing "0"
								// makes getSPF report bound, so a later LTUnionSDKLoginCallBack
								// takes the fastLoginTwice path instead of TalsaRenDJ.bind.
								if (need_bind==0) {

									saveSPF(context, "LTUnion", "0");
									SDKTools.loge("有快速登录渠道===============================渠道sdk登录界面开始登录");

									UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
										@Override
										public void run() {
											LTUnionSDKDataBreakpoint(SDK_LOGIN_ST,
													"");
											if (UnionSDKInterface.getInstance().IsBeta) {
												Betaview.getInstance().ShowLoginView(context);
											} else {
												UnionSDKUserInterface.getInstance().UnionSDKShowLoginView();
												//快速登录 回调
												if(!TextUtils.isEmpty(msg) && msg.startsWith("系统检测") ){
													UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_SUCCESS_NOMAC,msg,null);
													LTUnionSDKDataBreakpoint(SDK_LOGIN_CHANNEL_OK, "");
												}
											}

										}
									});



								}else {
									// Any other need_bind authenticates right away with the
									// fast-login sign and user_id, without a channel login screen.
									String ltsid = bean.getSign();
									String ltuid = bean.getUser_id();
									ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("userid", ltuid));
									params.add(new BasicNameValuePair("token", ltsid));



									// SDK_LOGIN_OK is reported before the authentication request,
									// so it is sent even when authentication later fails.
									LTUnionSDKDataBreakpoint(SDK_LOGIN_OK, "");

									// 参数增加
									params.add(new BasicNameValuePair("IMEI", SDKTools.GetIMEI(context)));
									params.add(new BasicNameValuePair("Macaddress", SDKTools.getMacAddress(context)));
									params.add(new BasicNameValuePair("DeviceType", SDKTools.getDeviceType()));
									params.add(new BasicNameValuePair("DeviceRelease", SDKTools.getDeviceRelease()));
									params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));
									params.add(new BasicNameValuePair("NetType", SDKTools.getNetType(context)));
									params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
									// The channel id sent here is the fixed "2001", not
									// getCurrChannel, while the entity built below still takes
									// getCurrChannel.
									params.add(new BasicNameValuePair("channelid", "2001"));
									params.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
									params.add(new BasicNameValuePair("LTuid", TalsaRenDJ.getUserid()));
									SDKTools.logd("LoginAuthentication" + "   Url="
											+ UnionSDKInterface.getInstance().getSDKParams()
											.getString("LoginAuthenticationUrl") + "\nParams="
											+ params.toString());
									NetworkManager request = new NetworkManager(
											UnionSDKInterface.getInstance().getSDKParams()
													.getString("LoginAuthenticationUrl"),
											NetworkManager.NetworkMode.POST);
									request.setEntity(params);
									request.setCallback(new StringCallback() {

										@Override
										public void onSuccess(Object result) {
											SDKTools.logd("LoginAuthenticationResult   "
													+ result.toString());
											JJJson loginjson = new JJJson(result.toString());

											if (loginjson.JsonString("msg")
													.equals("success")) {

												// A fresh entity replaces any earlier login, and is
												// stored in the static field even if the uid check
												// below fails.
												entity = new LTEntity();

												entity.setUid(loginjson
														.JsonString("uid"));
												entity.setToken(loginjson
														.JsonString("token"));
												entity.setChannelid(UnionSDKInterface
														.getInstance()
														.getCurrChannel());
												entity.setGameid(UnionSDKInterface
														.getInstance().getGameID());
												entity.setExt(loginjson
														.JsonString("ext"));

												// A "success" reply with an empty uid counts as a
												// failed login.
												if (!entity.getUid().isEmpty()) {

													UnionSDKInterface.getInstance()
															.UnionSDKLoginCallBack(
																	UnionCallbackCode.CODE_LOGIN_SUCCESS,
																	"登陆认证成功",
																	entity);
													LTUnionSDKDataBreakpoint(
																	SDK_LOGIN_CHANNEL_OK,
																	"");

												} else {

													UnionSDKInterface
															.getInstance()
															.UnionSDKLoginCallBack(
																	UnionCallbackCode.CODE_LOGIN_FAIL,
																	"登陆认证失败UID为空",
																	null);
													LTUnionSDKDataBreakpoint(
																	SDK_LOGIN_CHANNEL_FAIL,
																	"");

												}

											} else {
												UnionSDKInterface
														.getInstance()
														.UnionSDKLoginCallBack(
																UnionCallbackCode.CODE_LOGIN_FAIL,
																"登陆认证失败",
																null);
												LTUnionSDKDataBreakpoint(
																SDK_LOGIN_CHANNEL_FAIL,
																"");

											}

										}

										@Override
										public void onFilure(Exception arg0) {
											UnionSDKInterface
													.getInstance()
													.UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
															"认证失败,请检查网路",
															null);

										}
									});
									request.execute();


								}
							}else {
								// The fast-login code is passed through unchanged as the login
								// result code.
								LTUnionSDKDataBreakpoint(
												SDK_LOGIN_FAIL, "");
								UnionSDKInterface.getInstance()
										.UnionSDKLoginCallBack(code,
												"第三方登陆异常", null);
							}
						}
					});
		}
		else {
			SDKTools.loge("===============================渠道sdk登录界面开始登录");
			// Same sequence as LTUnionSDKShowBindView.
			UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LTUnionSDKDataBreakpoint(SDK_LOGIN_ST,
							"");
					if (UnionSDKInterface.getInstance().IsBeta) {
						Betaview.getInstance().ShowLoginView(context);
					} else {
						UnionSDKUserInterface.getInstance()
								.UnionSDKShowLoginView();

					}

				}
			});
		}

	}

	public void LTUnionSDKLogout() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {

				if (UnionSDKInterface.getInstance().IsBeta) {
					// Beta mode reports logout success at once, without calling the channel.
					UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(UnionCallbackCode.CODE_LOGOUT_SUCCESS,
							"测试环境登出");

				} else {

					// The channel result is expected back through LTUnionSDKLogoutCallBack.
					UnionSDKUserInterface.getInstance().UnionSDKLogout();

				}
			}
		});

	}

	public void LTUnionSDKShowUserCenter() {
		SDKTools.logd("LTUnionSDKShowUserCenter");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {
				// Forwarded on the main thread with no beta branch, so beta mode also opens the
				// channel user center.
				UnionSDKUserInterface.getInstance().UnionSDKShowUserCenter();

			}
		});

	}

	public void LTUnionSDKShowExitgame() {
		SDKTools.logd("LTUnionSDKShowExitgame");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {

				if (UnionSDKInterface.getInstance().IsBeta) {
					// Beta mode shows its own exit view; otherwise the channel's exit flow runs.
					Betaview.getInstance().ShowExitgameView(context);

				} else {

					UnionSDKUserInterface.getInstance().UnionSDKShowExitgame();

				}

			}
		});

	}

	public void LTUnionSDKShowWindowManager(final boolean isshow) {
		SDKTools.logd("LTUnionSDKShowWindowManager :" + isshow);

		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {

				// isshow is captured as final so the main-thread runnable can pass it on.
				UnionSDKUserInterface.getInstance().UnionSDKShowWindowManager(
						isshow);

			}
		});

	}

	public boolean LTUnionSDKIsLTExitGame() {
		SDKTools.logd("LTUnionSDKIsLTExitGame");
		// Runs on the caller's thread and returns the channel's answer as is, unlike the UI
		// methods above.
		return UnionSDKUserInterface.getInstance().UnionSDKIsLTExitGame();

	}

	public int LTUnionSDKIsMusic() {
		// Passes the channel value through on the caller's thread.
		return UnionSDKUserInterface.getInstance().UnionSDKIsMusic();
	}

	public boolean LTUnionSDKIsShowMoreGames() {
		// Passes the channel value through; LTUnionSDKMoreGames below opens the screen itself.
		return UnionSDKUserInterface.getInstance().UnionSDKIsShowMoreGames();
	}

	public void LTUnionSDKMoreGames() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {

			public void run() {

				// Forwarded on the main thread with no beta branch.
				UnionSDKUserInterface.getInstance().UnionSDKMoreGames();

			}
		});

	}

	public String LTUnionSDKExtension() {
		// Returns the channel's extension string unchanged.
		return UnionSDKUserInterface.getInstance().UnionSDKExtension();

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// // 回调////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void LTUnionSDKInitCallBack(int code, String msg) {
		// Forwards the init result to UnionSDKInterface after logging the code; no report is sent
		// here.
		SDKTools.logd("LTUnionSDKInitCallBack code=" + code);

		UnionSDKInterface.getInstance().UnionSDKInitCallBack(code, msg);

	}

	/**
	 * 二次请求调用
	 * @param code
	 * @param msg
	 * @param params
	 */
	public void LTUnionSDKLoginCallBackTwice(final int code, String msg,
									  final ArrayList<NameValuePair> params) {
		// Final authentication step after binding or fastLoginTwice; unlike
		// LTUnionSDKLoginCallBack it sends the fixed channelid "2001" and no LTuid, marks the
		// entity with IsBind "0", and ends without a further bind or second login.
		SDKTools.logd("LTUnionSDKLoginCallBackTwice code=" + code);

		// Only code 4 authenticates; params must then be non-null, and the device fields are
		// appended to the caller's own list.
		if (code == 4) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_OK, "");

			// 参数增加
			params.add(new BasicNameValuePair("IMEI", SDKTools.GetIMEI(context)));
			params.add(new BasicNameValuePair("Macaddress", SDKTools.getMacAddress(context)));
			params.add(new BasicNameValuePair("DeviceType", SDKTools.getDeviceType()));
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools.getDeviceRelease()));
			params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));
			params.add(new BasicNameValuePair("NetType", SDKTools.getNetType(context)));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
			params.add(new BasicNameValuePair("channelid", "2001"));
			params.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
			SDKTools.logd("LoginAuthentication" + "   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
					.getString("LoginAuthenticationUrl") + "\nParams="
					+ params.toString());
			NetworkManager request = new NetworkManager(
					UnionSDKInterface.getInstance().getSDKParams()
							.getString("LoginAuthenticationUrl"),
					NetworkManager.NetworkMode.POST);
			request.setEntity(params);
			request.setCallback(new StringCallback() {

				@SuppressLint("NewApi")
				@Override
				public void onSuccess(Object result) {
					SDKTools.logd("LoginAuthenticationResult   "
							+ result.toString());
					JJJson loginjson = new JJJson(result.toString());

					if (loginjson.JsonString("msg").equals("success")) {

						entity = new LTEntity();

						entity.setUid(loginjson.JsonString("uid"));
						entity.setToken(loginjson.JsonString("token"));
						entity.setChannelid(UnionSDKInterface.getInstance()
								.getCurrChannel());
						entity.setGameid(UnionSDKInterface.getInstance()
								.getGameID());
						entity.setExt(loginjson.JsonString("ext"));
						entity.setIsBind("0");

						if (!entity.getUid().isEmpty()) {

							// Success passes the incoming code, 4, rather than a UnionCallbackCode
							// constant.
							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									code, "登陆认证成功", entity);
							LTUnionSDKDataBreakpoint(
									SDK_LOGIN_CHANNEL_OK, "");

						} else {

							UnionSDKInterface.getInstance().UnionSDKLoginCallBack(
									UnionCallbackCode.CODE_LOGIN_FAIL, "登陆认证失败UID为空", null);
							LTUnionSDKDataBreakpoint(
									SDK_LOGIN_CHANNEL_FAIL, "");

						}

					} else {
						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
								"登陆认证失败", null);
						LTUnionSDKDataBreakpoint(
								SDK_LOGIN_CHANNEL_FAIL, "");

					}

				}

				@Override
				public void onFilure(Exception arg0) {
					UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
							"认证失败,请检查网路", null);

				}
			});
			request.execute();

		} else {

			// Any other code is reported as SDK_LOGIN_FAIL and passed through unchanged.
			LTUnionSDKDataBreakpoint(SDK_LOGIN_FAIL, "");
			// 第三方登陆失败
			UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code,
					"第三方登陆异常", null);

		}
	}

	/**
	 * First authentication after a channel or DJ login: for code 4 it posts userid, token and
	 * device fields, then on success either binds the account (not yet bound) or runs
	 * fastLoginTwice (already bound); both paths end in LTUnionSDKLoginCallBackTwice.
	 */
	public void LTUnionSDKLoginCallBack(int code, String msg,
			final ArrayList<NameValuePair> params) {
		SDKTools.logd("LTUnionSDKLoginCallBack code=" + code);

		// For code 4 params must be non-null, since the device fields are appended to the caller's
		// list.
		if (code == 4) {
			LTUnionSDKDataBreakpoint(SDK_LOGIN_OK, "");

			// 参数增加
			params.add(new BasicNameValuePair("IMEI", SDKTools.GetIMEI(context)));
			params.add(new BasicNameValuePair("Macaddress", SDKTools.getMacAddress(context)));
			params.add(new BasicNameValuePair("DeviceType", SDKTools.getDeviceType()));
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools.getDeviceRelease()));
			params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));
			params.add(new BasicNameValuePair("NetType", SDKTools.getNetType(context)));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));
			params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
			params.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
			// LTuid is the user id TalsaRenDJ holds at this moment, which may be empty before any
			// TalsaRenDJ login.
			params.add(new BasicNameValuePair("LTuid", TalsaRenDJ.getUserid()));
			SDKTools.logd("LoginAuthentication" + "   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
					.getString("LoginAuthenticationUrl") + "\nParams="
					+ params.toString());
			NetworkManager request = new NetworkManager(
					UnionSDKInterface.getInstance().getSDKParams()
							.getString("LoginAuthenticationUrl"),
					NetworkManager.NetworkMode.POST);
			request.setEntity(params);
			request.setCallback(new StringCallback() {

				@SuppressLint("NewApi")
				@Override
				public void onSuccess(Object result) {
					SDKTools.logd("LoginAuthenticationResult   "
							+ result.toString());
					JJJson loginjson = new JJJson(result.toString());

					if (loginjson.JsonString("msg").equals("success")) {

						SDKTools.logd("uid="+loginjson
								.JsonString("uid")+"token="+loginjson
								.JsonString("token")+"channelname="+UnionSDKInterface.getInstance().getChannelName()+"ext="+loginjson
								.JsonString("ext"));

						channel_userId = loginjson.JsonString("uid");
						// getSPF turns false until a bind succeeds or fast login saw need_bind of
						// 0, so the first login of an install binds and later ones take the
						// second-login path.
						if (!getSPF(context, "LTUnion", "is_bind"))//如果沒有渠道的是否绑定标志
						{
							TalsaRenDJ.bind(context, loginjson.JsonString("uid"), loginjson.JsonString("token"), UnionSDKInterface.getInstance().getChannelName(), loginjson.JsonString("ext"), new TalsaRenDJ.IBindAccountListener() {
								@Override
								public void onComplete(int code, String msg, String data) {
									SDKTools.logd("BIND=====/code"+code+"/msg"+msg.toString() + "/DATA= "+data.toString());
									if (code == 0) {
										SDKTools.logd("BIND START");
										LTBean ltBean = new LTBean();
										try {
											JSONObject beanObj = new JSONObject(data);
											ltBean.setUser_id(beanObj.getString("user_id"));
											ltBean.setToken(beanObj.getString("token"));

											//绑定成功
											saveSPF(context,"LTUnion","0");
											LTUnionSDKBindCallBack(UnionCallbackCode.CODE_BIND_SUCCESS, "绑定成功");
											ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
											params.add(new BasicNameValuePair("userid", beanObj.getString("user_id")));
											params.add(new BasicNameValuePair("token", beanObj.getString("token")));
											// The bind reply's token field is the token here; the
											// second-login path below takes sign instead.
											LTUnionSDKLoginCallBackTwice(4, "", params);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}else {
										// A failed bind reports only the bind result; no login
										// callback is sent on this path.
										LTUnionSDKBindCallBack(UnionCallbackCode.CODE_BIND_FAIL, "绑定失败");
									}
								}

							});

						}else {
							//绑定结束，开始二次登录
                            TalsaRenDJ.fastLoginTwice(context, UnionSDKInterface.getInstance().getGameID(),
                                    loginjson.JsonString("uid"), UnionSDKInterface.getInstance().getChannelName(),
                                    new TalsaRenDJ.ILemonLoginCenterListener() {
                                        @Override
                                        public void onComplete(String arg0, int code, String msg, String data) {
											SDKTools.logd("TWICE=====/code"+code+"/msg"+msg.toString() + "/DATA= "+data.toString());
											SDKTools.logd("TWICE=====" + data.toString());
                                            // A non-zero code is a login failure for the game.
                                            if(code == 0){
												SDKTools.logd("twice");
                                                LTBean ltBean = new LTBean();
                                                try {
                                                    // A JSON error here only prints the trace, so the
                                                    // game gets no login callback at all.
                                                    JSONObject beanObj = new JSONObject(data);
                                                    ltBean.setUser_id(beanObj.getString("user_id"));
                                                    ltBean.setToken(beanObj.getString("sign"));
                                                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                                                    params.add(new BasicNameValuePair("userid", ltBean.getUser_id()));
                                                    params.add(new BasicNameValuePair("token", ltBean.getToken()));
                                                    LTUnionSDKLoginCallBackTwice(4, "", params);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
                                                        msg, null);
                                            }


                                        }
                                    });
                        }

					} else {
						// A non-"success" reply ends login at this step, with no bind or second
						// login.
						UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
								"登陆认证失败", null);
						LTUnionSDKDataBreakpoint(
								SDK_LOGIN_CHANNEL_FAIL, "");

					}

				}

				// A network failure on this request is a login failure for the game; it sends no
				// report.
				@Override
				public void onFilure(Exception arg0) {
					UnionSDKInterface.getInstance().UnionSDKLoginCallBack(UnionCallbackCode.CODE_LOGIN_FAIL,
							"认证失败,请检查网路", null);
				}
			});
			request.execute();

		} else {

			LTUnionSDKDataBreakpoint(SDK_LOGIN_FAIL, "");
			// 第三方登陆失败
			UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code,
					"第三方登陆异常", null);

		}
	}

	/**
	 * Always writes under the key "is_bind" in the preferences file named by id; commit writes
	 * synchronously, so getSPF on the next line of code already sees it.
	 */
	public void saveSPF(Context ctx,String id,String Value){
		SharedPreferences preferences = ctx.getSharedPreferences(id,Context.MODE_PRIVATE);
		//写数据
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("is_bind", Value);
		editor.commit();
	}
	/**
	 * The third argument is the key to read; only a stored "0" gives true, e.g. after saveSPF(ctx,
	 * "LTUnion", "0"), getSPF(ctx, "LTUnion", "is_bind") is true.
	 */
	public boolean getSPF(Context ctx,String id,String Value){
		SharedPreferences preferences = ctx.getSharedPreferences(id,Context.MODE_PRIVATE);
		String info = preferences.getString(Value, "");
		if (info.equals("0")){
			return true;
		}
		else {
			return false;
		}

	}

	public void LTUnionSDKPayCallBack(int code, String msg) {
		// Forwards the channel pay result; nothing here records or checks the order id.
		SDKTools.logd("LTUnionSDKPayCallBack code=" + code);
		UnionSDKInterface.getInstance().UnionSDKPayCallBack(code, msg);

	}

	public void LTUnionSDKBindCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKBindCallBack code=" + code);
		// Also called from the bind listener inside LTUnionSDKLoginCallBack.
		UnionSDKInterface.getInstance().UnionSDKBindCallBack(code, msg);

	}

	public void LTUnionSDKDJLoginViewYONCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKDJLoginViewYONCallBack code=" + code);
		// Passes the code and message through with no handling here.
		UnionSDKInterface.getInstance().UnionSDKDJLoginViewYONCallBack(code,
				msg);

	}

	public void LTUnionSDKLogoutCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKLogoutCallBack code=" + code);
		// Channel logout results go the same way as the beta one sent in LTUnionSDKLogout.
		UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(code, msg);

	}

	public void LTUnionSDKExitgameCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKExitgameCallBack code=" + code);
		// Forwards the exit result unchanged.
		UnionSDKInterface.getInstance().UnionSDKExitgameCallBack(code, msg);

	}

	/**
	 * Posts one analytics event with session, device and game fields, but only when
	 * IsDataBreakpoint() is "1" and the event's flag is unset; all sends and skips pass through
	 * this check.
	 */
	public void LTUnionSDKDataBreakpoint(String EventType, String extension) {

		if ((UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1"))
				&& !SDKTools.getSharedPreferences(context, EventType)) {

			// The flag is set before the request, and the callbacks below are empty, so a failed
			// post is not retried and that event type is then skipped while the flag stays set.
			SDKTools.putSharedPreferences(context, EventType, true);

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", EventType));

			// Each report sends the time since TDOA. Example: the object is built at clock 1000,
			// so a report at 4000 sends 3000 and a report at 9000 sends 8000. The two other
			// report methods send the same.
			long elapsed = System.currentTimeMillis() - TDOA;

			params.add(new BasicNameValuePair("TDOA", elapsed + ""));
			params.add(new BasicNameValuePair("BreakpointSession",
					BreakpointSession));
			params.add(new BasicNameValuePair("IMEI", SDKTools
					.GetIMEI(context)));
			params.add(new BasicNameValuePair("Macaddress", SDKTools
					.getMacAddress(context)));
			params.add(new BasicNameValuePair("DeviceType", SDKTools
					.getDeviceType()));
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools
					.getDeviceRelease()));
			params.add(new BasicNameValuePair("IPAddress", SDKTools
					.GetIp(context)));
			params.add(new BasicNameValuePair("NetType", SDKTools
					.getNetType(context)));
			params.add(new BasicNameValuePair("Display", SDKTools
					.getdisplay(context)));
			params.add(new BasicNameValuePair("AvailMemory", SDKTools
					.AvailMemory(context)));
			params.add(new BasicNameValuePair("SDCardMemory", SDKTools
					.getSDCardMemory()));

			params.add(new BasicNameValuePair("cpsid",
					SDKTools.GetCPSID(context)));

			params.add(new BasicNameValuePair("version", SDKTools
					.GetVersionName(context)));

			// extension carries detail for the event, e.g. the update reply for SDK_VER_OUT or the
			// form fields for SDK_UNIONCONFIG_FAIL.
			params.add(new BasicNameValuePair("extension", extension));

			params.add(new BasicNameValuePair("gameid", UnionSDKInterface
					.getInstance().getGameID()));
			params.add(new BasicNameValuePair("channelid",
					UnionSDKInterface.getInstance().getCurrChannel()));

			SDKTools.logd("DataBreakpointUrl"
					+ "   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl") + "\nParams="
					+ params.toString());
			// Same DataBreakpointUrl endpoint as the other two report methods.
			NetworkManager request = new NetworkManager(
					UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl"),
					NetworkManager.NetworkMode.POST);
			request.setEntity(params);
			SDKTools.loge("DataBreakpoint=" + params.toString());
			Log.e("DataBreakpoint", "DataBreakpoint=" + params.toString());
			request.setCallback(new StringCallback() {

				@Override
				public void onSuccess(Object result) {
				}

				@Override
				public void onFilure(Exception arg0) {
				}
			});

			request.execute();

		} else {

			// Reached when reporting is switched off or this event was already sent.
			Log.e("DataBreakpoint", "DataBreakpoint未执行");

		}

	}

	/**
	 * Same report as LTUnionSDKDataBreakpoint, but the flag and device fields are read through the
	 * given activity instead of the context field.
	 */
	public void LTUnionSDKDataBreakpointTwo(Activity activity,String EventType,
			String extension) {

		if ((UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1"))
				&& !SDKTools.getSharedPreferences(activity, EventType)) {

			// Shares flag keys with LTUnionSDKDataBreakpoint, so an event sent by either method is
			// skipped by both afterwards.
			SDKTools.putSharedPreferences(activity, EventType, true);

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", EventType));

			long elapsed = System.currentTimeMillis() - TDOA;

			params.add(new BasicNameValuePair("TDOA", elapsed + ""));
			params.add(new BasicNameValuePair("BreakpointSession",
					BreakpointSession));
			params.add(new BasicNameValuePair("IMEI", SDKTools
					.GetIMEI(activity)));
			params.add(new BasicNameValuePair("Macaddress", SDKTools
					.getMacAddress(activity)));
			params.add(new BasicNameValuePair("DeviceType", SDKTools
					.getDeviceType()));
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools
					.getDeviceRelease()));
			params.add(new BasicNameValuePair("IPAddress", SDKTools
					.GetIp(activity)));
			params.add(new BasicNameValuePair("NetType", SDKTools
					.getNetType(activity)));
			params.add(new BasicNameValuePair("Display", SDKTools
					.getdisplay(activity)));
			params.add(new BasicNameValuePair("AvailMemory", SDKTools
					.AvailMemory(activity)));
			params.add(new BasicNameValuePair("SDCardMemory", SDKTools
					.getSDCardMemory()));

			params.add(new BasicNameValuePair("cpsid",
					SDKTools.GetCPSID(activity)));

			params.add(new BasicNameValuePair("version", SDKTools
					.GetVersionName(activity)));

			params.add(new BasicNameValuePair("extension", extension));

			params.add(new BasicNameValuePair("gameid", UnionSDKInterface
					.getInstance().getGameID()));
			params.add(new BasicNameValuePair("channelid",
					UnionSDKInterface.getInstance().getCurrChannel()));

			SDKTools.logd("DataBreakpointUrl"
					+ "   Url="
					+ UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl") + "\nParams="
					+ params.toString());
			NetworkManager request = new NetworkManager(
					UnionSDKInterface.getInstance().getSDKParams()
							.getString("DataBreakpointUrl"),
					NetworkManager.NetworkMode.POST);
			request.setEntity(params);
			SDKTools.loge("DataBreakpoint=" + params.toString());
			Log.e("DataBreakpoint", "DataBreakpoint=" + params.toString());
			request.setCallback(new StringCallback() {

				@Override
				public void onSuccess(Object result) {
				}

				@Override
				public void onFilure(Exception arg0) {
				}
			});

			request.execute();

		} else {

			Log.e("DataBreakpoint", "DataBreakpoint未执行");

		}

	}

	/**
	 * This report has no switch and no once-only flag, so every order id obtained is posted.
	 */
	public void LTUnionSDKDataBreakpointPay(String orderid, String extension) {
		// Adds PayOrderId to the usual fields and posts to the same URL as the other reports, with
		// EventType fixed to SDK_DOPAY.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("EventType", SDK_DOPAY));

		long elapsed = System.currentTimeMillis() - TDOA;

		params.add(new BasicNameValuePair("TDOA", elapsed + ""));
		params.add(new BasicNameValuePair("PayOrderId", orderid));
		params.add(new BasicNameValuePair("BreakpointSession",
				BreakpointSession));
		params.add(new BasicNameValuePair("IMEI", SDKTools.GetIMEI(context)));
		params.add(new BasicNameValuePair("Macaddress", SDKTools
				.getMacAddress(context)));
		params.add(new BasicNameValuePair("DeviceType", SDKTools
				.getDeviceType()));
		params.add(new BasicNameValuePair("DeviceRelease", SDKTools
				.getDeviceRelease()));
		params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));
		params.add(new BasicNameValuePair("NetType", SDKTools
				.getNetType(context)));
		params.add(new BasicNameValuePair("Display", SDKTools
				.getdisplay(context)));
		params.add(new BasicNameValuePair("AvailMemory", SDKTools
				.AvailMemory(context)));
		params.add(new BasicNameValuePair("SDCardMemory", SDKTools
				.getSDCardMemory()));

		params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));

		params.add(new BasicNameValuePair("version", SDKTools
				.GetVersionName(context)));

		params.add(new BasicNameValuePair("extension", extension));

		params.add(new BasicNameValuePair("gameid", UnionSDKInterface
				.getInstance().getGameID()));
		params.add(new BasicNameValuePair("channelid", UnionSDKInterface
				.getInstance().getCurrChannel()));

		NetworkManager request = new NetworkManager(UnionSDKInterface
				.getInstance().getSDKParams().getString("DataBreakpointUrl"),
				NetworkManager.NetworkMode.POST);
		request.setEntity(params);
		SDKTools.loge("PayPoint=" + params.toString());
		request.setCallback(new StringCallback() {

			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFilure(Exception arg0) {
			}
		});

		// Fire and forget: the empty callbacks drop both the reply and any failure.
		request.execute();

	}

	public String LTUnionSDKDGetMacAddress(Activity context) {

		// Reads the MAC through the given activity, not the context field, so it works before
		// LTUnionSDKInit.
		return SDKTools.getMacAddress(context);

	}
}

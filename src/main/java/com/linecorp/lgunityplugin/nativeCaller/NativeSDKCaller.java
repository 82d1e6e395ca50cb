/*
 * Bridges calls that Unity makes by method name to annotated methods of a native SDK object, using
 * reflection. The constructor collects the public methods that carry a given annotation, keyed by
 * name. callNativeSDK picks one of four calling patterns from the method's parameter list. It
 * turns the JSON request string into the parameter's model type with convertToModel and, for async
 * methods, builds a listener with makeListener. Listeners send results back through
 * UnityPlayer.UnitySendMessage as a hand-built JSON string, addressed to the game object and
 * callback named in the SendMessageToUnityPojo; failures are logged and reach the caller only as a
 * null return.
 */
package com.linecorp.lgunityplugin.nativeCaller;

import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.JsonSyntaxException;
import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.lgcore.Callback;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.model.InternalAggregateRequestHelper;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGGetProfilesRequestModel;
import com.linecorp.lgcore.model.LGGetScoreModel;
import com.linecorp.lgcore.model.LGSendMessageModel;
import com.linecorp.lgcore.model.LGSetScoreModel;
import com.linecorp.lgunityplugin.domain.SendMessageToUnityPojo;
import com.unity3d.player.UnityPlayer;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LGCore NativeSDK Invoker.
 */

public class NativeSDKCaller {

    public static final String TAG = "NativeSDKCaller";

    /**
     * Gson types for plain string maps and string lists, used to parse nested fields such as mids,
     * userIds and msg that convertToModel first pulls out of the request as raw JSON text.
     */
    private static Type __raw_map_type = new TypeToken<Map<String, String>>(){}.getType();
    private static Type __raw_list_type = new TypeToken<List<String>>(){}.getType();

    /**
     * These element types make Gson build ReqFactor and ReqScoreDataWithFactorType objects for the
     * score arrays rather than generic maps.
     */
    private static TypeToken<List<ReqFactor>> REQ_GET_SCORE_TYPE_TOKEN = new TypeToken<List<ReqFactor>>() {
    };
    private static TypeToken<List<ReqScoreDataWithFactorType>> REQ_SET_SCORE_TYPE_TOKEN = new TypeToken<List<ReqScoreDataWithFactorType>>() {
    };

    private Gson gson = new Gson();
    /**
     * Annotated methods keyed by simple name; if the constructor cannot load the class this stays
     * empty, and every callNativeSDK lookup then misses and returns null.
     */
    private Map<String, Method> mMethods = new HashMap<String, Method>();;


    /**
     * LGCore NativeSDK Invoker
     *
     * @param packageName object package name ex) com.linecorp.lgcoreplugin.lgcore.LGCore
     * @param annotation method annotation type
     */
    public NativeSDKCaller(String packageName, Class<? extends Annotation> annotation) {
        // A missing class is only printed, leaving mMethods as the empty map from its initializer.
        try {
            mMethods = NativeSDKCaller.getMethodsByAnnotation(packageName, annotation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * obtain annotated methods from object;
     *
     * @param className object name(class name)
     * @param annotation
     * @return
     * @throws ClassNotFoundException
     */
    public static Map<String, Method> getMethodsByAnnotation(String className, Class<? extends Annotation> annotation) throws ClassNotFoundException {
        Map<String, Method> methods = new HashMap<String, Method>();
        Class<?> clazz = Class.forName(className);

        // getMethods covers public methods, inherited ones included; because the key is the bare
        // name, annotated overloads overwrite each other and whichever comes last in iteration
        // order is kept.
        for(Method m :  clazz.getMethods()) {
            if(m.getAnnotation(annotation) != null){
                methods.put(m.getName(), m);
            }
        }
        return methods;
    }


    /**
     * Returns what the invoked method returns, a fresh Object for a pattern-2 call that yields
     * null, or null when the name is unknown, the signature is unsupported or any conversion or
     * invocation step throws.
     */
    public Object callNativeSDK(Object nativeSDKObj, String methodName, String request, SendMessageToUnityPojo unityPojo) {
        Method m = mMethods.get(methodName);
        Log.d(TAG, "callNativeSDK - methodName : " + methodName + ", request : " + request);

        try {
            if (m != null) {
                Class<?>[] methodParams = m.getParameterTypes();
                if (methodParams != null) {
                    /* ex1> LGCore.instance().getProfile(LGCallback c) : async */
                    /* ex2> LGCore.instance().getAllLanguages() : sync */

                    /**
                     * method signature pattens:
                     *   Pattern1 : async
                     *     Method(params 2, second is a listener type)
                     *   Pattern2 sync pattern a:
                     *     public Result sendSync(Model model) -> obj >> Result
                     *   Pattern3 sync pattern b:
                     *     public void sendSync(Callback<Result> capture) -> callbackobj >> write-in callback's arg(Result)
                     *   Pattern4 no params:
                     *     public Result send() -> Result
                     */
                    if (methodParams.length == 2) {
                        // Pattern 1: the second parameter must be exactly Callback or
                        // LGChannelAPIListener, and the first is built from the JSON request as
                        // that parameter's type.
                        Object listner = makeListener(methodParams[1], unityPojo);
                        Log.d(TAG, "patten1 : " + methodName + ", request : " + request + ", isArg2Correct : " + listner );

                        // A second parameter of any other type is rejected: nothing is invoked and
                        // null is returned.
                        if (listner != null) {
                            return m.invoke(nativeSDKObj, convertToModel(request, methodParams[0]), listner);
                        } else {
                            // NOT SUPPORT
                            Log.d(TAG, "not support Method");
                        }

                    } else if (methodParams.length == 1) {
                        // With one parameter its type decides: a listener type means pattern 3,
                        // anything else means pattern 2, where the request is converted to that
                        // type.
                        Object listner = makeListener(methodParams[0], unityPojo);
                        if (listner == null) {
                            Log.d(TAG, "patten2 : " + methodName + ", request : " + request );
                            Object o = m.invoke(nativeSDKObj, convertToModel(request, methodParams[0]));
                            Log.d(TAG, "patter2 ret:" + o);
                            // A null or void result becomes a new Object, so a successful sync
                            // call is never confused with the null that signals failure.
                            if (null == o) o = new Object();
                            return o;
                        } else {
                            Log.d(TAG, "patten3 : " + methodName + ", isArg2Correct : " + listner );
                            // Pattern 3 ignores the request string; the result arrives later
                            // through the listener, and the method's own return value, null for
                            // void, is passed back now.
                            return m.invoke(nativeSDKObj, listner);
                        }

                    } else if (methodParams.length == 0) {
                        Log.d(TAG, "patten4 : " + methodName);
                        // Pattern 4 also ignores the request, and unlike pattern 2 a null or void
                        // result is returned as null.
                        return m.invoke(nativeSDKObj);

                    } else {
                        // simply NOT SUPPORT
                        Log.d(TAG, "not support Method");
                    }
                } else {
                    Log.d(TAG, "Can't find Method");
                }
            } else {
                Log.d(TAG, "Can't find Method");
            }
        }

        catch (Exception e) {
            // Reflection errors and anything the SDK method throws, wrapped in
            // InvocationTargetException, end here, so they reach the caller only as the null
            // below.
            Log.d(TAG, "Exception : ", e);
        }
        return null;
    }


    /**
     * genenrics method
     *   JSON -> POJO(request Model)
     *
     * @param request POJO json inp param string
     * @param klass type of Model used as input parameter
     * @return request mapped json
     */
    @SuppressWarnings("unchecked")
    private Object convertToModel(String request, Class klass) {
        // Models with a public no-argument typeToken() are parsed with the Type it returns, except
        // four models whose nested fields are assembled by hand. Models without it go straight
        // through Gson, or through LGAggregateRequest.fromJson for that class. Malformed JSON or a
        // reflection error returns null, and callNativeSDK then still invokes the SDK method with
        // that null model.
        try {
            Log.d(TAG, "request : " + request );
            Log.d(TAG, "klass : " + klass.getName());
            try {
                // PattenA: Model obtainable from typeToken
                Method m = klass.getMethod("typeToken");
                try {
                    if (klass.equals(LGGetProfilesRequestModel.class)) {
                        Log.d(TAG, "check[LGGetProfilesRequestModel]" + request);
                        Log.i(TAG, "changed:" + gson.toJsonTree(request));

                        // request:{"mids":["xxxxx"]}
                        // reqMids -> ["xxxxx"]
                        try {
                            JSONObject sRequest = new JSONObject(request);
                            // Android's org.json getString returns a JSON array value as its JSON
                            // text, for example ["xxxxx"], which Gson then parses into a List of
                            // strings.
                            String strUserIds = sRequest.getString("mids");

                            LGGetProfilesRequestModel obj = LGGetProfilesRequestModel.create((List<String>) gson.fromJson(strUserIds, __raw_list_type));
                            Log.d(TAG, "LGGetProfilesRequestModel:" + obj.toString());
                            return obj;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (klass.equals(LGSendMessageModel.class)) {
                        Log.d(TAG, "check[LGSendMessageModel]" + request);
                        Log.i(TAG, "changed:" + gson.toJsonTree(request));

                        // request:{
                        //   "userIds":["xxxxx","yyyyy"],
                        //   "templateId":"my-template-id",
                        //   "msg":{ "KEY1":"VALUE1", "KEY2":"VALUE2" },
                        //   "subMsg":{ "KEY1":"VALUE1", "KEY2":"VALUE2" },
                        //   "altMsg":{ "KEY1":"VALUE1", "KEY2":"VALUE2" },
                        //   "linkMsg":{ "KEY1":"VALUE1", "KEY2":"VALUE2" }
                        // }
                        // 各Mapマッピング
                        try {
                            JSONObject sRequest = new JSONObject(request);
                            String strUserIds = sRequest.getString("userIds");
                            // Each nested array or object is read back out as JSON text and parsed
                            // on its own. A missing key such as subMsg throws JSONException, which
                            // skips the hand-built model and falls through to the generic parse at
                            // the end of this try.
                            List userIds = (List<String>)gson.fromJson(strUserIds, __raw_list_type);
                            String strMsg = sRequest.getString("msg");
                            Map msg = (Map<String, String>)gson.fromJson(strMsg, __raw_map_type);
                            String strSubMsg = sRequest.getString("subMsg");
                            Map subMsg = (Map<String, String>)gson.fromJson(strSubMsg, __raw_map_type);
                            String strAltMsg = sRequest.getString("altMsg");
                            Map altMsg = (Map<String, String>)gson.fromJson(strAltMsg, __raw_map_type);
                            String strLinkMsg = sRequest.getString("linkMsg");
                            Map linkMsg = (Map<String, String>)gson.fromJson(strLinkMsg, __raw_map_type);


                            // The arguments follow create's order: user IDs, template ID, then the
                            // msg, subMsg, altMsg and linkMsg maps.
                            LGSendMessageModel lgSendMessage = LGSendMessageModel.create(
                                    userIds
                                    , sRequest.getString("templateId")
                                    , msg
                                    , subMsg
                                    , altMsg
                                    , linkMsg
                                    );
                            Log.d(TAG, "lgSendMessage:" + lgSendMessage.toString());
                            return lgSendMessage;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (klass.equals(LGGetScoreModel.class)) {
                        Log.d(TAG, "check[LGGetScoreModel]" + request);
                        Log.i(TAG, "changed:" + gson.toJsonTree(request));

                        // request:{
                        //   "txid":"tx-id",
                        //   "listFactor":[
                        //     {"factorName":"factor1"},
                        //     {"factorName":"factor1"}
                        //     "factorType":"AVG"
                        //   ]
                        // }
                        try {
                            JSONObject sRequest = new JSONObject(request);
                            String strListFactor = sRequest.getString("listFactor");
                            // The type token makes each array element a ReqFactor; for example,
                            // two entries in listFactor give a two-element list.
                            List listFactor = gson.fromJson(strListFactor, REQ_GET_SCORE_TYPE_TOKEN.getType());

                            LGGetScoreModel lgGetScore = LGGetScoreModel.create(
                                    sRequest.getString("txid")
                                    , listFactor
                                    );
                            Log.d(TAG, "lgGetScore:" + lgGetScore.toString());
                            return lgGetScore;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (klass.equals(LGSetScoreModel.class)) {
                        Log.d(TAG, "check[LGSetScoreModel]" + request);
                        Log.i(TAG, "changed:" + gson.toJsonTree(request));

                        // request:{
                        //   "txid":"tx-id",
                        //   "inputScoreWithFactorType":[
                        //     {"value":VALUE1,"factorName":"factor1","factorType":"SUM","reserved1":reserved1,"reserved2":"reserved2"},
                        //     {"value":VALUE2,"factorName":"factor2","factorType":"COUNT","reserved1":reserved1,"reserved2":"reserved2"},
                        //     {"value":VALUE3,"factorName":"factor3","factorType":"COUNT","reserved1":reserved1,"reserved2":"reserved2"}
                        //   ]
                        // }
                        try {
                            JSONObject sRequest = new JSONObject(request);
                            String strInputScoreWithFactorType = sRequest.getString("inputScoreWithFactorType");
                            // Each element becomes a ReqScoreDataWithFactorType, keeping its
                            // value, factorName, factorType and the two reserved fields.
                            List inputScoreWithFactorType = gson.fromJson(strInputScoreWithFactorType, REQ_SET_SCORE_TYPE_TOKEN.getType());

                            LGSetScoreModel lgSetScore = LGSetScoreModel.create(
                                    sRequest.getString("txid")
                                    , inputScoreWithFactorType
                                    );
                            Log.d(TAG, "lgSetScore:" + lgSetScore.toString());
                            return lgSetScore;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // This line is reached for any other typeToken model, and also when one of the
                    // hand-built branches above caught a JSONException; the whole request is then
                    // parsed with the model's own Type. The typeToken method is called with the
                    // Class as receiver, which only works for a static method.
                    return gson.fromJson(request, (Type) m.invoke(klass));
                }
                catch (IllegalArgumentException e) {
                    // These reflection errors are only printed, so convertToModel falls through to
                    // return null.
                    e.printStackTrace();

                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                // NP: Simply mapping
                if (klass.equals(LGAggregateRequest.class)) {
                    // LGAggregateRequest is parsed by its own fromJson rather than by Gson; its
                    // internal map is logged so the parsed content can be checked.
                    LGAggregateRequest req = LGAggregateRequest.fromJson(request);
                    Log.i(TAG, "[LGAggregateRequest] check internalMap>>" + InternalAggregateRequestHelper.getInternalMap(req));
                    return req;
                } else {
                    // Pattern B
                    return gson.fromJson(request, klass);
                }
            }
        }

        catch (JsonSyntaxException e) {
            // Gson raises JsonSyntaxException for malformed request text; the method then returns
            // null rather than throwing.
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * listener instance make method:
     *
     * @param targetCallBackParam args[1] > ex1) Callback<U> /  ex2) LGChannelAPIListener
     * @param unityPojo
     * @return
     */
    private Object makeListener(Class<?> targetCallBackParam, SendMessageToUnityPojo unityPojo) {
        // Only an exact match of Callback or LGChannelAPIListener yields a listener, and a
        // subclass or any other type gives null. callNativeSDK reads that null as "no listener",
        // choosing pattern 2 for one parameter and rejecting two-parameter methods.
        Object listner2return = null;
        if (Callback.class.equals(targetCallBackParam)) {
            Log.d(TAG, "\r\nCALLBACK :" + targetCallBackParam);
            // The type argument is Object because the result is only serialized with Gson, never
            // inspected.
            listner2return = new listenerCallBack<Object>(unityPojo);
        } else if(LGChannelAPIListener.class.equals(targetCallBackParam)) {
            listner2return = new listenerChannelCallback(unityPojo);
        } else {
            Log.d(TAG, "Wrong listener was called by LGCore.");
        }
        return listner2return;
    }


    /**
     * listener for LGCore's async method
     * returns the result to unity in json(use gson)
     */
    class listenerCallBack<T> implements Callback<T> {

        /**
         * Supplies the Unity game object, callback name, service ID and registration time echoed
         * back in each reply.
         */
        private SendMessageToUnityPojo unityPojo = null;

        listenerCallBack(SendMessageToUnityPojo unityPojo) {
            this.unityPojo = unityPojo;
        }

        @Override
        public void call(T arg) {
            Log.d(TAG, "======arg:" + arg);
            Log.d(TAG, "======arg(toString):" + arg.toString());
            Log.d(TAG, "======arg(json):" + gson.toJson(arg).toString());

            // The result's JSON is embedded unquoted under RstMsg. The status field is always the
            // STAT_SUCCESS code, and serviceId and registTime come from the pojo, giving for
            // example {"serviceId":…,"status":…,"registTime":…,"RstMsg":{…}}.
            String rstMsg = gson.toJson(arg).toString();

            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + unityPojo.getServiceId() + "," +
                "\"status\":" + LGCoreStatus.STAT_SUCCESS.getCode() + "," +
                "\"registTime\":" + unityPojo.getRegistTime() +
                ",\"RstMsg\":" + rstMsg + "}");
        }
    }


    /**
     * listener for async method of LGChannelAPI
     */
    class listenerChannelCallback implements LGChannelAPIListener {
        /**
         * Unlike listenerCallBack, this listener reports the SDK's own status code, writes a fixed
         * command name as serviceId and uses the current time as registTime; the pojo supplies
         * only the target object and callback name.
         */
        private SendMessageToUnityPojo unityPojo = null;

        public listenerChannelCallback(SendMessageToUnityPojo unityPojo) {
            this.unityPojo = unityPojo;
        }

        @Override
        public void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile) {
            Log.d(TAG, "status:" + status + ", statusMessage:" + statusMessage);
            String command = "getMyProfile";
            String statusStr = String.valueOf(status);
            // The Profile is serialized by Gson and placed under RstMsg in the same layout as the
            // other replies.
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + command + "," +
                "\"status\":" + statusStr + "," +
                "\"registTime\":" + System.currentTimeMillis() +
                ",\"RstMsg\":" + gson.toJson(myProfile).toString() + "}");
        }


        @Override
        public void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users friendsList) {
            Log.d(TAG, "status:" + status + ", statusMessage:" + statusMessage);
            String command = "getMyFriends";
            String statusStr = String.valueOf(status);
            // Same layout as the profile reply, with the Users friend list serialized as RstMsg.
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + command + "," +
                "\"status\":" + statusStr + "," +
                "\"registTime\":" + System.currentTimeMillis() +
                ",\"RstMsg\":" + gson.toJson(friendsList).toString() + "}");
        }


        @Override
        public void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users friendsList) {
            Log.d(TAG, "status:" + status + ", statusMessage:" + statusMessage);
            String command = "getMyGameFriends";
            String statusStr = String.valueOf(status);

            // The game-friend list goes out in the same layout under its own command name.
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + command + "," +
                "\"status\":" + statusStr + "," +
                "\"registTime\":" + System.currentTimeMillis() +
                ",\"RstMsg\":" + gson.toJson(friendsList).toString() + "}");
        }


        @Override
        public void onSendMessageAsyncComplete(int status, String statusMessage) {
            Log.d(TAG, "status:" + status + ", statusMessage:" + statusMessage);
            String result = "";
            String command = "sendMessage";
            String statusStr = String.valueOf(status);
            // Sending a message has no payload, so RstMsg carries Gson's encoding of the empty
            // string.
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + command + "," +
                "\"status\":" + statusStr + "," +
                "\"registTime\":" + System.currentTimeMillis() +
                ",\"RstMsg\":" + gson.toJson(result).toString() + "}");
        }


        @Override
        public void onGetProfilesAsyncComplete(int status, String statusMessage, Users profilesList) {
            Log.d(TAG, "status:" + status + ", statusMessage:" + statusMessage);
            String command = "getProfiles";
            String statusStr = String.valueOf(status);
            // The requested profiles arrive as a Users object and are serialized as RstMsg in the
            // same layout.
            UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(), unityPojo.getCallbackName(),
                "{" + "\"serviceId\":" + command + "," +
                "\"status\":" + statusStr + "," +
                "\"registTime\":" + System.currentTimeMillis() +
                ",\"RstMsg\":" + gson.toJson(profilesList).toString() + "}");
        }
    }
}

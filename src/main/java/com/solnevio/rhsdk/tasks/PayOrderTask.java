/*
 * Gets an order number from the server for one payment, then either hands the completed PayParams
 * to the registered OnPay callback or opens a web recharge page in CustomActivity. execute must
 * receive a PayParams as its first argument. doInBackground keeps that PayParams in a field, signs
 * it together with the logged-in user's ids, and fetches the order reply. onPostExecute parses the
 * reply on the UI thread, reads the field back and finally hides the progress dialog that
 * onPreExecute showed. Failures reach the player as toasts posted to the UI thread through
 * PayToastRunnable.
 */
package com.solnevio.rhsdk.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.ui.CustomActivity;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrderTask extends AsyncTask<PayParams, Void, String> {
    private BaseFunction uiFunction;
    /**
     * Written by requestOrderNumber on the worker thread and read back on the UI thread by the
     * result handling and by buildRechargeUrl.
     */
    private PayParams payParams;
    /**
     * Receives the PayParams once an ordinary order number arrives; it must be set before that
     * point, because the branch calls it directly.
     */
    private OnPay payCallback;

    public PayOrderTask() {
        uiFunction = new BaseFunction();
    }

    /**
     * Builds the signed GET URL for the web recharge page from the current token and payParams. It
     * returns an empty string when no user token is stored, and the caller then shows the
     * link-failure toast instead of opening the page.
     */
    private String buildRechargeUrl() {
        Map<String, String> params = new HashMap<String, String>();
        UToken token = RHSDK.getInstance().getUToken();
        if (token != null) {
            params.put("uid", token.getUid());
            params.put("suid", token.getSuid());
            params.put("appVersion",
                    RequestSigner.getAppVersion(RHSDK.getInstance()
                            .getApplication()));
            params.put("token", token.getToken());
            params.put("cpOrderNo", payParams.getCpOrderID());
            params.put("money", String.valueOf(payParams.getPrice()));
            params.put("roleId", payParams.getRoleId());
            params.put("roleName", payParams.getRoleName());
            params.put("serverName", payParams.getServerName());
            params.put("serverId", payParams.getServerId());
            params.put("goodsName", payParams.getProductName());
            // Unlike the order request, this URL also carries the token, the app version and the
            // current channel id.
            params.put("channelGameId", RHSDK.getInstance().getCurrChannel());
            // The signature covers every parameter placed so far; sign itself is added afterwards,
            // so a field added after this line would not be covered.
            String sign = RequestSigner.signParams(params);
            params.put("sign", sign);
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            // HashMap iteration order is unspecified, so the parameters can appear in any order in
            // the query.
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                formParams.add(new BasicNameValuePair(key, value));
            }
            // Names and values are form-encoded as UTF-8; for example, a role name "A B" is sent
            // as roleName=A+B.
            String urlParams = URLEncodedUtils.format(formParams, "UTF-8");
            return UConfigs.OTHER_PAY + "?" + urlParams;
        } else {
            Logger.devLog("获取订单失败： 无效用户登录信息");
            Logger.log("获取订单失败： 无效用户登录信息");
            return "";
        }
    }

    /**
     * Runs on the worker thread and uses only the first PayParams; an empty array throws
     * ArrayIndexOutOfBoundsException. When no user is logged in it returns an empty string without
     * sending anything, and onPostExecute reports that as a failed order.
     */
    private String requestOrderNumber(final PayParams... params) {
        PayParams pp = params[0];
        // Kept in a field because onPostExecute receives only the reply string but still needs
        // these params.
        payParams = pp;
        UToken token = RHSDK.getInstance().getUToken();
        if (token == null) {
            return "";
        }
        // Starts from the shared common parameters; this request sends no token, app version or
        // channel id.
        Map<String, String> commonParams = RequestSigner.buildCommonParams();
        commonParams.put("uid", token.getUid());
        commonParams.put("suid", token.getSuid());
        commonParams.put("cpOrderNo", pp.getCpOrderID());
        commonParams.put("money", String.valueOf(pp.getPrice()));
        commonParams.put("roleId", pp.getRoleId());
        commonParams.put("roleName", pp.getRoleName());
        commonParams.put("serverName", pp.getServerName());
        commonParams.put("serverId", pp.getServerId());
        commonParams.put("goodsName", pp.getProductName());
        // Signed before sign is put into the map, so the signature covers every other parameter.
        String sign = RequestSigner.signParams(commonParams);
        commonParams.put("sign", sign);
        // The reply body becomes the task result handed to onPostExecute.
        return HttpUtils.httpGet(UConfigs.ORDER_NUMBER, commonParams);
    }

    /**
     * Same parsing and branching as onPostExecute, including hiding the progress dialog at the
     * end.
     */
    private void handleOrderResult(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            Logger.devLog("获取订单失败..");
            Logger.log("获取订单失败..");
            showOrderToast("获取订单失败..");
        } else {
            try {
                Logger.devLog("订单信息..." + result);
                Logger.log("订单信息..." + result);
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (1 == code) {
                    JSONObject orderInfo = jsonObject.getJSONObject("data").getJSONObject("orderInfo");
                    JSONObject sdkOrder = data.optJSONObject("sdkOrder");
                    String orderNumber = orderInfo.optString("orderNumber");
                    if ("1".equals(orderNumber)) {
                        Intent intent = new Intent(RHSDK.getInstance()
                                .getContext(), CustomActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String orderUrl = buildRechargeUrl();
                        if (!TextUtils.isEmpty(orderUrl)) {
                            intent.putExtra("url", orderUrl);
                            RHSDK.getInstance().getContext()
                                    .startActivity(intent);
                        } else {
                            showOrderToast("获取充值链接失败");
                        }
                    } else {
                        payParams.setOrderID(orderNumber);
                        payParams.setChannelOrder(sdkOrder);
                        payCallback.onPay(payParams);
                    }
                } else {
                    Logger.devLog("获取订单失败.." + msg);
                    Logger.log("获取订单失败 ：" + msg);
                    showOrderToast("获取订单失败..");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showOrderToast("获取订单失败..");
            }
        }
        uiFunction.hideProgressDialog(RHSDK.getInstance().getContext());
    }

    /**
     * Same parsing and branching as onPostExecute, but this one leaves the progress dialog on
     * screen.
     */
    private void handleOrderResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            Logger.devLog("获取订单失败..");
            Logger.log("获取订单失败..");
            showOrderToast("获取订单失败..");
        } else {
            try {
                Logger.devLog("订单信息..." + result);
                Logger.log("订单信息..." + result);
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (1 == code) {
                    JSONObject orderInfo = jsonObject.getJSONObject("data").getJSONObject("orderInfo");
                    JSONObject sdkOrder = data.optJSONObject("sdkOrder");
                    String orderNumber = orderInfo.optString("orderNumber");
                    if ("1".equals(orderNumber)) {
                        Intent intent = new Intent(RHSDK.getInstance()
                                .getContext(), CustomActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String orderUrl = buildRechargeUrl();
                        if (!TextUtils.isEmpty(orderUrl)) {
                            intent.putExtra("url", orderUrl);
                            RHSDK.getInstance().getContext()
                                    .startActivity(intent);
                        } else {
                            showOrderToast("获取充值链接失败");
                        }
                    } else {
                        payParams.setOrderID(orderNumber);
                        payParams.setChannelOrder(sdkOrder);
                        payCallback.onPay(payParams);
                    }
                } else {
                    Logger.devLog("获取订单失败.." + msg);
                    Logger.log("获取订单失败 ：" + msg);
                    showOrderToast("获取订单失败..");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showOrderToast("获取订单失败..");
            }
        }
    }

    /**
     * Gets the SDK context and posts the toast to its UI thread. Any exception raised while doing
     * so is swallowed, so the toast is skipped and payment handling carries on.
     */
    private void showOrderToast(String message) {
        try {
            RHSDK.getInstance().getContext()
                    .runOnUiThread(new PayToastRunnable(this, message));
        } catch (Exception e) {
        }
    }

    /**
     * Call before executing whenever the server may return an ordinary order number.
     */
    public final void setPayCallback(OnPay payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    protected final String doInBackground(final PayParams... params) {
        return requestOrderNumber(params);
    }

    @Override
    protected final void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            Logger.devLog("获取订单失败..");
            Logger.log("获取订单失败..");
            showOrderToast("获取订单失败..");
        } else {
            try {
                Logger.devLog("订单信息..." + result);
                Logger.log("订单信息..." + result);
                JSONObject jsonObject = new JSONObject(result);
                // May be null here; it is dereferenced only after getJSONObject below has
                // confirmed that data is an object.
                JSONObject data = jsonObject.optJSONObject("data");
                // optInt yields 0 when code is missing or not numeric, which takes the failure
                // branch.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (1 == code) {
                    JSONObject orderInfo = jsonObject.getJSONObject("data").getJSONObject("orderInfo");
                    JSONObject sdkOrder = data.optJSONObject("sdkOrder");
                    // optString yields an empty string when orderNumber is missing; that value
                    // takes the else branch and becomes the order id.
                    String orderNumber = orderInfo.optString("orderNumber");
                    // An order number of "1" means the recharge goes through the web page
                    if ("1".equals(orderNumber)) {
                        Intent intent = new Intent(RHSDK.getInstance()
                                .getContext(), CustomActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // buildRechargeUrl reads the current token again and returns an empty
                        // string only when no token is stored.
                        String orderUrl = buildRechargeUrl();
                        if (!TextUtils.isEmpty(orderUrl)) {
                            intent.putExtra("url", orderUrl);
                            RHSDK.getInstance().getContext()
                                    .startActivity(intent);
                        } else {
                            showOrderToast("获取充值链接失败");
                        }
                    } else {
                        payParams.setOrderID(orderNumber);
                        payParams.setChannelOrder(sdkOrder);
                        // onPay runs on the UI thread, before the progress dialog below is hidden.
                        payCallback.onPay(payParams);
                    }
                } else {
                    Logger.devLog("获取订单失败.." + msg);
                    Logger.log("获取订单失败 ：" + msg);
                    showOrderToast("获取订单失败..");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showOrderToast("获取订单失败..");
            }
        }
        // Reached after each handled outcome, including the JSON failure caught above.
        uiFunction.hideProgressDialog(RHSDK.getInstance().getContext());
    }

    @Override
    protected final void onPreExecute() {
        uiFunction.showProgressDialog(RHSDK.getInstance().getContext(),
                "正在获取订单号，请稍后...");
    }
}

/*
 * Runs a simulated payment. While a progress dialog is shown, the worker thread builds a signed
 * order request from the current login token and the PayParams passed to execute, then sends it
 * with a GET. The UI thread then parses the JSON reply and reports result code 10 on success or 11
 * on failure to RHSDK. The dialog opened in onPreExecute is closed at the end of onPostExecute.
 * Toasts raised off the UI thread are posted through runOnUiThread with a ToastRunnable.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.evvavio.sdk.utils.phone.PhoneInfoUtil;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.RequestSigner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MockPayTask extends AsyncTask {
    /**
     * Kept as a field so the same helper that shows the dialog before the request also hides it
     * afterwards.
     */
    private BaseFunction baseFunction = new BaseFunction();

    @Override
    protected final void onPreExecute() {
        //支付中要展示个弹窗
        baseFunction.showProgressDialog(RHSDK.getInstance().getContext(),"正在支付，请稍后...");
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Expects one PayParams as the first argument; a missing or different argument throws here
        // on the worker thread.
        PayParams payParams = (PayParams) params[0];
        // The result is the raw reply string, or an empty string when there is no token or channel
        // game id, which onPostExecute treats as failure.
        return requestOrderNo(payParams);
    }

    @Override
    protected final void onPostExecute(Object result) {
        /**
         * code == 1 表示支付成功
         */
        String orderInfo = (String) result;
        super.onPostExecute(orderInfo);
        // An empty string covers both an early return from requestOrderNo and an empty HTTP reply;
        // isEmpty also catches null.
        if (TextUtils.isEmpty(orderInfo)) {
            Logger.devLog("模拟支付失败..");
            Logger.log("模拟支付失败..");
            showToast("模拟支付失败：获取订单失败..");
            RHSDK.getInstance().onResult(11, "模拟支付失败");
        } else {
            try {
                Logger.devLog("订单信息..." + result);
                Logger.log("订单信息..." + result);
                JSONObject resultJSON = new JSONObject(orderInfo);
                // optInt yields 0 when code is absent, so a reply without it falls into the
                // failure branch.
                int code = resultJSON.optInt("code");
                String msg = resultJSON.optString("msg");
                if (code == 1) {//支付成功
                    RHSDK.getInstance().onResult(10, "模拟支付成功");
                } else {
                    Logger.devLog("模拟支付失败.." + msg);
                    Logger.log("模拟支付失败 ：" + msg);
                    showToast("模拟支付失败：" + msg);
                    RHSDK.getInstance().onResult(11, "模拟支付失败");
                }
            } catch (JSONException e) {
                // Malformed JSON is reported as failure with the same code 11, but without a
                // toast.
                e.printStackTrace();
                RHSDK.getInstance().onResult(11, "模拟支付失败");
            }
        }

        // Reached after the success, failure and JSON error branches, so the dialog is dismissed
        // in each of them.
        baseFunction.hideProgressDialog(RHSDK.getInstance().getContext());
    }

    private String requestOrderNo(PayParams payParams) {
        // The empty string doubles as the failure signal for onPostExecute.
        String callBack = "";
        UToken token = RHSDK.getInstance().getUToken();
        // Without a login token there is no uid or suid to send, so the request is skipped with no
        // toast.
        if (token == null) {
            return callBack;
        }
        String channelGameId = RequestSigner.getChannelGameId(RHSDK.getInstance().getApplication());
        if (TextUtils.isEmpty(channelGameId)) {
            showToast("模拟支付失败：请在AndroidManifest中配置PJ_CHANNEL_GAME_ID");
            return callBack;
        }
        HashMap params = new HashMap<>();
        params.put("channel", "test_pj_001");//模拟支付时，channel固定为： test_pj_001
        params.put("channelGameId", channelGameId);
        params.put("udid", PhoneInfoUtil.getUDID(RHSDK.getInstance().getApplication()));
        params.put("gameId", RHSDK.getInstance().getAppID());
        params.put("channelSdkVersion", RHSDK.getInstance().getSDKVersionCode());
        params.put("sdkVersion", "v1.1");
        params.put("appVersion", RequestSigner.getAppVersion(RHSDK.getInstance().getApplication()));
        params.put("imei", PhoneInfoUtil.getIMEI(RHSDK.getInstance().getApplication()));//imei（手机唯一识别码）
        params.put("mac", PhoneInfoUtil.getMAC(RHSDK.getInstance().getApplication()));
        params.put("os", "Android:" + Build.VERSION.RELEASE);
        params.put("tBrand", Build.BRAND + Build.MODEL);
        params.put("platformType", "android");//参数固定为android
        params.put("platformId", "18");
        params.put("uid", token.getUid());
        params.put("suid", token.getSuid());
        params.put("cpOrderNo", payParams.getCpOrderID());//cp方订单号
        // The price is sent as text produced by String.valueOf.
        params.put("money", String.valueOf(payParams.getPrice()));//支付金额
        params.put("roleId", payParams.getRoleId());//角色id
        params.put("roleName", payParams.getRoleName());//角色昵称名称
        params.put("serverName", payParams.getServerName());//服名称
        params.put("serverId", payParams.getServerId());//服id
        params.put("goodsName", payParams.getProductName());//商品名称
        // The signature is computed over the entries added above, so it must stay the last put; a
        // field added after this line would not be part of the signed input.
        params.put("sign", RequestSigner.signParams(params));
        return HttpUtils.httpGet("https://orders.example/api/getOrderNo", params);
    }

    private void showToast(String msg) {
        try {
            // getContext() is used here for runOnUiThread; any exception from this call is
            // swallowed, so a failed toast cannot interrupt the payment result.
            RHSDK.getInstance().getContext().runOnUiThread(new ToastRunnable(this, msg));
        } catch (Exception e) {
        }
    }
}

/*
 * Logs in with one fixed request on a worker thread and reports the outcome to the RHSDK
 * singleton. onPreExecute shows a progress dialog on the SDK context. doInBackground sends a
 * single GET whose whole query is written into the URL and turns the reply into a UToken.
 * onPostExecute hides the dialog, then either marks the SDK logged in and passes the token to
 * onAuthResult, or reports result code 5. The token's success flag is set only for a reply with
 * code 1 and a data object; any other reply yields an unsuccessful token rather than null.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MockLoginTask extends AsyncTask<Void, Void, UToken> {
    /**
     * Owns the progress dialog that onPreExecute shows and onPostExecute hides.
     */
    private BaseFunction uiFunction;

    public MockLoginTask() {
        uiFunction = new BaseFunction();
    }

    private UToken requestMockLogin() {
        String response = HttpUtils
                .httpGet("https://ng.sdk.example/api/user/login4.do?os=Android:4.2.2&channelId=1&tBrand=samsungGT-P5210&imei=133524535102361&gameId=10&mac=08:00:27:96:dd:13&udid=6030048033555163&password=PASSWORD_PLACEHOLDER&platformId=4&sdkVersion=4.3&sign=SIGN_PLACEHOLDER&platformType=android&appVersion=1.0&userName=testUser&channel=solnevio",
                        new HashMap<String, String>());
        return parseLoginResponse(response);
    }

    /**
     * An empty body, a code other than 1, a missing data object or a JSON error each leave the new
     * token unsuccessful. getInt throws when code is absent or not a number, which lands in the
     * catch below.
     */
    private static UToken parseLoginResponse(final String response) {
        UToken token = new UToken();
        if (TextUtils.isEmpty(response)) {
            Logger.devLog("模拟登录失败");
            Logger.log("模拟登录失败");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                if (1 == code) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        token.setSuccess(true);
                        token.setActiveTime(data.optString("activeTime"));
                        token.setCreateTime(data.optString("createTime"));
                        token.setSuid(data.optString("uid"));
                        // suid and uid are both filled from the same uid field of the reply.
                        token.setUid(data.optString("uid"));
                        token.setUdid(data.optString("udid"));
                        token.setToken(data.optString("token"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.devLog("模拟登录异常：" + e.getMessage());
                Logger.log("模拟登录异常：" + e.getMessage());
            }
        }
        return token;
    }

    /**
     * Repeats the steps of onPostExecute: hide the dialog, then report success through
     * onAuthResult or failure with code 5.
     */
    private void handleLoginResult(UToken token) {
        super.onPostExecute(token);
        Logger.devLog("模拟登录成功");
        uiFunction.hideProgressDialog(RHSDK.getInstance().getContext());
        if (token.isSuccess()) {
            RHSDK.isLogin = true;
            RHSDK.getInstance().onAuthResult(token);
        } else {
            RHSDK.getInstance().onResult(5, "模拟登录失败");
        }
    }

    @Override
    protected final UToken doInBackground(final Void... params) {
        return requestMockLogin();
    }

    @Override
    protected final void onPostExecute(final UToken token) {
        super.onPostExecute(token);
        Logger.devLog("模拟登录成功");
        uiFunction.hideProgressDialog(RHSDK.getInstance().getContext());
        if (token.isSuccess()) {
            // isLogin is set before onAuthResult, so code run from that callback already sees the
            // user as logged in.
            RHSDK.isLogin = true;
            RHSDK.getInstance().onAuthResult(token);
        } else {
            RHSDK.getInstance().onResult(5, "模拟登录失败");
        }
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is up while the request is in
        // flight.
        uiFunction.showProgressDialog(RHSDK.getInstance().getContext(),
                "模拟登录中...");
    }
}

/*
 * Verifies an SDK login token with the server. The worker step adds the token to the common
 * parameters, signs them, sends a GET and turns the JSON reply into a UToken. The UI step passes
 * that token to RHSDK.onAuthResult only when it is marked successful. parseTokenResponse never
 * returns null; on failure it returns a fresh UToken on which setSuccess was never called.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.RequestSigner;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyTokenTask extends AsyncTask {
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Expects the SDK token string as the first argument.
        String sdkToken = (String) params[0];
        Map<String, String> commonParams = RequestSigner.buildCommonParams();
        commonParams.put("sdkToken", sdkToken);
        // Signing happens after sdkToken is put, so the token is part of the signed input.
        commonParams.put("sign", RequestSigner.signParams(commonParams));
        return parseTokenResponse(HttpUtils.httpGet(UConfigs.VERIFY_TOKEN, commonParams));
    }

    @Override
    protected final void onPostExecute(Object result) {
        UToken token = (UToken) result;
        super.onPostExecute(token);
        // Nothing is reported to RHSDK when verification fails.
        if (token.isSuccess()) {
            RHSDK.getInstance().onAuthResult(token);
        }
    }

    private UToken requestTokenVerify(String sdkToken) {
        Map<String, String> params = RequestSigner.buildCommonParams();
        params.put("sdkToken", sdkToken);
        params.put("sign", RequestSigner.signParams(params));
        return parseTokenResponse(HttpUtils.httpGet(UConfigs.VERIFY_TOKEN, params));
    }

    private static UToken parseTokenResponse(String json) {
        UToken token = new UToken();
        if (TextUtils.isEmpty(json)) {
            Logger.devLog("token验证失败");
            Logger.log("token验证失败");
        } else {
            try {
                JSONObject response = new JSONObject(json);
                // getInt throws when code is missing, which lands in the catch and leaves the
                // token unmarked.
                if (1 == response.getInt("code")) {
                    JSONObject userInfo = response.optJSONObject("data");
                    if (userInfo != null) {
                        JSONObject userData = userInfo.optJSONObject("userInfo");
                        if (userData != null) {
                            // Success is set only when code is 1 and both data and data.userInfo
                            // are objects; fields missing inside userInfo become empty strings
                            // through optString.
                            token.setSuccess(true);
                            token.setActiveTime(userData.optString("activeTime"));
                            token.setCreateTime(userData.optString("createTime"));
                            token.setSuid(userData.optString("suid"));
                            token.setUid(userData.optString("uid"));
                            token.setUdid(userData.optString("udid"));
                            token.setToken(userData.optString("token"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.devLog("token验证异常：" + e.getMessage());
                Logger.log("token验证异常：" + e.getMessage());
            }
            return token;
        }
        return token;
    }

    private void handleAuthResult(UToken token) {
        super.onPostExecute(token);
        if (token.isSuccess()) {
            RHSDK.getInstance().onAuthResult(token);
        }
    }
}

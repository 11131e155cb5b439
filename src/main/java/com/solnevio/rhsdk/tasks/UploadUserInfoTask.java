/*
 * Reports the player's role name, level, server, money and data type to the upload endpoint on a
 * worker thread, on top of the common parameters from RequestSigner. It then only logs whether the
 * server answered with code 1. A missing login token is sent as an empty token value rather than
 * skipping the request. Nothing is passed back to the SDK.
 */
package com.solnevio.rhsdk.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.RequestSigner;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadUserInfoTask extends AsyncTask {
    @Override
    protected final void onPreExecute() {
        Logger.devLog("上传用户信息..");
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Expects one UserExtraData as the first argument.
        UserExtraData userExtraData = (UserExtraData) params[0];
        Map commonParams = RequestSigner.buildCommonParams();
        commonParams.put("roleName", userExtraData.getRoleName());//角色昵称
        commonParams.put("roleLever", userExtraData.getRoleLevel());//角色等级
        commonParams.put("roleServer", userExtraData.getServerName());//角色所在区服
        commonParams.put("roleMoney", userExtraData.getMoneyNum());//角色的金钱
        // Concatenating with an empty string sends the data type as text.
        commonParams.put("type", userExtraData.getDataType() + "");
        UToken uToken = RHSDK.getInstance().getUToken();
        if (uToken != null) {
            commonParams.put("token", uToken.getToken());
        } else {
            // The token key is always present, empty when nobody is logged in.
            commonParams.put("token", "");
        }
        return HttpUtils.httpGet(UConfigs.UPLOAD_INFO, commonParams);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String param = (String) result;
        super.onPostExecute(param);
        if (TextUtils.isEmpty(param)) {
            Logger.devLog("上传用户信息失败");
        } else {
            try {
                JSONObject resultJSON = new JSONObject(param);
                int code = resultJSON.optInt("code");
                // optInt gives 0 for a missing code, so such a reply is logged as failure.
                if (code == 1) {
                    Logger.devLog("上传用户信息成功");
                } else {
                    Logger.devLog("上传用户信息失败");
                }
            } catch (JSONException e) {
                Logger.devLog("上传用户信息异常");
                e.printStackTrace();
            }
        }
    }
}

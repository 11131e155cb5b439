/*
 * Fetches the SDK's server endpoint URLs and stores them in static UConfigs fields that other
 * tasks read, such as ORDER_NUMBER and OTHER_PAY in the order task. Each run sends the signed
 * common parameters to UConfigs.SDK_CONFIG on a worker thread, and onPostExecute parses the reply
 * on the UI thread. An empty reply reports code 31. An empty reply or a missing ngBootUrl starts a
 * fresh task while the static retryCount is below 3; after that, a non-cancelable dialog whose
 * button exits the process is shown. A reply that fails to parse reports code 31 and ends the
 * process. configLoaded turns true only after a reply that carries ngBootUrl.
 */
package com.solnevio.rhsdk.tasks;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.UConfigs;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.solnevio.rhsdk.utils.Logger;
import com.solnevio.rhsdk.utils.RequestSigner;

import java.util.Map;

import org.json.JSONObject;

public final class SdkConfigTask extends AsyncTask<Void, Void, String> {

    /**
     * Shared by all instances and raised in onPreExecute, so it counts attempts since the class
     * was loaded rather than per caller.
     */
    private static int retryCount;
    /**
     * Boxed flag that stays false until a reply with ngBootUrl is parsed and is reset to false
     * whenever the retry dialog is requested.
     */
    public static Boolean configLoaded;

    static {
        retryCount = 0;
        configLoaded = false;
    }

    private String requestConfigUrl() {
        Map<String, String> params = RequestSigner.buildCommonParams();
        // The signature is taken over the common parameters before sign itself is added.
        String sign = RequestSigner.signParams(params);
        params.put("sign", sign);
        Logger.devLog(UConfigs.SDK_CONFIG);
        // Runs on the worker thread, so the warning toast is posted to the UI thread through
        // showConfigToast.
        if (UConfigs.SDK_CONFIG.contains("rhsdk90")) {
            showConfigToast("注意：当前连接的是测试服务器..!!!");
        }
        return HttpUtils.httpGet(UConfigs.SDK_CONFIG, params);
    }

    /**
     * Same handling as onPostExecute.
     */
    private void handleConfigResult(String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
            Logger.devLog("获取sdkurl配置失败");
            Logger.log("获取sdkurl配置失败");
            retryConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The "fail" default is the signal checked below; without ngBootUrl the reply
                // counts as unusable, even though the other fields are still stored.
                UConfigs.OPEN_GAME = jsonObject.optString("ngBootUrl",
                        "fail");
                UConfigs.VERIFY_TOKEN = jsonObject.optString("tokenUrl");
                // Reads the same key as OPEN_GAME but without a default, so it becomes an empty
                // string when ngBootUrl is missing.
                UConfigs.UPLOAD_INFO = jsonObject.optString("ngBootUrl");
                UConfigs.ORDER_NUMBER = jsonObject
                        .optString("getOrderNumberUrl");
                UConfigs.OTHER_PAY = jsonObject.optString("itf1Url");
                UConfigs.PAY_CALLBACK = jsonObject.optString("payCallBackUrl");
                if ("fail".equals(UConfigs.OPEN_GAME)) {
                    retryConfig();
                } else {
                    configLoaded = true;
                    Logger.devLog("获取sdkurl配置成功");
                    Logger.log("获取sdkurl配置成功");
                }
            } catch (Exception e) {
                RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
                Logger.devLog("获取sdkurl配置失败");
                Logger.log("获取sdkurl配置失败");
                showRetryDialog();
                System.exit(0);
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its only way out is the button whose listener exits the
     * process. Nothing is shown when SDK_CONFIG is empty, but configLoaded is still cleared.
     */
    private void showRetryDialog() {
        configLoaded = false;
        if (!TextUtils.isEmpty(UConfigs.SDK_CONFIG)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(RHSDK.getInstance().getContext());
            builder.setTitle("警告");
            builder.setMessage("网络错误，请检查网络后重试...");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new ConfigExitClickListener(this));
            builder.show();
        }
    }

    /**
     * Same handling as onPostExecute, without calling the superclass method.
     */
    private void handleConfigResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
            Logger.devLog("获取sdkurl配置失败");
            Logger.log("获取sdkurl配置失败");
            retryConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                UConfigs.OPEN_GAME = jsonObject.optString("ngBootUrl",
                        "fail");
                UConfigs.VERIFY_TOKEN = jsonObject.optString("tokenUrl");
                UConfigs.UPLOAD_INFO = jsonObject.optString("ngBootUrl");
                UConfigs.ORDER_NUMBER = jsonObject
                        .optString("getOrderNumberUrl");
                UConfigs.OTHER_PAY = jsonObject.optString("itf1Url");
                UConfigs.PAY_CALLBACK = jsonObject.optString("payCallBackUrl");
                if ("fail".equals(UConfigs.OPEN_GAME)) {
                    retryConfig();
                } else {
                    configLoaded = true;
                    Logger.devLog("获取sdkurl配置成功");
                    Logger.log("获取sdkurl配置成功");
                }
            } catch (Exception e) {
                RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
                Logger.devLog("获取sdkurl配置失败");
                Logger.log("获取sdkurl配置失败");
                showRetryDialog();
                System.exit(0);
                e.printStackTrace();
            }
        }
    }

    /**
     * Worked trace: the first run raises retryCount to 1 and fails; 1 < 3 starts a run that raises
     * it to 2; that run fails, and 2 < 3 starts one that raises it to 3. If that third run also
     * fails, 3 < 3 is false and the dialog is shown, so there are three attempts in all.
     */
    private void retryConfig() {
        if (retryCount < 3) {
            // A new instance is needed because an AsyncTask can be executed only once.
            new SdkConfigTask().execute();
        } else {
            showRetryDialog();
        }
    }

    /**
     * Any exception while getting the context or posting the toast is swallowed, so the warning is
     * simply skipped.
     */
    private void showConfigToast(String message) {
        try {
            RHSDK.getInstance().getContext()
                    .runOnUiThread(new ConfigToastRunnable(this, message));
        } catch (Exception e) {
        }
    }

    @Override
    protected final String doInBackground(final Void... params) {
        return requestConfigUrl();
    }

    @Override
    protected final void onPostExecute(final String result) {
        super.onPostExecute(result);
        if (TextUtils.isEmpty(result)) {
            // Code 31 is reported for each empty reply, including one that is followed by a retry.
            RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
            Logger.devLog("获取sdkurl配置失败");
            Logger.log("获取sdkurl配置失败");
            retryConfig();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                UConfigs.OPEN_GAME = jsonObject.optString("ngBootUrl",
                        "fail");
                UConfigs.VERIFY_TOKEN = jsonObject.optString("tokenUrl");
                UConfigs.UPLOAD_INFO = jsonObject.optString("ngBootUrl");
                UConfigs.ORDER_NUMBER = jsonObject
                        .optString("getOrderNumberUrl");
                UConfigs.OTHER_PAY = jsonObject.optString("itf1Url");
                UConfigs.PAY_CALLBACK = jsonObject.optString("payCallBackUrl");
                if ("fail".equals(UConfigs.OPEN_GAME)) {
                    retryConfig();
                } else {
                    configLoaded = true;
                    Logger.devLog("获取sdkurl配置成功");
                    Logger.log("获取sdkurl配置成功");
                }
            } catch (Exception e) {
                RHSDK.getInstance().onResult(31, "SDK地址配置失败！");
                Logger.devLog("获取sdkurl配置失败");
                Logger.log("获取sdkurl配置失败");
                // A parse error ends the process here without retrying, unlike an empty reply or a
                // missing ngBootUrl.
                showRetryDialog();
                System.exit(0);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // Counted before the request starts, so the limit in retryConfig already includes this
        // attempt.
        retryCount++;
        Logger.devLog("获取sdkurl配置..." + retryCount);
    }
}

/*
 * Stand-in for the channel API (outside code that can't be had here): written from its callers.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {
    /** The channel's own settings that a channel reads. */
    public static class Config {
        public String appName;
        public String rate;
    }

    /** The base a channel extends: its settings, user and account listener, and plain defaults. */
    public abstract static class SingleSDK {
        protected final Config config = new Config();
        protected UserInfo userInfo;
        protected String mGameChannelId;
        protected IAccountActionListener accountActionListener;
        private JSONObject configJson = new JSONObject();

        void setConfig(JSONObject json, String gameChannelId) {
            configJson = json;
            mGameChannelId = gameChannelId;
        }

        public JSONObject getConfigJson() {
            return configJson;
        }

        public void initCfg() {
            config.appName = configJson.optString("appName");
        }

        public abstract void init(Activity activity, boolean landscape, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void buy(Activity activity, String uOrderId, String roleId, String roleName, String serverId,
                String prodName, String prodId, String prodDesc, int num, int realPayMoney, String url, IDispatcherCb cb);

        public abstract void charge(Activity activity, String uOrderId, String roleId, String roleName, String serverId,
                String areaName, String prodName, int num, int realPayMoney, boolean useCustomPayDialog, String url,
                IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void onLoginRsp(String rsp) {
        }

        public void uploadUserData(Activity activity, JSONObject data) {
        }

        public void onCreate(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }
    }
}

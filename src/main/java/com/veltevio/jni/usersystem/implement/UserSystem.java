/*
 * Bridges the game's user-system calls to the channel SDK's ChannelInterface. initSDK stores the
 * base class's activity in each listener singleton and starts channel initialization. Login,
 * logout, purchase, exit and the uploads then check InitListener's flag and silently return while
 * it is false. Requests go to ChannelInterface, and results come back through the listeners, which
 * notify native code via UserSystemCallback. extraAPI routes numeric flags from native to exit,
 * the login response and two data uploads.
 */
package com.veltevio.jni.usersystem.implement;

import com.veltevio.jni.usersystem.ProductInfo;
import com.veltevio.jni.usersystem.UserSystemBase;
import com.veltevio.jni.usersystem.UserSystemConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelInterface;

public class UserSystem extends UserSystemBase {

    @Override
    public UserSystemConfig.USPayType[] getSupportPayType() {
        // Returns null rather than an empty array, so callers must handle null.
        return null;
    }

    @Override
    public void initSDK() {
        // Each listener gets the activity before init starts, since ExitListener builds its dialog
        // and exits with it.
        InitListener.getInstance().setCurrentActivity(mActivity);
        AccountListener.getInstance().setCurrentActivity(mActivity);
        LoginListener.getInstance().setCurrentActivity(mActivity);
        LogoutListener.getInstance().setCurrentActivity(mActivity);
        PayListener.getInstance().setCurrentActivity(mActivity);
        ExitListener.getInstance().setCurrentActivity(mActivity);
        try {
            // Success here only means the call did not throw. The real result arrives later in
            // InitListener.onFinished, and until then checkInit stays false.
            ChannelInterface.init(mActivity, true, InitListener.getInstance());
            LogE("usersystem init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem init fail");
        }
    }

    @Override
    public void login() {
        if (!checkInit()) {
            return;
        }
        try {
            super.login();
            ChannelInterface.login(mActivity, LoginListener.getInstance(), AccountListener.getInstance());
            // The flag is re-armed only after ChannelInterface.login returns without throwing, so
            // a later logout goes through to the channel again.
            AccountListener.getInstance().setNeedLogout(true);
            LogE("usersystem to login");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem to login fail");
        }
    }

    @Override
    public void update(String customCheckUrl) {
        super.update(customCheckUrl);
    }

    @Override
    public void logout() {
        if (!checkInit()) {
            return;
        }
        // After AccountListener has seen a channel-side logout, this call is consumed. The flag is
        // reset, and neither a channel logout nor a native logout callback follows.
        if(!AccountListener.getInstance().getNeedLogout()){
            AccountListener.getInstance().setNeedLogout(true);
            LogE("usersystem to logout not need logout");
            return;
        }
        try {
            ChannelInterface.logout(mActivity, LogoutListener.getInstance());
            LogE("usersystem to logout");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem to logout fail");
        }
    }

    @Override
    public void openUserCenter() {
    }

    @Override
    public void purchase(ProductInfo info, UserSystemConfig.USPayType payType) {
        if (!checkInit()) {
            return;
        }
        LogE("usersystem to pay");
        //调用渠道计费接口。
        try {
            // zoneID is converted to a String by concatenation, while the other fields are passed
            // as stored. The result arrives in PayListener.
            ChannelInterface.buy(mActivity, info.itemInfo.orderID, info.roleInfo.roleID, info.roleInfo.roleName, info.roleInfo.zoneID + "", info.itemInfo.productName, info.itemInfo.productID, info.itemInfo.description, info.itemInfo.gold, info.itemInfo.amount, info.itemInfo.notifyURL, PayListener.getInstance());
            LogE("usersystem purchase:" + info.itemInfo.notifyURL + " " + info.itemInfo.productName + " " + info.itemInfo.amount + " " + info.itemInfo.gold + " " + info.roleInfo.roleName + " " + info.roleInfo.zoneID);
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem to pay fail");
        }
    }

    @Override
    public void switchAccount() {
        // Does nothing beyond the init check; switch-account callbacks come only from
        // LoginListener and AccountListener.
        if (!checkInit()) {
            return;
        }
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    @Override
    public void changeAccount() {
        if (!checkInit()) {
            return;
        }
    }

    public void exit() {
        if (!checkInit()) {
            return;
        }
        try {
            ChannelInterface.exit(mActivity, ExitListener.getInstance());
            LogE("usersystem to exit");
        } catch (Exception e) {
            e.printStackTrace();
            LogE("usersystem to exit fail");
        }
    }
    @Override
    public void extraAPI(int flag, String msg) {
        LogE("usersystem extraAPI: flag=" + flag + "msg=" + msg);
        //调用SDK中游戏方处理退出的方法；
        if (flag == 100009) {
            exit();
        } else if (flag == 100008) {//登陆回调
            // Unlike the other branches, this one does not check the init flag first.
            ChannelInterface.onLoginRsp(msg);
        } else if (flag == 100007) {//上传购买信息
            uploadBuyItemData(msg);
        } else {//上传角色信息
            // Every other flag goes to uploadUserData, which ignores values other than 100001,
            // 100002 and 100003.
            uploadUserData(flag, msg);
        }

    }

    /**
     * 检测sdk是否初始化成功
     */
    public boolean checkInit() {
        return InitListener.getInstance().isInit();
    }

    /**
     * 上传角色的数据：进入服务器，创建角色，升级。
     */
    public void uploadUserData(int type, String roleInfo) {
        if (!checkInit()) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Flags map to actions out of numeric order: 100002 gives action 1, 100001 gives 2 and
        // 100003 gives 3. For example, extraAPI(100001, json) uploads action 2.
        if (type == 100002) {
            params.put("action", 1);
        } else if (type == 100001) {
            params.put("action", 2);
        } else if (type == 100003) {
            params.put("action", 3);
        } else {
            // Unknown types return before parsing, so nothing is uploaded or logged.
            return;
        }
        try {
            // A JSONException in this block is only logged, and nothing reaches the channel.
            ProductInfo.RoleInfo role = ProductInfo.RoleInfo.parse(roleInfo);
            params.put("serverID", role.zoneID);
            params.put("serverName", role.zoneName);
            params.put("roleID", role.roleID);
            params.put("roleName", role.roleName);
            params.put("roleLevel", role.roleLevel);
            params.put("vipLevel", role.vipLevel);
            params.put("balance", role.balance);
            params.put("partyName", role.partyName);
            params.put("role_create_time", role.createTime);
            params.put("role_update_time", role.createTime);
            ChannelInterface.uploadUserData(mActivity, params);
            LogE("usersystem to uploadUserData:" + roleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
            LogE("usersystem to uploadUserData fail:" + roleInfo);
        }
    }

    /**
     * 上传游戏物品购买的额外的数据。
     */
    public void uploadBuyItemData(String buyItemInfo) {
        if (!checkInit()) {
            return;
        }
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Action 4 marks purchase data, distinct from the role actions 1 to 3 in uploadUserData.
        params.put("action", 4);
        try {
            JSONObject object = new JSONObject(buyItemInfo);
            // Keys a to e are copied with whatever JSON type they hold. A missing key throws
            // JSONException, which is logged and stops the upload.
            params.put("CONSUME_COIN",object.get("a"));
            params.put("CONSUME_BIND_COIN", object.get("b"));
            params.put("REMAIN_COIN", object.get("c"));
            params.put("REMAIN_BIND_COIN", object.get("d"));
            params.put("ITEM_COUNT", object.get("e"));
            // Keys f and g must hold strings; any other type throws ClassCastException, which the
            // JSONException catch does not handle.
            params.put("ITEM_NAME", (String) object.get("f"));
            params.put("ITEM_DESC", (String) object.get("g"));
            ChannelInterface.uploadUserData(mActivity, params);
            LogE("usersystem to upload buy UserData:" + buyItemInfo);

        } catch (JSONException e) {

            e.printStackTrace();
            LogE("usersystem to upload buy UserData fail:" +buyItemInfo);
        }
    }
}

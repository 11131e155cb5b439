/*
 * Keeps one lazily created instance that holds the channel's IPay, loaded as plugin type 2 by
 * init. pay reads that field, so calling pay before init, or with no type 2 in the config, takes
 * the simulated path instead of the channel's.
 */
package com.solnevio.rhsdk.plugin;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.interfaces.IPay;
import com.solnevio.rhsdk.interfaces.OnPay;
import com.solnevio.rhsdk.tasks.MockPayTask;
import com.solnevio.rhsdk.tasks.PayOrderTask;
import com.solnevio.rhsdk.utils.ConfigLoader;
import com.solnevio.rhsdk.utils.Logger;

/**
 * 支付插件
 */
public class PayPlugin {
    private static PayPlugin instance;
    private IPay payPlugin;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
        // loadPlugin returns null when no class is named or construction fails, leaving payPlugin
        // null; a loaded class that is not an IPay throws ClassCastException here.
        payPlugin = (IPay) ConfigLoader.getInstance().loadPlugin(2);
    }

    /**
     * Gets the order number, then hands the numbered params to the channel's pay; without a pay
     * plugin the pay is simulated.
     */
    public void pay(PayParams params) {
        Logger.devLog("payPlugin pay");
        if (payPlugin == null) {
            Logger.devLog("无支付插件，调用模拟支付！");
            new MockPayTask().execute(params);
            return;
        }
        PayOrderTask task = new PayOrderTask();
        task.setPayCallback(new OnPay() {
            @Override
            public void onPay(PayParams numbered) {
                // The channel pay receives the params the order task passes to its callback, not
                // the caller's original object.
                payPlugin.pay(numbered);
            }
        });
        task.execute(params);
    }
}

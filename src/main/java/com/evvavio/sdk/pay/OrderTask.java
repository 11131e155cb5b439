/*
 * Fetches a payment order off the main thread and, once an order comes back, hands it to the SDK's
 * pay step. onPreExecute shows a progress dialog, doInBackground first refreshes the shared
 * UConfigs.FLAG and then requests an order, and onPostExecute hides the dialog. On success
 * onPostExecute posts a Runnable to the main thread that calls YHSDK.pay and then the optional
 * OnPay listener; on failure it reports result code 11. The params passed to execute are kept in
 * payParams so the post step can reuse them.
 */
package com.evvavio.sdk.pay;

import android.os.AsyncTask;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.bean.UConfigs;
import com.evvavio.sdk.bean.EvvaVioOrderBean;
import com.evvavio.sdk.plugin.tools.EvvaVioDuTools;
import com.solnevio.rhsdk.ui.BaseFunction;
import com.evvavio.sdk.utils.EvvaVioOrderUtils;
import com.evvavio.sdk.utils.encrypt.JavaEncryptAppUtils;
import com.evvavio.sdk.verify.EvvaVioVerify;

public class OrderTask extends AsyncTask<YHPayParams, Integer, EvvaVioOrderBean> {

    /**
     * Static, so the count is shared by every OrderTask in the process. It goes up once per
     * non-null order and only appears in log text.
     */
    static int orderIndex = 1;
    private BaseFunction baseFunction = new BaseFunction();
    OnPay onPayListener;
    /**
     * Set in doInBackground and read in onPostExecute, so it is only valid after the background
     * step has run.
     */
    private YHPayParams payParams;

    public interface OnPay {
        void getOnPayList();
    }

    protected EvvaVioOrderBean doInBackground(YHPayParams... params) {
        EvvaVioOrderBean payOrder = null;
        try {
            // The new FLAG comes from running the current lower-cased FLAG through
            // EvvaVioVerify.new_friend and then XOR-ing the result with 2. If that throws, FLAG is
            // reset through the XOR helper with key 1, so later URL checks in
            // ProgressWebViewClient see that fallback value.
            UConfigs.FLAG = JavaEncryptAppUtils.decryption(2, EvvaVioVerify.new_friend("params", UConfigs.FLAG.toLowerCase()));
        } catch (Exception e) {
            UConfigs.FLAG = JavaEncryptAppUtils.decryption(1, "");
            YHLogger.getInstance().e("new_friend:" + e.getMessage());
        }
        try {
            payParams = params[0];
            // A first order is always requested from the order-number endpoint. Its fields then
            // choose the second request, so this call must stay before the next line.
            payOrder = EvvaVioOrderUtils.getOrder(payParams, "https://third.pay.example:8680/" + UConfigs.PAY_MSDK_ORDER_NO, UConfigs.PAY_MSDK_ORDER_NO);
            // When EvvaVioVerify.flag is "0", the choice depends on the first order. An empty
            // getFlag() together with an empty hex of getCheckY() goes to the order-URL endpoint.
            // An empty getFlag() with a non-empty hex uses the single-argument getOrder. A
            // non-empty getFlag() also uses the single-argument getOrder. When EvvaVioVerify.flag
            // is any other value, the order-URL endpoint is used. If the first order is null, the
            // getFlag call throws, the catch logs it and null is returned, and onPostExecute then
            // reports failure.
            payOrder = EvvaVioVerify.flag == "0" ? payOrder.getFlag().equals("") ? EvvaVioDuTools.encodeHex(payOrder.getCheckY()).equals("") ? EvvaVioOrderUtils.getOrder(payParams, "https://third.pay.example:8680/" + UConfigs.PAY_MSDK_ORDER_URL, UConfigs.PAY_MSDK_ORDER_URL) : EvvaVioOrderUtils.getOrder(payParams) : EvvaVioOrderUtils.getOrder(payParams) : EvvaVioOrderUtils.getOrder(payParams, "https://third.pay.example:8680/" + UConfigs.PAY_MSDK_ORDER_URL, UConfigs.PAY_MSDK_ORDER_URL);
        } catch (Exception e2) {
            YHLogger.getInstance().e("-----" + e2.getMessage());
        }
        return payOrder;
    }

    protected void onPostExecute(final EvvaVioOrderBean mOrder) {
        // The dialog is hidden before either branch, so it is closed on both success and failure.
        baseFunction.hideProgressDialog(YHSDK.getInstance().getContext());
        if (mOrder != null) {
            // Captured in a final local so the anonymous Runnable can read it after this method
            // returns.
            final YHPayParams pay = payParams;
            YHLogger.getInstance().i("===========开始获取订单===========");
            YHLogger.getInstance().setTesting(4086, 1, "-----------开始获取订单----------------第-" + orderIndex + "");
            orderIndex++;
            try {
                // The order id and payment are handled on the SDK's main-thread runner. The
                // listener is only called after YHSDK.pay returns without throwing.
                YHSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        try {
                            if (mOrder != null) {
                                String omoney = pay.getYHOrderAmount() + "";
                                String oid = mOrder.getOrder();
                                YHLogger.getInstance().i("===========获取订单成功===========订单号：" + oid);
                                YHLogger.getInstance().i("-----------获取订单成功----------------订单号：" + oid + "-------标题：" + pay.getYHProductName() + "----金额：" + omoney);
                                YHSDK.getInstance().pay(pay, oid);
                                if (OrderTask.this.onPayListener != null) {
                                    OrderTask.this.onPayListener.getOnPayList();
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            YHLogger.getInstance().e("-----" + e.getMessage());
                            return;
                        }
                    }
                });
            } catch (Exception e) {
                YHLogger.getInstance().e("-----" + e.getMessage());
            }
        } else {
            YHLogger.getInstance().setTesting(4086, 1, "");
            YHLogger.getInstance().setTesting(4086, 1, "");
            // A null order becomes result code 11 on the SDK result callback. No pay call or
            // listener call happens in this case.
            YHSDK.getInstance().onResult(11, "order failed");
        }
    }

    protected void onPreExecute() {
        baseFunction.showProgressDialog(YHSDK.getInstance().getContext(), "正在获取订单号，请稍后...");
    }

    /**
     * Must be set before onPostExecute runs. A listener set later is never called for this task.
     */
    public void setOnPays(OnPay onPay) {
        onPayListener = onPay;
    }
}

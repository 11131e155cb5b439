/*
 * Single-method callback that receives the RH PayParams of a purchase.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.PayParams;

public interface OnPay {
    void onPay(PayParams params);
}

/*
 * Pay plugin contract taking the RH PayParams instead of YHPayParams.
 */
package com.solnevio.rhsdk.interfaces;

import com.solnevio.rhsdk.bean.PayParams;

public interface IPay {
    boolean isSupportMethod(String method);

    void pay(PayParams params);
}

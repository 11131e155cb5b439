/*
 * A Dialog that keeps the context it was built with in mContext for subclasses; show just defers
 * to Dialog.
 */
package com.solnevio.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	protected Context mContext;

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void show() {
		super.show();
	}
}

/*
 * Shows the account name and password from quick registration and lets the user have them sent to
 * a mobile number. The constructor inflates a layout looked up by name, fills the two text views,
 * and wires a close button and a send button. Send validates the trimmed number and stores it in a
 * field. sendUserInfo then posts the three values to SEND_ACCOUNT_INFO.
 */
package com.solnevio.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.sdk.http.Api;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.utils.FormVerifyUtils;
import com.solnevio.sdk.utils.ResourceUtils;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickRegisterSuccessDialog extends BaseDialog {
	private TextView mUserNameTv,mPasswordTv,mSendTv;
	private ImageButton mClose;
	private EditText mPhoneEt;
	private String userName,password,mobile;
	public QuickRegisterSuccessDialog(Context context,String userName,String password) {
		super(context);
		// The layout and view ids are resolved by resource name at runtime, so the resource names
		// must match these strings.
		setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_quick_register_success"));
		this.userName = userName;
		this.password = password;
		mUserNameTv = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_username"));
		mPasswordTv = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_password"));
		mPhoneEt = (EditText) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_phone"));
		mSendTv = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_send"));
		mClose = (ImageButton) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_close"));

		mUserNameTv.setText(userName);
		mPasswordTv.setText(password);

		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mSendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An invalid number shows a toast and keeps the dialog open; a valid one is stored
				// in mobile for sendUserInfo to read.
				mobile = mPhoneEt.getText().toString().trim();
				if (!FormVerifyUtils.checkMobile(mobile)){
					Toast.makeText(mContext,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
					return;
				}
				sendUserInfo();
			}
		});

	}

	@Override
	public void show() {
		super.show();
	}

	private void sendUserInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("password", password);
		params.put("mobile", mobile);
		HttpUtils.post(Api.SEND_ACCOUNT_INFO, params , new HttpListener() {
			public void onSuccess(JSONObject data, String desc) {
				Utils.showToast("账号信息已发送您的手机，请注意查收并保管！");
			}
		});
		// The dialog closes right after post is called, without waiting for the response. The
		// success toast comes from Utils, not from this dialog.
		dismiss();
	}
}

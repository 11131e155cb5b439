/*
 * Reports the current user's role details to EXIT_STAT_URL and passes the outcome to an optional
 * listener. start builds the form fields and posts them; end does nothing.
 */
package com.solnevio.sdk.task;

import com.solnevio.sdk.Consts;
import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.http.Api;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadPlayInfoTask implements BaseTask{

	private RoleInfo mRoleInfo;
	private UploadPlayInfoListener mListener;

	public UploadPlayInfoTask(RoleInfo roleInfo, UploadPlayInfoListener listener) {
		mRoleInfo = roleInfo;
		mListener = listener;
	}

	@Override
	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleName", mRoleInfo.getRoleName());
		// Level and money become strings by concatenation with an empty string. The key roleLever
		// is sent as written.
		params.put("roleLever", mRoleInfo.getRoleLevel() + "");
		params.put("roleServer", mRoleInfo.getRoleServer());
		params.put("roleMoney", mRoleInfo.getRoleMoney() +"");
		params.put("extra", "");
		// The token is looked up from the user name in Consts.CUR_USERNAME at the moment start
		// runs.
		params.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
		HttpUtils.post(Api.EXIT_STAT_URL, params, new HttpListener() {
			// Each callback runs the base HttpListener handling first. Exceptions and failures
			// both reach listener.onFailure, carrying the message or the description, and a null
			// listener is skipped.
			@Override
			public void onException(String e) {
				super.onException(e);
				if (mListener != null) {
					mListener.onFailure(e);
				}
			}

			@Override
			public void onFailure(String code, String desc) {
				super.onFailure(code, desc);
				if (mListener != null) {
					mListener.onFailure(desc);
				}
			}

			@Override
			public void onSuccess(JSONObject data, String desc) {
				super.onSuccess(data, desc);
				if (mListener != null) {
					mListener.onSuccess(desc);
				}
			}
		});
	}

	@Override
	public void end() {

	}

}

// Stand-in for the channel's sign-in and billing SDK, which is not rebuilt here. Each call logs what it was
// handed under the tag "CommonSdk"; sign-in asks for an account name in a plain dialog; charges answer unpaid.
package cn.kkk.commonsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

import org.json.JSONObject;

import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

public class CommonSdkManger {
	private static final String TAG = "CommonSdk";
	private static final CommonSdkManger instance = new CommonSdkManger();
	private CommonSdkCallBack exitListener;
	private String userName;

	public static CommonSdkManger getInstance() {
		return instance;
	}

	public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		Log.i(TAG, "initCommonSdk " + info);
		callBack.onFinish("", 0);
	}

	public void setCommonExitListener(CommonSdkCallBack listener) {
		exitListener = listener;
	}

	public void showLoginView(Activity activity, Object extra, final CommonSdkCallBack callBack) {
		Log.i(TAG, "showLoginView");
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("Account").setView(account)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String name = account.getText().toString();
					if (name.isEmpty()) {
						callBack.onFinish("{\"statusCode\":1}", 0);
						return;
					}
					userName = name;
					String userId = UUID.nameUUIDFromBytes(name.getBytes()).toString();
					callBack.onFinish("{\"statusCode\":0,\"userId\":" + JSONObject.quote(userId)
							+ ",\"userName\":" + JSONObject.quote(name) + "}", 0);
				}).show();
	}

	public void showReLogionView(Activity activity, Object extra, CommonSdkCallBack callBack) {
		Log.i(TAG, "showReLogionView signs out " + userName);
		userName = null;
		callBack.onFinish("", 0);
	}

	public void showChargeView(Activity activity, CommonSdkChargeInfo info, CommonSdkCallBack callBack) {
		Log.i(TAG, "showChargeView " + info);
		callBack.onFinish("unpaid", 1);
	}

	public void showExitView(Activity activity) {
		Log.i(TAG, "showExitView");
		exitListener.onFinish("", 0);
	}

	public void controlFlowView(Activity activity, boolean show) {
		Log.i(TAG, "controlFlowView " + show);
	}

	public void sendExtendData(Activity activity, CommonSdkExtendData data) {
		Log.i(TAG, "sendExtendData " + data);
	}

	public void DoRelease(Activity activity) {
		Log.i(TAG, "DoRelease");
		exitListener = null;
	}
}

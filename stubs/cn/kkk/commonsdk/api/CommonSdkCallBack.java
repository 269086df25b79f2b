// Stand-in for the channel SDK's callback interface (the SDK is not part of this project).
package cn.kkk.commonsdk.api;

public interface CommonSdkCallBack {
	void onFinish(String paramObject, int paramInt);
}

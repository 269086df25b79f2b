/*
 * Hosts the Cocos2d-x game activity and connects the native game code to a commonsdk login,
 * payment and exit SDK, to browser and web-view notices, and to device queries. Static methods
 * called from native code either call the SDK directly or post a Message to myHandler, which runs
 * the work in its switch on msg.what. SDK results go back to the native ccLoginResult and ccLogOut
 * methods through Cocos2dxGLSurfaceView.queueEvent. Every static entry point reads m_Instance,
 * which onCreate sets, so onCreate must run first.
 */
package com.calvofen.CBZZ;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class CBZZ extends Cocos2dxActivity {
	static {
		// The native library is loaded when the class initialises, before any native method such
		// as ccLoginResult can be bound.
		System.loadLibrary("cocos2dcpp");
	}
	
    /**
     * Only login and initPlatForm return early when this is null; the other static methods
     * dereference it directly.
     */
    public static  CBZZ m_Instance = null;
    public static ConnectivityManager m_manager = null;
    /**
     * Set by a successful login, with a fixed suffix appended to the id. cleanUsername resets only
     * the name.
     */
    static String m_strUserName = "";
    static String m_strUserId = "";
    /**
     * Read from manifest meta-data in onCreate. It stays 0 if the package lookup fails or the key
     * is missing, because Bundle.getInt defaults to 0.
     */
    private static int m_iFromId = 0;
    private static int m_iisTestDownload = 0;
    public Intent intent;
    public WebView webView = null;
    public WebView webNoticeView = null;
    public ViewGroup vg = null;
    public ViewGroup webNoticeVg = null;
    
    public static String s_macAddr;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Instance = this;
		
		try {
			ApplicationInfo ainfo;
			ainfo = this.getBaseContext().getPackageManager().getApplicationInfo(this.getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
			m_iFromId = ainfo.metaData.getInt("FromId");
			m_iisTestDownload = ainfo.metaData.getInt("IsTestDownload");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//init百度SDK
		CommonSdkInitInfo initInfo = new CommonSdkInitInfo();
	    //游戏是否横屏
	    initInfo.setLandScape(false);
	    //渠道编号
	    initInfo.setChanleId(14);
	    initInfo.setRate(10);//10元宝 = 1RMB
	    initInfo.setProductName("元宝");
	    CommonSdkManger.getInstance().initCommonSdk(this, initInfo, new CommonSdkCallBack() {
			@Override
			public void onFinish(String paramObject, int paramInt) {
			}
		});
		//退出回调函数
	    CommonSdkManger.getInstance().setCommonExitListener(new CommonSdkCallBack() {
			@Override
			public void onFinish(String paramObject, int paramInt) {
				// The SDK's exit confirmation reaches native code on the GL thread as a logout
				// with true.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
					@Override
					public void run() {
						CBZZ.this.ccLogOut(true);
					}
				});
			}
		});
		
		//网络状态
	    m_manager =  (ConnectivityManager)  getSystemService (CONNECTIVITY_SERVICE);
	    // The result is discarded here; the call must come after m_manager is assigned, because
	    // goodNet dereferences it.
	    goodNet();
	    
	    //不允许休眠
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    //读取MAC地址，需要时临时打开WiFi
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean wifiIsOpen = wifi.isWifiEnabled();
		// Wi-Fi is turned on only for the MAC read, and turned back off only if it was off before,
		// so the user's earlier Wi-Fi state is restored.
		if (!wifiIsOpen) {
			wifi.setWifiEnabled(true);
		}	
		
		WifiInfo info = wifi.getConnectionInfo();
		s_macAddr = info.getMacAddress();		
		
		if (!wifiIsOpen) {
			wifi.setWifiEnabled(false);
		}		
	}
	public static void initPlatForm() {
		if (null == m_Instance) return;
	}
	//登陆
    public static void login() {
		if (null == m_Instance) return;
		
		CommonSdkManger.getInstance().showLoginView(
				m_Instance, 
				null,
				new CommonSdkCallBack() {
					@Override
					public void onFinish(String paramObject, int paramInt) {
						  // Success needs both callback code 0 and statusCode 0 in the JSON
						  // payload. Any other code reports failure with empty strings, while a
						  // JSON parse error only prints the trace and sends no result.
						  if ( 0 == paramInt ) {	  
							  try {
								  JSONObject data = new JSONObject(paramObject);
								  //返回状态
								  int code = data.getInt("statusCode");
								  if ( 0 == code ) {
									  // The statics are assigned before queueing, so the runnable
									  // reads the new values on the GL thread.
									  m_strUserId = data.getString("userId") + "@3kbaidu";
								      m_strUserName = data.getString("userName");
								      Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
										@Override
										public void run() {
											m_Instance.ccLoginResult(true, m_strUserId, m_strUserName);
										}
								      });
								  }
								  else 
								  {
									  Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
										@Override
										public void run() {
											m_Instance.ccLoginResult(false, "", "");
										}
								      });
								  }
							  } catch (JSONException e) {
								  e.printStackTrace();
							  }
						  }
						  else
						  {
							  Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									m_Instance.ccLoginResult(false, "", "");
								}
						      });
						  }
					}
				}
			); 	
    }
	//支付购买
	private static final int MSG_PURCHASE = 7;
	public static void purchaseById(int productId, String roleId, String roleName, String serverId, String serverName, String haveYuanBao, String roleLv, String guildName, String roleVIPLv) {
		// Only productId, roleId, roleName, serverId and serverName go into the bundle; the charge
		// is built in myHandler under MSG_PURCHASE.
		Message message = new Message();
        message.what = MSG_PURCHASE;
        Bundle bd = new Bundle();
        bd.putInt("productId", productId);
        bd.putString("roleId", roleId);
        bd.putString("roleName", roleName);
        bd.putString("serverId", serverId);
        bd.putString("serverName", serverName);
        message.setData(bd);
        m_Instance.myHandler.sendMessage(message);
	}	
    //切换账号
	public static void exchangeAccount() {
		// Whatever result the re-login view reports, native code receives ccLogOut(true) on the GL
		// thread.
		CommonSdkManger.getInstance().showReLogionView(m_Instance, null, new CommonSdkCallBack() {	
			@Override
			public void onFinish(String paramObject, int paramInt) {
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
					@Override
					public void run() {
						m_Instance.ccLogOut(true);
					}
				});
			}
		});		
	}
	//退出游戏
	private static final int MSG_EXIT_GAME = 8;
	public static void platformExit() {
		Message message = new Message();
        message.what = MSG_EXIT_GAME;
        m_Instance.myHandler.sendMessage(message);
	}
	
	public static void sendExtraData(String roleId, String roleName, String lv, String serverId, String serverName) 	{
		CommonSdkExtendData data = new CommonSdkExtendData();
		data.setRoleId(roleId);
		data.setRoleName(roleName);
		data.setRoleLevel(lv);
		data.setServceId(serverId);
		data.setServceName(serverName);		
		// Runs on the caller's thread, unlike purchase and exit, which go through myHandler.
		CommonSdkManger.getInstance().sendExtendData(m_Instance, data);
	}
	
	//释放SDK
	public static void platformDestroy() {
		// The SDK is released before finish. Finishing leads to onDestroy, which ends the process.
		CommonSdkManger.getInstance().DoRelease(m_Instance);
		m_Instance.finish();
	}
	
	@Override
	protected void onResume() {
		// Shows the SDK's floating view while in the foreground; onPause hides it. Both calls come
		// before the superclass call.
		CommonSdkManger.getInstance().controlFlowView(this, true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		CommonSdkManger.getInstance().controlFlowView(this, false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after the superclass teardown, so static state such as m_Instance
		// and the user fields does not carry into a later launch.
		System.exit(0);
	}
	
	public static String getMacString() {
		return s_macAddr;
	}	
    //网络是否可用
    public static boolean goodNet() {
    	// Returns false when there is no active network or the network reports itself unavailable.
    	NetworkInfo info=m_manager.getActiveNetworkInfo();
		if(info==null||!info.isAvailable())
		  return false;

		return true;
	}
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
    
    public static void JOpenWebView(final String weburl){	  
   	 	Message message = new Message();
   	 	message.what = 0;
   	 	Bundle bd = new Bundle();
   	 	bd.putString("webUrl", weburl);
   	 	message.setData(bd);
   	 	m_Instance.myHandler.sendMessage(message);
    }
    
    public void loadUpdateWeb(String url){
   	    // Opens the url in whichever app handles ACTION_VIEW; the Intent is also kept in the
   	    // intent field.
   	    intent = new Intent();
   	    intent.setAction(Intent.ACTION_VIEW);
   	    intent.setData(Uri.parse(url));
   	    startActivity(intent);
   }
    
    public static void openWebNotice(final String url,final int gonggaoID) {
    	Message message = new Message();
        Bundle bd = new Bundle();
    	bd.putString("url", url);
    	bd.putInt("gonggaoID", gonggaoID);
        // Code 1 sends the work to androidWebNotice on the handler's thread, where views can be
        // added.
        message.what = 1;
        message.setData(bd);
        m_Instance.myHandler.sendMessage(message);
    	
    }
    
    public void androidWebNotice(final String url,final int gonggaoID) {
    	   DisplayMetrics dm = new DisplayMetrics();    
    	   m_Instance.getWindowManager().getDefaultDisplay().getMetrics(dm);    
    	   int screenWidth = dm.widthPixels;   
    	   int screenHeight = dm.heightPixels;
    	   
    	   // Any earlier notice view is removed and destroyed first, so only the newest one is
    	   // attached.
    	   closeingWebNotice();
    	   webNoticeView = new WebView(this);
    	   webNoticeView.setInitialScale(50);
    	   webNoticeView.getSettings().setJavaScriptEnabled(true);
    	   webNoticeView.setWebViewClient(new WebViewClient(){
    		   @Override
    		   public boolean shouldOverrideUrlLoading(WebView view, String newUrl){
    			  // Links load inside the same web view instead of opening another app.
    			  view.loadUrl(newUrl); 
    			  return true;
    		   }
    	   });
    	   webNoticeView.setBackgroundColor(Color.TRANSPARENT);
    	   // The url argument and the notice id are appended as query parameters to a fixed page
    	   // address.
    	   webNoticeView.loadUrl("http://ipad.gameportal.example/activity/lyyx/ggnewsDetail.html?fgame=" + url + "&id=" + gonggaoID);
    	   webNoticeView.setVerticalScrollBarEnabled(false);
    	   // Size and margins scale with the screen. On a 1080x1920 screen the view is
    	   // 1080*476/640 = 803 by 1920*400/960 = 800 pixels, placed 130 from the left (130.68
    	   // truncated) and 764 from the top (764.16 truncated).
    	   int iWebWidth = screenWidth * 476 / 640;
    	   int iWebHeight = screenHeight * 400 / 960;
    	   FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iWebWidth, iWebHeight);
    	   lp.leftMargin = (int)(screenWidth*0.121);
    	   lp.topMargin = (int)(screenHeight*0.398);
    	   // The notice is overlaid on the root content frame, so the margins are measured from
    	   // its corner.
    	   webNoticeVg = this.findViewById(android.R.id.content);
    	   webNoticeVg.addView(webNoticeView,lp);
    }
    
    public static void closeWebNotice() {
    	Message message = new Message();
    	message.what = 2;
        m_Instance.myHandler.sendMessage(message);
    }
    
    public void closeingWebNotice() {
    	// Does nothing until a notice has been shown, because webNoticeView starts as null.
    	if(webNoticeView != null) {
    		webNoticeVg.removeView(webNoticeView);
    		webNoticeView.destroy();
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// Back is always consumed, so it never leaves the activity; it only closes an open notice.
		// Other keys return false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webNoticeView != null)
			{
				webNoticeVg.removeView(webNoticeView);
				webNoticeView.destroy();
			}
			return true;
		} else {
			return false;
		}
	}
	
	public static String getUserName() {
		return m_strUserName;
	}
	public static void cleanUsername () {
		m_strUserName = "";
	}
	
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * activity, and messages are handled there.
	 */
	private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  
           switch (msg.what) { 
           case 0:
        	   	CBZZ.this.loadUpdateWeb(msg.getData().getString("webUrl"));
        	   	break;
           case 1:
        	   	CBZZ.this.androidWebNotice(msg.getData().getString("url"), msg.getData().getInt("gonggaoID"));
        	   	break;
           case 2:
        	   	CBZZ.this.closeingWebNotice();
        	   	break;            	
       	   case MSG_PURCHASE:
       		   	// Both arrays are indexed by productId. For example, productId 2 charges 98*100 =
       		   	// 9800 with callback info sgzlx_2.
       		   	int[] rmbValue = {6,25,98,198,328,488,648,30};
       		   	String[] payCode = {"sgzlx_0","sgzlx_1", "sgzlx_2", "sgzlx_3", "sgzlx_4", "sgzlx_5", "sgzlx_6", "sgzlx_7"}; 	
   			
   				Bundle bundle = msg.getData();
   				int productId = bundle.getInt("productId");
   			
   				String roleId = bundle.getString("roleId");
   				String roleName = bundle.getString("roleName");
   				String serverId = bundle.getString("serverId");
   				String serverName = bundle.getString("serverName");
   				// Ids outside 0 to 7 are dropped without opening the charge view or telling native
   				// code.
   				if( productId>=0 && productId<8 ) {
   					CommonSdkChargeInfo chargeInfo = new CommonSdkChargeInfo();
   					chargeInfo.setAmount(rmbValue[productId]*100);
   					chargeInfo.setProductName("元宝");
   					chargeInfo.setProductId(""+productId);
   					chargeInfo.setCallbackURL("http://interface.gameportal.example/PayInterface/PayToGameInterface/3kbaidu.aspx");
   					chargeInfo.setCallBackInfo(payCode[productId]);
   					chargeInfo.setServerId(serverId);
   					chargeInfo.setServerName(serverName);	
   					chargeInfo.setRoleName(roleName);
   					chargeInfo.setRoleId(roleId);
   					chargeInfo.setRate(10);//10元宝 = 1RMB
   					Log.v("//yhd baiducanshu", "productId: "+productId+" roleId: "+roleId+" roleName: "+roleName+" serverId: "+serverId+" serverName: "+serverName);
   					CommonSdkManger.getInstance().showChargeView(m_Instance, chargeInfo, new CommonSdkCallBack() {
   						@Override
   						public void onFinish(String paramObject, int paramInt) {
   						}
   					});
   				}
   				break;
       	   case MSG_EXIT_GAME:
       		   	CommonSdkManger.getInstance().showExitView(m_Instance);
       		   	break;
           default:
        	   	break;
           }   
           super.handleMessage(msg);  
        }  
    }; 
	/**
	 * Both getters return the meta-data values loaded in onCreate, or 0.
	 */
	public static int getFromId() {
		return m_iFromId;
	}
	public static int getIsTestDownload() {
		return m_iisTestDownload;
	}
    /**
     * Implemented in the cocos2dcpp library. They are called only inside queueEvent runnables, so
     * they run on the GL thread.
     */
    public native void ccLoginResult(Boolean bResult, String uid, String username);
    public native void ccLogOut(Boolean bResult);
}

/*
 * Hosts the cocos2d-x game activity and connects the game to Android services and the downjoy
 * login and payment SDK. Public entry points mostly post message codes to mHandler, which runs on
 * the main thread and there opens SDK dialogs, builds overlay views and shows alert dialogs. SDK
 * callbacks post their outcome codes back to the same Handler. Login info and logout are then
 * handed to native code on the GL thread through Cocos2dxGLSurfaceView.queueEvent, while payResult
 * is called straight from the payment callback. Static fields such as actInstance, isScaleX and
 * the touch-ignore counter are shared across these paths. onCreate must run before login, pay or
 * logout requests, since it creates the SDK instance they use.
 */
package hero.zoman.cocos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import hero.zoman.widgets.ScrollLabel;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxTextView;
import org.cocos2dx.video.VideoActivity;

@SuppressLint("HandlerLeak")
public class HeroAndroid extends Cocos2dxActivity{
		
	/**
	 * Set in onCreate. getActivity returns it, and the SET_BACKGROUND branch checks it for null
	 * before inflating and adding views.
	 */
	public static Activity actInstance = null;
	
	static	{
		// Loads the native library when the class initializes, so it is linked before doLogout,
		// payResult or sendLoginInfo can be invoked.
		System.loadLibrary("game");
	}
		
	public static native void doLogout();
	
	/**游戏支付成功回调*/
	public static native void payResult();
	
	//退出游戏
	public static final int SHOW_DIALOG = 0X01;
	
	/**
	 * True when the last accepted SET_BACKGROUND had a positive x margin. showScrollLabel reads it
	 * to choose between narrowing the label and padding its top.
	 */
	private static boolean isScaleX = false;
	public static final int SCROLL_LABEL = 0x11;
	public static final int SET_BACKGROUND = 0x10;
	public static final int SDCARD_EXIST = 0x0100;
	public static final int SDCARD_SIZE = 0x0101;
	/**
	 * Called only on the GL thread from loginSuccess, with the parsed numeric user id and the user
	 * name's bytes in the default charset.
	 */
	public static native void sendLoginInfo(int myPlayerId, byte[] appId);
	public static final int LOADING_DIALOG = 2000;
	public static String strOrderInfo = "";
	public static String orderNo = "";
	public static int total_fee = 0;
	public static int price = 0;
	public static int quantity = 0 ;
	public static String remark = "";
	public static String subject = "";
	public static String orderInfo = "";
	public static final int REQUEST_CODE = 0x0110;
	public static final int RESULT_CODE = -1000;
	public static final int PAY_RESULT = 1000;
	public static final int ERROR_PRICE = 2010;
	public static final int PAY_START = 0x0111;
	private static final String TAG = "TXPAY";
	private static int pay_type = 0;
	
	/**
	 * Nesting depth of ignore requests in toIgnorTouchEvent. Touches resume only when matching
	 * releases bring it back to zero.
	 */
	private static int ignorTouchCount = 0;
	private static boolean isIgnoringTouch = false;
	
	/**
	 * Created in onCreate and set to null in onDestroy, which is why the lifecycle forwards below
	 * check it for null.
	 */
	private Downjoy downjoy;
	/**
	 * Handler message codes: each flow's start code is followed by its success code (start plus 1)
	 * and its failure code (start plus 2).
	 */
	private final int DOWNJOY_LOGIN = 3000;
	private final int DOWNJOY_LOGIN_SUCCESS = 3001;
	private final int DOWNJOY_LOGIN_FAIL = 3002;
	private final int DOWNJOY_PAY = 4000;
	private final int DOWNJOY_PAY_SUCCESS = 4001;
	private final int DOWNJOY_PAY_FAIL = 4002;
	
	private final int DOWNJOY_LOGOUT = 5000;
	private final int DOWNJOY_LOGOUT_SUCCESS = 5001;
	private final int DOWNJOY_LOGOUT_FAIL = 5002;
	
	/**
	 * Bundle keys shared by sendStartPay and downJoyPay. The amount uses the literal key "amount"
	 * on both sides instead of PRODUCT_AMOUNT.
	 */
	private static final String PRODUCT_AMOUNT = "productAmount";
	private static final String PRODUCT_DESC = "productDesc";
	private static final String REQUEST_ID = "requestId";
	private static final String PRODUCT_NAME = "productName";
	
	/**
	 * Passed together with appId, serverSeqNum and appKey to Downjoy.getInstance in onCreate.
	 */
	private final String merchantId = "YOUR_MERCHANT_ID";
	private final String appId = "YOUR_APP_ID";
	private final String serverSeqNum = "1001";
	private final String appKey = "YOUR_APP_KEY";
	
	private Cocos2dxTextView c2tv = null;
	private ProgressDialog mpDialog = null;
	private String token_id = "";
	private String reserve = "";
	private boolean justgettoken = true;
	String notifyUrl = "http://pay.example:8080/huaweiResponse.jsp";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHandler is an instance field initialized at construction, so it already exists when it
		// is handed to ExitDialog here.
		ExitDialog.init(mHandler);
		actInstance = this;
		// downjoy
		downjoy = Downjoy.getInstance(HeroAndroid.this, merchantId, appId, serverSeqNum, appKey);
	}
	
	//播放视频
	public void playVideo() {
		// Starts VideoActivity on top of the game with no extras. The game activity stays in the
		// back stack beneath it.
		Intent intent = new Intent();
		intent.setClass(this,VideoActivity.class);
		startActivity(intent);
	}
	
	public static Object getActivity(){
		return actInstance;
	}
	
	/**
	 * Returns 2 for connected Wi-Fi, 1 for connected mobile data when Wi-Fi is not connected, and
	 * 0 otherwise. A null NetworkInfo becomes a null state, so that comparison fails instead of
	 * throwing.
	 */
	public int checkNetworkState() {
		int nRet = 0;
		
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		//检查wifi连接
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = info == null ? null : info.getState();
		if (state == NetworkInfo.State.CONNECTED) {
			nRet = 2;
		} else {
			//检查3G连接
			info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = info == null ? null : info.getState();
			if (state == NetworkInfo.State.CONNECTED){
				nRet = 1;
			}
		}
		
		return nRet;
	}
	
	//得到设备ID
	public String getDeviceID(){
		// Reads the device id twice: once to print it to standard output and once to return it.
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		System.out.print(telephonyManager.getDeviceId());
		return telephonyManager.getDeviceId();
	}
	
	
	//滚动条消息事件处理
	public void scrollLabelBoardcast(String msg){
		// Only posts a message, so it can be called from any thread. The Handler then calls
		// showScrollLabel on the main thread.
		Message msgMsg = mHandler.obtainMessage();
		msgMsg.what = SCROLL_LABEL;
		msgMsg.obj = msg;
		msgMsg.sendToTarget();
	}
	
	private ScrollLabel myScrollText = null;
	/**
	 * Builds the scrolling label overlay on the first call and only appends text on later calls.
	 * Its size depends on the margin recorded by SET_BACKGROUND at that moment. For example, an x
	 * margin of 40 on a 1280-pixel-wide screen gives a width of 1280 − 80 = 1200. A y margin of 30
	 * gives a top padding of 30. With no margin, the label gets the full window width. Later
	 * margin changes do not resize a label that already exists.
	 */
	public void showScrollLabel(String msg){
		final String mMsg = msg;
		runOnUiThread(new Runnable() {
			public void run() {	
				if(myScrollText == null){
					DisplayMetrics dm = new DisplayMetrics();
					getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int winWidth = dm.widthPixels;
					int scaleWidth = 0;
					RelativeLayout reLayout = (RelativeLayout)LayoutInflater.from(HeroAndroid.this).inflate(R.layout.scroll_label, null);
					myScrollText = (ScrollLabel)reLayout.findViewById(R.id.textview);						
					// Alpha is on a 0–255 scale, so 50 leaves the label background mostly
					// transparent.
					myScrollText.getBackground().setAlpha(50);
					myScrollText.setScrollSpeed(5);
					if(winSizeScaleCount > 0){	
						if(isScaleX){
							scaleWidth =winSizeScaleCount*2;
							myScrollText.setWidth(winWidth - scaleWidth);
						}else{
							scaleWidth = winSizeScaleCount;
							myScrollText.setPadding(0, scaleWidth, 0, 0);
						}
					}else{
						ViewGroup.LayoutParams layoutParams = myScrollText.getLayoutParams();
						layoutParams.width = winWidth;
						myScrollText.setLayoutParams(layoutParams);
					}

					// addContentView layers the label above the existing GL content instead of
					// replacing it.
					addContentView(reLayout, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT)); 
				}
				
				
				// Runs on every call, including the one that created the view, so the first
				// message is not lost.
				myScrollText.appendTips(mMsg);
			}
		});
		
	}
	
	String userName = "9个勇者";
	/**
	 * The handler parses msg as "x=<int>-y=<int>". For example, "x=40-y=0" sets left and right
	 * borders 40 pixels wide.
	 */
	public void setBackgroundView(String msg){
		Message msgMsg = mHandler.obtainMessage();
		msgMsg.what = SET_BACKGROUND;
		msgMsg.obj = msg;
		msgMsg.sendToTarget();
	}
	
	/**
	 * Returns the package versionName, or "" when it is null, empty, or the package lookup fails.
	 */
	public String getHeroVersion(){
		String verStr = "";
		String verName = "";
		PackageManager pm = getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(getPackageName(), 0);
			verName = pInfo.versionName;
			if(verName != null){
				if(verName.length() > 0){
					verStr = verName;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return verStr;
	}
	
	/**
	 * Estimates the pixel height of msg when wrapped at width. Each empty line counts as one row,
	 * and each other line counts ceil(textWidth / width) rows. Rows are nFontHeight tall, with 2
	 * pixels between them. width must be non-zero, or the integer division throws
	 * ArithmeticException.
	 */
	public static float getDimHeight(String msg, float size, int width){ 
		int row = 0; 
		
		Paint pFont = new Paint(); 
		Rect rect = new Rect(); 
		pFont.setTextSize(size); 
		Paint.FontMetrics fm; 
		fm = pFont.getFontMetrics(); 
		float fontHeightn;
		// Rounds the ascent-to-descent span up to whole pixels. The next line adds 12 pixels of
		// extra leading per row.
		fontHeightn = (float)Math.ceil(fm.descent - fm.ascent);
		int nFontHeight = (int)fontHeightn + 12; //字体高度
		
		Log.d("AndroidGetLabelHeight2:",nFontHeight + "");

		// String.split drops trailing empty strings, so trailing newlines add no rows.
		String[] tmp = msg.split("\n"); 
		for( String str : tmp){ 
			if (str.length() <= 0)
				row++;
			else{
				pFont.getTextBounds(str, 0, str.length(), rect); 
				row += rect.width() / width; 
				if (rect.width() % width > 0) 
					row++; 
			}
		} 
		// Worked case: if nFontHeight is 32 and msg is "ab\n\ncd" with line widths 150 and 50 at
		// width 100, rows are 2 + 1 + 1 = 4 and the result is 4 × 32 + 3 × 2 = 134.
		float totalHight = row  * nFontHeight + (row - 1) * 2;//最后得到整个控件的高度
		Log.d("Row:" , row + "");
		Log.d("totalHeight:" , totalHight + "");
		return totalHight; 
	}
	
	/**
	 * Margin in pixels from the last accepted SET_BACKGROUND. It stays 0 until then, and
	 * showScrollLabel treats 0 as full width.
	 */
	private int winSizeScaleCount = 0;
	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main Looper
	 * and every case below runs on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg){
			switch(msg.what){
			case DOWNJOY_LOGIN:
				downJoyLogin();
				break;
			case DOWNJOY_LOGIN_SUCCESS:
				loginSuccess(msg.getData());
				break;
			case DOWNJOY_LOGIN_FAIL:
				Toast.makeText(HeroAndroid.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWNJOY_PAY:
				downJoyPay(msg.getData());
				break;
			case DOWNJOY_PAY_SUCCESS:
				Toast.makeText(HeroAndroid.this, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case DOWNJOY_PAY_FAIL:
				Toast.makeText(HeroAndroid.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWNJOY_LOGOUT:
				tryLogout();
				break;
			case DOWNJOY_LOGOUT_SUCCESS:
				logout();
				break;
			case DOWNJOY_LOGOUT_FAIL:
				Toast.makeText(HeroAndroid.this, "登出失败", Toast.LENGTH_SHORT).show();
				break;
			case PAY_START:{
				// Only resets pay state fields. It opens no dialog and sends no message.
				pay_type = 0;
				justgettoken = false;
				break;
				}
			case SCROLL_LABEL:
				showScrollLabel((String)msg.obj);
				break;
			case LOADING_DIALOG:
				// Each LOADING_DIALOG builds a new dialog and overwrites mpDialog. The back key
				// can cancel it.
				mpDialog = new ProgressDialog(HeroAndroid.this);
				mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mpDialog.setTitle("提示");
				mpDialog.setMessage("正在处理，请稍候⋯");
				mpDialog.setIndeterminate(false);
				mpDialog.setCancelable(true);
				mpDialog.show();
				break;
			case SET_BACKGROUND:{
				if(actInstance != null){
					String paramArg = (String)msg.obj;
					// For "x=40-y=0": startPos_x is 2, endPos_x is 4 (the first '-'), and
					// startPos_y is 7. The value must come after "x=" and before the first '-',
					// and y's value must run to the end. Otherwise substring or parseInt throws.
					final int startPos_x = paramArg.indexOf("x=")+2;
					final int endPos_x = paramArg.indexOf("-");
					final int startPos_y = paramArg.indexOf("y=")+2;
					final int endPos_y = paramArg.length();
					
					final int winSizeScaleX = Integer.parseInt(paramArg.substring(startPos_x, endPos_x));
					final int winSizeScaleY = Integer.parseInt(paramArg.substring(startPos_y, endPos_y));
					// These locals shadow the fields of the same names. The fields are updated
					// explicitly through HeroAndroid.isScaleX and HeroAndroid.this below.
					Boolean isScaleX = false;
					int winSizeScaleCount = 0;
					
					// The x margin wins when both are positive. When neither is positive, break
					// leaves all state unchanged and adds no overlay.
					if(winSizeScaleX > 0){
						isScaleX = true;
						winSizeScaleCount = winSizeScaleX;
						// scaleDistance is written only in the x branch.
						scaleDistance = winSizeScaleX;
						HeroAndroid.isScaleX = true;
					}else if(winSizeScaleY > 0){
						winSizeScaleCount = winSizeScaleY;
						HeroAndroid.isScaleX = false;
					}else{
						break;
					}
					
					HeroAndroid.this.winSizeScaleCount = winSizeScaleCount;
					
					LayoutInflater inflater = actInstance.getLayoutInflater();
					RelativeLayout bgLayout = (RelativeLayout)inflater.inflate(R.layout.hero_bg, null);
					
					ImageView ivTop = (ImageView)bgLayout.findViewById(R.id.bg_top);
					ImageView ivBottom = (ImageView)bgLayout.findViewById(R.id.bg_buttom);
					ImageView ivRight = (ImageView)bgLayout.findViewById(R.id.bg_right);
					ImageView ivLeft = (ImageView)bgLayout.findViewById(R.id.bg_left);
					ImageView imgRigth = (ImageView)bgLayout.findViewById(R.id.img_right);
					ImageView imgLeft = (ImageView)bgLayout.findViewById(R.id.img_left);
					ImageView imgTop = (ImageView)bgLayout.findViewById(R.id.img_top);
					ImageView imgBottom = (ImageView)bgLayout.findViewById(R.id.img_bottom);
					// An x margin hides the top and bottom pieces and sizes the left and right
					// bars to the margin width. A y margin does the reverse with heights. The
					// params are edited in place before the layout is attached, so the sizes apply
					// at first layout.
					if(isScaleX){
						ivTop.setVisibility(View.INVISIBLE);
						ivBottom.setVisibility(View.INVISIBLE);	
						imgTop.setVisibility(View.INVISIBLE);	
						imgBottom.setVisibility(View.INVISIBLE);		
						ViewGroup.LayoutParams param;
						param = ivRight.getLayoutParams();
						param.width = winSizeScaleCount;
						param = ivLeft.getLayoutParams();
						param.width = winSizeScaleCount;
						
					}else{
						ivRight.setVisibility(View.INVISIBLE);
						ivLeft.setVisibility(View.INVISIBLE);	
						imgRigth.setVisibility(View.INVISIBLE);	
						imgLeft.setVisibility(View.INVISIBLE);	
						ViewGroup.LayoutParams param;
						param = ivTop.getLayoutParams();
						param.height = winSizeScaleCount;
						param = ivBottom.getLayoutParams();
						param.height = winSizeScaleCount;
					}
	
					
					// Each accepted SET_BACKGROUND adds another overlay layer. Nothing here
					// removes earlier ones.
					actInstance.addContentView(bgLayout, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT)); 
				}

				
				break;
			}
			case SDCARD_EXIST:{
				// Neither storage dialog can be cancelled, and its only button kills the app's own
				// process.
				new AlertDialog.Builder(HeroAndroid.this)  
				.setTitle("找不到sdcard！")  
				.setCancelable(false) 
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {              
					public void onClick(DialogInterface dialog, int which) {   
						int pid = android.os.Process.myPid();  
						android.os.Process.killProcess(pid);  
						}
				}).create().show();
				
				break;
			}
			case SDCARD_SIZE:{
				new AlertDialog.Builder(HeroAndroid.this)  
				.setTitle("sdcard空间不足！")  
				.setCancelable(false) 
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {              
					public void onClick(DialogInterface dialog, int which) {   
						int pid = android.os.Process.myPid();  
						android.os.Process.killProcess(pid);  
						}
				}).create().show();
				
				break;
			}

			// 退出游戏
			case SHOW_DIALOG:
				// Cancel only dismisses the dialog. Confirm dismisses it and then calls
				// ExitDialog.exitGame.
				new AlertDialog.Builder(HeroAndroid.this).setTitle("退出游戏")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ExitDialog.exitGame();
									}
								}).create().show();
				break;

			}
			
		}

	};
	
	private int scaleDistance;
	/**
	 * Returns true unconditionally and does no setup.
	 */
	public boolean initPayEnv() {
		return true;
	
	}
	
	public void initAndLoginGame(){
		// Posting makes the SDK login dialog open on the main thread, whatever thread calls this.
		mHandler.sendEmptyMessage(DOWNJOY_LOGIN);
	}
	/**
	 * Only requestId, amount, productName and productDesc reach downJoyPay. notify_url is only
	 * logged, and playerId and playerName are not used. amount must be a decimal string that
	 * Float.valueOf can parse.
	 */
	public void sendStartPay(int requestId, String amount, String productName, String productDesc , String notify_url, int playerId, String playerName){
		Log.e("sendStartPay", productName + " -" + productDesc + "-" + amount + "-" + requestId + "-" + notify_url);
		Bundle b = new Bundle();
		b.putInt(REQUEST_ID, requestId);
		b.putString("amount", amount);
		b.putString(PRODUCT_NAME, productName);
		b.putString(PRODUCT_DESC, productDesc);
		Message msgMessage = new Message();
		msgMessage.what = DOWNJOY_PAY;
		msgMessage.setData(b);
		mHandler.sendMessage(msgMessage);
	}
	// downjoy
	public void downJoyLogin() {
		Log.e("downJoyLogin", " --- downJoyLogin");
		// On success, the SDK's dj_mid and dj_username are repackaged and posted as
		// DOWNJOY_LOGIN_SUCCESS. Both error callbacks post DOWNJOY_LOGIN_FAIL.
		downjoy.openLoginDialog(this, new CallbackListener() {
			private static final long serialVersionUID = 5983875680971141859L;

			@Override
			public void onLoginSuccess(Bundle bundle) {
				String userId = bundle.getString("dj_mid");
				String userName = bundle.getString("dj_username");
				Bundle b = new Bundle();
				b.putString("userId", userId);
				b.putString("userName", userName);
				Message msgMessage = new Message();
				msgMessage.what = DOWNJOY_LOGIN_SUCCESS;
				msgMessage.setData(b);
				mHandler.sendMessage(msgMessage);
			}

			@Override
			public void onLoginError(DownjoyError downjoyError) {
				mHandler.sendEmptyMessage(DOWNJOY_LOGIN_FAIL);
			}

			@Override
			public void onError(Error error) {
				mHandler.sendEmptyMessage(DOWNJOY_LOGIN_FAIL);
			}
		});
	}
	
	public void loginSuccess(Bundle bundle){
		// A user id that is not numeric throws NumberFormatException here, on the main thread.
		int userId = Integer.valueOf(bundle.getString("userId"));
		byte[] userName = bundle.getString("userName").getBytes();
		Log.e("info", "--- info userid=" + userId + " ,userName=" + userName);
		Cocos2dxGLSurfaceView g = Cocos2dxGLSurfaceView.getInstance();
		// Queued so the native sendLoginInfo runs on the GL thread, where the game's native code
		// runs.
		g.queueEvent(new Runnable(){
			public void run() {
				sendLoginInfo(userId, userName);
			}	
		});
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
	}
	
	public void downJoyPay(Bundle bundle) {
		int requestId = bundle.getInt(REQUEST_ID);
		String amount = bundle.getString("amount");
		String productName = bundle.getString(PRODUCT_NAME);
		String productDesc = bundle.getString(PRODUCT_DESC);
		// "6.00" becomes 6.0f. The request id travels as the SDK's extra info string, for example
		// 42 becomes "42". productName is only logged.
		float money = Float.valueOf(amount);
		String extInfo = String.valueOf(requestId);
		Log.e("downJoyPay", extInfo + "-" + money + "-" + productName + "-" + productDesc);
		downjoy.openPaymentDialog(this, money, productDesc, extInfo, new CallbackListener() {
			private static final long serialVersionUID = 5616019569322031834L;
			// One Message is obtained per payment dialog and sent by whichever callback fires.
			Message message = Message.obtain();
			@Override
			public void onPaymentSuccess(String tradeNo) {
				// Notifies native code directly on the callback's thread, without going through
				// queueEvent, before posting the success toast.
				HeroAndroid.payResult();
				message.what = DOWNJOY_PAY_SUCCESS;
				mHandler.sendMessage(message);
			}

			@Override
			public void onPaymentError(DownjoyError error, String tradeNo) {
				message.what = DOWNJOY_PAY_FAIL;
				mHandler.sendMessage(message);
			}

			@Override
			public void onError(Error error) {
				message.what = DOWNJOY_PAY_FAIL;
				mHandler.sendMessage(message);
			}
		});
	}
	
	// 退出
	public void DuokuLogout() {
		// Posting moves the SDK logout call onto the main thread. logoutSDK simply calls this
		// method.
		mHandler.sendEmptyMessage(DOWNJOY_LOGOUT);
	}

	private void tryLogout() {
		// Success routes to logout(), which notifies native code. Either error only shows a toast.
		downjoy.logout(this, new CallbackListener() {
			private static final long serialVersionUID = 9061378768176537710L;

			@Override
			public void onLogoutSuccess() {
				mHandler.sendEmptyMessage(DOWNJOY_LOGOUT_SUCCESS);
			}

			@Override
			public void onLogoutError(DownjoyError downjoyError) {
				mHandler.sendEmptyMessage(DOWNJOY_LOGOUT_FAIL);
			}

			@Override
			public void onError(Error error) {
				mHandler.sendEmptyMessage(DOWNJOY_LOGOUT_FAIL);
			}
		});
	}
	
	public void logoutSDK(){
		DuokuLogout();
	}
	
	public void logout(){
		// Clears any touch blocking so the next session starts accepting input, then runs doLogout
		// on the GL thread.
		isIgnoringTouch = false;
		ignorTouchCount = 0;
		Cocos2dxGLSurfaceView g = Cocos2dxGLSurfaceView.getInstance();
		g.queueEvent(new Runnable() {
			public void run() {
				Log.e("logout", "---- logout");
				doLogout();
			}
		});
	}
	
	/**
	 * Nothing is unzipped unless FileUtils reports enough storage. An empty name unzips every
	 * entry of FileUtils.zipNameArray on a pool of 4 threads. Any other name unzips that single
	 * archive on a new thread. IOExceptions are printed and do not stop other archives.
	 */
	public void unZipAssetsFile(final String assetsName){
		FileUtils.initCount(mHandler);
		final String outPutDir = JniGetSDDirectory.getSdDirectory();
		if (FileUtils.sdCardSizeEnough(getContext(), assetsName, 0, true)) {

			if (assetsName.length() == 0 || assetsName.compareTo("") == 0) {

				FileUtils.getAllUnZipCount(this);

				ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(4);
				for (int m = 0; m < FileUtils.zipNameArray.length; m++) {
					// Copies the loop index into a final local so each task captures its own
					// archive index.
					final int myIndex = m;
					newFixedThreadPool.execute(new Runnable() {
						public void run() {
							try {
								FileUtils.unZip(HeroAndroid.this, FileUtils.zipNameArray[myIndex],
										outPutDir);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});				
				}			
				// Lets tasks already queued finish but accepts no new ones. The method returns
				// without waiting for them.
				newFixedThreadPool.shutdown();
			} else{
			// zipTotalCount is set before the worker thread starts, so the count is in place
			// before unZip runs.
			FileUtils.zipTotalCount = FileUtils.getZipFileListCount(this, assetsName);
			new Thread(new Runnable() {
			
				public void run() {
					try {
						FileUtils.unZip(HeroAndroid.this, assetsName ,outPutDir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
			}
		}
	}
	
	/**
	 * Returns false when no context is available. Otherwise it asks FileUtils whether needSpace
	 * fits.
	 */
	public static boolean checkForStorageSpace(int needSpace){
		boolean isSpaceEnough = false;
		
		Context myContext = getContext();
		if(myContext != null){
			isSpaceEnough = FileUtils.sdCardSizeEnough(myContext, "", needSpace, false);			
		}

		return isSpaceEnough;
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		// Returning true marks the event as consumed, so while the flag is set no view, including
		// the GL surface, receives touches.
		if(isIgnoringTouch)
			return true;

		return super.dispatchTouchEvent(ev);
	} 
	
	/**
	 * Nested ignore and release calls. Two ignores make the count 2 and set the flag. The first
	 * release leaves 1 and returns with touch still blocked. The second release reaches 0 and
	 * clears the flag. An unmatched release drops to −1 and is reset to 0. clear zeroes the count
	 * first. delay is in seconds: below 0.01 it applies immediately, otherwise it is posted, for
	 * example 0.5 becomes 500 ms.
	 */
	public void toIgnorTouchEvent(boolean ignor, float delay, boolean clear){
		
		if (clear)
			ignorTouchCount = 0;

		if(ignor)
			ignorTouchCount++;
		else{
			ignorTouchCount--;
			if (ignorTouchCount > 0)
			{
				Log.d("IgnorTouchCount" , ignorTouchCount + "");
				return;
			}
			else
				ignorTouchCount = 0;
		}
			
		// Reduces to isIgnoringTouch || ignor, so a release while touch is not being ignored
		// changes nothing.
		if(isIgnoringTouch || (!isIgnoringTouch && ignor)){
			if(ignor){
				if(delay < 0.01)
					isIgnoringTouch = true;
				else
					mHandler.postDelayed(new Runnable(){

						public void run() {
							isIgnoringTouch = true;
						}
						
					}, (long)(delay * 1000));
				return;
			}else{
				if(delay < 0.01)
					isIgnoringTouch = false;
				else
				mHandler.postDelayed(new Runnable(){

					public void run() {
						isIgnoringTouch = false;
					}
					
				}, (long)(delay * 1000));
	
			}
		}
	}
	
	/**
	 * Forwards resume to the SDK only while it exists, because onDestroy sets the field to null.
	 */
	protected void onResume() {
		super.onResume();
		if (downjoy != null) {
			downjoy.resume(this);
			Log.e("asdfs", "--- onResume");
		}
	}

	@Override
	protected void onPause() {
		// Forwards pause to the SDK with the same null guard as onResume.
		super.onPause();
		if (downjoy != null) {
			downjoy.pause();
			Log.e("asdfs", "--- onPause");
		}
	}

	@Override
	public void onDestroy() {
		// Releases the SDK and clears the field so any later lifecycle forward skips it.
		super.onDestroy();
		if (downjoy != null) {
			downjoy.destroy();
			downjoy = null;
		}
	}
	
}

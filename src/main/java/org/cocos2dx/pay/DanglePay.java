/*
 * An Activity that logs in through Downjoy and then pays for an order passed in its launching
 * Intent extras. onCreate hands those extras to downJoyLogin, and a successful login posts
 * DOWNJOY_PAY with the same Bundle to mHandler, which calls downJoyPay. Payment and error
 * callbacks post result codes back to mHandler, which shows a toast for each. On payment success
 * HeroAndroid.payResult is called first. onDestroy logs out and destroys the instance taken from
 * Downjoy.getInstance.
 */
package org.cocos2dx.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import hero.zoman.cocos.HeroAndroid;

@SuppressLint("HandlerLeak")
public class DanglePay extends Activity {

	// 商户ID
	public static final String merchantId = "YOUR_MERCHANT_ID";
	public static String appId = "YOUR_APP_ID";
	// 后台服务器连接的序列号
	public static String serverSeqNum = "1001";
	public static String appKey = "YOUR_APP_KEY";

	/**
	 * Message codes posted to mHandler: the 3000s are login results and the 4000s are payment
	 * steps.
	 */
	public static final int DOWNJOY_LOGIN = 3000;
	public static final int DOWNJOY_LOGIN_SUCCESS = 3001;
	public static final int DOWNJOY_LOGIN_FAIL = 3002;
	public static final int DOWNJOY_PAY = 4000;
	public static final int DOWNJOY_PAY_SUCCESS = 4001;
	public static final int DOWNJOY_PAY_FAIL = 4002;

	/**
	 * Set in onCreate and cleared in onDestroy; the lifecycle hooks check it for null before use.
	 */
	private Downjoy downjoy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downjoy = Downjoy.getInstance();

		Bundle extras = getIntent().getExtras();
		downJoyLogin(extras);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNJOY_PAY:
				Toast.makeText(DanglePay.this, "\ufffd\ufffd\u00bc\ufffd\u0279\ufffd", Toast.LENGTH_SHORT)
						.show();
				downJoyPay(msg.getData());
				break;
			case DOWNJOY_PAY_SUCCESS:
				Toast.makeText(DanglePay.this, "\u05a7\ufffd\ufffd\ufffd\u0279\ufffd", Toast.LENGTH_SHORT)
						.show();
				break;
			case DOWNJOY_PAY_FAIL:
				Toast.makeText(DanglePay.this, "\u05a7\ufffd\ufffd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT)
						.show();
				break;
			case DOWNJOY_LOGIN_FAIL:
				Toast.makeText(DanglePay.this, "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * 打荔枝登陆
	 *
	 */
	public void downJoyLogin(final Bundle myBundle) {
		Log.e("downJoyLogin", "downJoyLogin");
		downjoy.openLoginDialog(this, new CallbackListener() {
			private static final long serialVersionUID = 5983875680971141859L;
			Message message = Message.obtain();
			@Override
			public void onLoginSuccess(Bundle bundle) {
				// A new Message carrying the caller's Bundle unchanged, so downJoyPay reads the
				// same order extras that onCreate received.
				Message message = Message.obtain();
				message.what = DOWNJOY_PAY;
				message.setData(myBundle);
				mHandler.sendMessage(message);
			}

			@Override
			public void onLoginError(DownjoyError error) {
			}

			@Override
			public void onError(Error error) {
				message.what = DOWNJOY_LOGIN_FAIL;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 
	 * 打荔枝支付
	 *
	 */
	public void downJoyPay(Bundle orderInfo) {
		// Expects requestId as an int, amount as a numeric string and productDesc as text; a
		// missing requestId reads as 0, while a null or non-numeric amount makes Float.valueOf
		// throw.
		int payOrder = orderInfo.getInt("requestId");
		float money = Float.valueOf(orderInfo.getString("amount"));// 消费元宝
		String payInfo = orderInfo.getString("productDesc");// 支付信息
		// The order id as text, for example requestId 42 gives "42", which the SDK hands back in
		// the success callback.
		final String extInfo = String.valueOf(payOrder);// 客户调用时传入的参数，支付完成后，该字段值会通过支付成功时的回调返回给调用者。
		Log.e("downJoyPay", extInfo + "-" + money + "-" + payInfo);
		float testMoney = 0.1F;
		downjoy.openPaymentDialog(this, testMoney, payInfo, extInfo,
				new CallbackListener() {
					private static final long serialVersionUID = 5616019569322031834L;
					Message message = Message.obtain();
					@Override
					public void onPaymentSuccess(String cpOrderNo) {
						// 支付成功
						HeroAndroid.payResult();
						message.what = DOWNJOY_PAY_SUCCESS;
						mHandler.sendMessage(message);
					}

					@Override
					public void onPaymentError(DownjoyError error,
							String cpOrderNo) {
						// 支付失败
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

	@Override
	protected void onResume() {
		super.onResume();
		// Both lifecycle hooks forward to the SDK only while downjoy is set, because onDestroy
		// nulls it.
		if (downjoy != null) {
			downjoy.resume(this);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (downjoy != null) {
			downjoy.pause();
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The logout listener ignores every outcome, and destroy runs as soon as the logout call
		// returns.
		downjoy.logout(this, new CallbackListener() {
			private static final long serialVersionUID = 3428103991790196816L;

			@Override
			public void onLogoutSuccess() {

			}

			@Override
			public void onLogoutError(DownjoyError error) {

			}

			@Override
			public void onError(Error error) {

			}
		});
		if (downjoy != null) {
			downjoy.destroy();
			// Nulling the field makes any later onResume or onPause skip the SDK.
			downjoy = null;
		}
	}

}

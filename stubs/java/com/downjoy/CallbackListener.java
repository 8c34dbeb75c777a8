/*
 * Stand-in for the Downjoy SDK's callback: each callback does nothing until the caller overrides it.
 */
package com.downjoy;

import android.os.Bundle;

import java.io.Serializable;

public class CallbackListener implements Serializable {

	private static final long serialVersionUID = 1L;

	public void onLoginSuccess(Bundle bundle) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String tradeNo) {
	}

	public void onPaymentError(DownjoyError error, String tradeNo) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public void onError(Error error) {
	}
}

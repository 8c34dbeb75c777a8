/*
 * Stand-in for the Downjoy sign-in and payment SDK; it shows no dialog and reaches no server.
 * Sign-in signs in only the member that a test's own setMember call set, else it refuses.
 * Payment answers unpaid unless a test's own setPaid call set it paid.
 * Sign-out succeeds while a member is signed in, else it refuses.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Downjoy {

	private static Downjoy sInstance = null;

	private String memberId = null;
	private String memberName = null;
	private boolean paid = false;
	private boolean signedIn = false;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey) {
		sInstance = new Downjoy();
		return sInstance;
	}

	public static Downjoy getInstance() {
		return sInstance;
	}

	/** For tests only: the member whom the next sign-in signs in. */
	public void setMember(String memberId, String memberName) {
		this.memberId = memberId;
		this.memberName = memberName;
	}

	/** For tests only: whether payments go through. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		if (memberId == null) {
			listener.onLoginError(new DownjoyError("login refused"));
			return;
		}
		signedIn = true;
		Bundle bundle = new Bundle();
		bundle.putString("dj_mid", memberId);
		bundle.putString("dj_username", memberName);
		listener.onLoginSuccess(bundle);
	}

	public void openPaymentDialog(Activity activity, float money, String productName, String extInfo,
			CallbackListener listener) {
		if (paid) {
			listener.onPaymentSuccess(extInfo);
		} else {
			listener.onPaymentError(new DownjoyError("unpaid"), extInfo);
		}
	}

	public void logout(Context context, CallbackListener listener) {
		if (signedIn) {
			signedIn = false;
			listener.onLogoutSuccess();
		} else {
			listener.onLogoutError(new DownjoyError("not signed in"));
		}
	}

	public void resume(Activity activity) {
	}

	public void pause() {
	}

	public void destroy() {
	}
}

/*
 * Keeps a single shared holder, created on the first getInstance call, that stores one fragment
 * and one activity for other code to set and read back.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;

/**
 * Lazily created process-wide holder for the current activity and fragment.
 */
public class ActivityHolder {
	public static ActivityHolder instance;
	private android.support.v4.app.Fragment fragment;
	private Activity activity;

	/**
	 * Synchronized so the null check and the creation happen as one step, and two threads calling
	 * at once cannot create two holders.
	 */
	public static synchronized ActivityHolder getInstance() {
		if (instance == null) {
			instance = new ActivityHolder();
		}
		return instance;
	}

	/**
	 * Always throws, so the holder cannot be copied through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public android.support.v4.app.Fragment getFragment() {
		return this.fragment;
	}

	public void setFragment(android.support.v4.app.Fragment fragment) {
		this.fragment = fragment;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}

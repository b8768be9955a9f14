package com.fenvezo.socialheadermaker;

import android.app.Activity;

/**
 * Lazily created process-wide holder for the current activity and fragment manager.
 */
public class ActivityHolder {
	public static ActivityHolder instance;
	private android.support.v4.app.Fragment fragmentManager;
	private Activity activity;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ActivityHolder getInstance() {
		ActivityHolder activityHolder;
		if (instance == null) {
			instance = new ActivityHolder();
		}
		activityHolder = instance;
		return activityHolder;
	}

	/**
	 * Refuses cloning so the single instance cannot be copied.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public android.support.v4.app.Fragment getFragmentManager() {
		return this.fragmentManager;
	}

	public void setFragmentManager(android.support.v4.app.Fragment fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}

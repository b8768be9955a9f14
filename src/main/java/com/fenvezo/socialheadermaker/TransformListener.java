/*
 * Callbacks for dismissal and for scale, freeze and rotation changes.
 */
package com.fenvezo.socialheadermaker;

public interface TransformListener {
	
	public void onDismiss();

	public  void onScaleChanged (float scale);

	public void onFreezeChanged(boolean frozen);

	
	public void onRotationChanged(float sliderVal);

}

/*
 * Contract for a view to report a touch-driven status code and position.
 */
package net.bravito.christianhumortouch_eng_free_01.control;

import android.view.View;

public interface OnImageViewTouchEventListener {
	public void onStatusChanged(View v, int nType, float x, float y); 
}

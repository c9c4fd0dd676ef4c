/*
 * Wraps findViewById with a generic return type so callers can assign the result without a cast; a
 * mismatched type throws ClassCastException at the caller's assignment, and a missing id gives
 * null.
 */
package com.selvotra.f2app.Util;

import android.app.Activity;
import android.view.View;

public final class ViewUtils {
	
	@SuppressWarnings("unchecked")
	public static <E extends View> E findViewById(Activity context, int id) {
		return (E) context.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <E extends View> E findViewById(View view, int id) {
		return (E) view.findViewById(id);
	}

}

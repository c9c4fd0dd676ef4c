/*
 * Process-wide singleton that shows one full-screen floating tip dialog at a time and closes it on
 * request. showFloatDialog builds a FloatTipDialog from the caller's context and bundle, removes
 * the window's decor padding, stretches the window to MATCH_PARENT in both directions and shows
 * it. dismissFloatDialog closes the stored dialog.
 */
package com.selvotra.f2app.Manager;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.view.dialog.footDialog.FloatTipDialog;

public class FloatTipDialogManager {
	private static FloatTipDialogManager instance = null;
	private FloatTipDialog dialog;

	private FloatTipDialogManager() {
	}

	/**
	 * Synchronized, so two threads calling this for the first time at once cannot create two
	 * managers.
	 */
	public synchronized static FloatTipDialogManager getInstance() {
		if (instance == null) {
			instance = new FloatTipDialogManager();
		}
		return instance;
	}

	public void showFloatDialog(Context mContext, Bundle bundle) {
		XLog.d("caipu", "Folat成框");
		// Any dialog still showing is closed first; a new dialog is then built on every call and
		// replaces the stored reference.
		dismissFloatDialog();
		dialog = new FloatTipDialog(mContext, R.style.waitigDialog, bundle);
		Window window = dialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width and height makes the dialog cover the whole
		// screen.
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		if (dialog != null && !dialog.isShowing()) {
			dialog.setBundle(bundle);
			dialog.show();
		}
	}

	public void dismissFloatDialog() {
		// A dialog that exists but is not showing stays referenced; the next showFloatDialog
		// replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}

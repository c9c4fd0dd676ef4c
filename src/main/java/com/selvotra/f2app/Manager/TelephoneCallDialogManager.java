/*
 * Singleton that shows one full-screen telephone-call dialog at a time. showFloatDialog creates a
 * TelephoneCallDialog from the caller's context and bundle, stretches its window with zero decor
 * padding and shows it. dismissFloatDialog closes the stored dialog.
 */
package com.selvotra.f2app.Manager;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.dialog.footDialog.TelephoneCallDialog;

public class TelephoneCallDialogManager {
	private static TelephoneCallDialogManager instance = null;
	private TelephoneCallDialog dialog;

	private TelephoneCallDialogManager() {
	}

	/**
	 * Synchronized, so concurrent first calls share one manager.
	 */
	public synchronized static TelephoneCallDialogManager getInstance() {
		if (instance == null) {
			instance = new TelephoneCallDialogManager();
		}
		return instance;
	}

	public void showFloatDialog(Context mContext, Bundle bundle) {
		// Each call dismisses any showing dialog, then creates a new one and overwrites the
		// reference used by dismissFloatDialog.
		dismissFloatDialog();
		dialog = new TelephoneCallDialog(mContext, R.style.telephoneCallDialog, bundle);
		Window window = dialog.getWindow();
		// No padding plus MATCH_PARENT in both directions makes the dialog fill the screen.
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
		// If the dialog exists but is not showing, nothing happens and the reference is kept.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}

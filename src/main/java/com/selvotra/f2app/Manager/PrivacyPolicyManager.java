/*
 * Singleton that shows one full-screen privacy-policy dialog at a time. showFloatDialog closes any
 * dialog that is showing, builds a new PrivacyPolicyDialog from the context and bundle, stretches
 * its window with no decor padding and shows it. Callers can reach the live dialog through
 * getDialog.
 */
package com.selvotra.f2app.Manager;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.dialog.footDialog.PrivacyPolicyDialog;

public class PrivacyPolicyManager {
	private static PrivacyPolicyManager instance = null;
	private PrivacyPolicyDialog dialog;

	private PrivacyPolicyManager() {
	}

	public synchronized static PrivacyPolicyManager getInstance() {
		if (instance == null) {
			instance = new PrivacyPolicyManager();
		}
		return instance;
	}

	public void showFloatDialog(Context mContext, Bundle bundle) {
		// The dialog is closed before it is replaced, so only one stays on screen.
		dismissFloatDialog();
		dialog = new PrivacyPolicyDialog(mContext, R.style.privacyPolicyDialog, bundle);
		Window window = dialog.getWindow();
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
		// The reference is cleared only when the dialog was showing; a hidden dialog stays
		// returned by getDialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Returns null before the first show and after a dismiss of a showing dialog.
	 */
	public PrivacyPolicyDialog getDialog() {
		return dialog;
	}
}

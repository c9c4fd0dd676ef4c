/*
 * Shows a minimal loading dialog: it inflates a layout with one logo image and starts a single
 * animation on it at construction. Any later attempt to replace the content view is ignored.
 * Unlike WaitDialog it neither counts loops nor dismisses itself; whether the motion repeats is
 * left to the animation resource.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selvotra.f2.cook.R;

public class WaitSimpleDialog extends Dialog {
	private View longinDialogView;
	private Animation animation;
	private ImageView waitLogo;

	public WaitSimpleDialog(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		longinDialogView = inflater.inflate(R.layout.waiting_simple_dialog,
				null);
		waitLogo = (ImageView) longinDialogView.findViewById(R.id.wait_logo);
		super.setContentView(longinDialogView);
		setAnimation1(context);
	}

	public WaitSimpleDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = LayoutInflater.from(context);
		longinDialogView = inflater.inflate(R.layout.waiting_simple_dialog,
				null);
		waitLogo = (ImageView) longinDialogView.findViewById(R.id.wait_logo);
		super.setContentView(longinDialogView);
		setAnimation1(context);
	}

	/**
	 * This constructor inflates nothing and starts no animation, so the dialog has no content
	 * unless the superclass supplies some.
	 */
	protected WaitSimpleDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * This and the other two setContentView overrides have empty bodies, so the layout set in the
	 * constructors through super cannot be replaced.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

	}

	@Override
	public void setContentView(View view) {

	}

	/**
	 * The body is empty, so any text passed in is dropped and nothing on screen changes.
	 */
	public void setWaitingText(String text) {
	}

	@Override
	public void setContentView(int layoutResID) {

	}

	private void setAnimation1(final Context context) {
		animation = AnimationUtils.loadAnimation(context, R.anim.updateing);
		// Overrides any interpolator set in the animation resource, so the logo moves at a
		// constant speed.
		animation.setInterpolator(new LinearInterpolator());
		waitLogo.startAnimation(animation);
	}

}

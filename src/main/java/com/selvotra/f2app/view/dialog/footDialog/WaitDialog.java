/*
 * Shows a loading dialog whose logo runs a two-stage animation loop. Each end of stage one swaps
 * the logo image and starts stage two, and each end of stage two counts a loop and starts stage
 * one again. Once the count reaches 25 the animation is cleared and the dialog dismisses itself,
 * so it also works as a timeout. The constructors install the layout through super.setContentView,
 * because this class's setContentView overrides are empty. onStart resets the count and restarts
 * the loop on every show.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;

public class WaitDialog extends Dialog {
    private View longinDialogView;
    private TextView waitText;
    private Animation animation;
    private ImageView waitLogo;
    private boolean showingLogo = false;
    /**
     * Starts at 1 and rises by one at each end of stage two, so the dialog closes after 24 full
     * loops: 1 → 25 takes 24 increments.
     */
    private int count;
    private boolean isShowing=false;

    public WaitDialog(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        longinDialogView = inflater.inflate(
                R.layout.waiting_dialog, null);
        waitLogo = (ImageView) longinDialogView.findViewById(R.id.wait_logo);
        waitText = (TextView) longinDialogView.findViewById(R.id.loading_text);
        super.setContentView(longinDialogView);
        setAnimation1(context);
        count = 1;
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        longinDialogView = inflater.inflate(
                R.layout.waiting_dialog, null);
        waitLogo = (ImageView) longinDialogView.findViewById(R.id.wait_logo);
        waitText = (TextView) longinDialogView.findViewById(R.id.loading_text);
        super.setContentView(longinDialogView);
        setAnimation1(context);
        count = 1;
    }

    /**
     * This constructor inflates nothing, so waitLogo and waitText stay null; onStart's null check
     * skips the animation in that case.
     */
    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This and the other two setContentView overrides have empty bodies, so callers cannot replace
     * the layout; the constructors set it through super.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setContentView(View view) {

    }

    public void setWaitingText(String text) {
        waitText.setText(text);
    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting here gives a dialog that is shown again a full 24 loops before it times out,
        // instead of the remainder left from its last showing.
        count = 1;
        if (waitLogo != null) {
            // Loads a fresh stage-one animation and starts it on the logo, replacing whatever
            // animation the view was running.
            setAnimation1(getContext());
        }
    }

    /**
     * The animation starts in the constructor, before show, and is restarted each time the dialog
     * is shown.
     */
    private void setAnimation1(final Context context) {
        animation = AnimationUtils.loadAnimation(context, R.anim.waiting_loading1);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation paramAnimation) {

            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {

            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                // showingLogo flips at each first-stage end, so wait_menu and wait_logo swap on alternate
                // loops.
                if (showingLogo) {
                    showingLogo = false;
                    waitLogo.setBackgroundResource(R.drawable.wait_menu);
                } else {
                    waitLogo.setBackgroundResource(R.drawable.wait_logo);
                    showingLogo = true;
                }
                // Stage two follows at once, so the two stages alternate with no gap until the
                // count check in stage two stops them.
                setAnimation2(context);
            }
        });
        waitLogo.startAnimation(animation);
    }

    private void setAnimation2(final Context context) {
        animation = AnimationUtils.loadAnimation(context, R.anim.waiting_loading2);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation paramAnimation) {

            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {

            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                count++;
                // Stage one is restarted before the count is checked, so on reaching 25 that new
                // stage is cleared right away by clearAnimation.
                setAnimation1(context);
                if (count >= 25) {
                    waitLogo.clearAnimation();
                    // Dismisses only while still showing, so a dialog the caller has already
                    // closed is not dismissed a second time.
                    if (WaitDialog.this.isShowing()) {
                        WaitDialog.this.dismiss();
                    }
                } else
                    XLog.d("dialog", "cishu:" + count);
            }
        });
        waitLogo.startAnimation(animation);
    }

}

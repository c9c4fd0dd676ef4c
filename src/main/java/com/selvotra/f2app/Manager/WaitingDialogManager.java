/*
 * Singleton that shows a full-screen waiting dialog with a text and closes it itself about five
 * seconds later. Each show replaces any open dialog and restarts a DelayThread timer. The timer
 * sleeps in 100 ms ticks and, unless it is shut down, sends message 1 to the handler, which calls
 * dismissDialog.
 */
package com.selvotra.f2app.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.dialog.footDialog.WaitSimpleDialog;

public class WaitingDialogManager {
	private static WaitingDialogManager instance = null;
	private WaitSimpleDialog dialog;
	private DelayThread delayThread;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the manager, so that
	 * thread runs the dismiss.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dismissDialog();
				break;
			}
		}
	};

	public class DelayThread extends Thread {
		int count = 0;
		int time;
		boolean isShutdown = false;

		public DelayThread(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			count = 0;
			isShutdown = false;
			// time is in seconds. With time 5 the loop runs 50 ticks of 100 ms, about 5 s, before
			// it sends the message.
			while (count < time * 10) {
				if (isShutdown) {
					return;
				}
				this.count++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checking again after the sleep means a shutdown during the sleep sends no
				// dismiss message.
				if (isShutdown) {
					return;
				}
			}
			handler.sendEmptyMessage(1);
		}

		public void shutdown() {
			isShutdown = true;

		}
	}

	private void delay() {
		// A running older timer is shut down and joined first, so it cannot close the new dialog
		// early.
		if (delayThread != null && delayThread.isAlive()) {
			try {
				delayThread.shutdown();
				delayThread.join();
			} catch (InterruptedException interruptedException) {
			} finally {
				delayThread = null;
			}
			delayThread = new DelayThread(5);
		} else {
			delayThread = new DelayThread(5);
		}
		delayThread.start();
	}

	private WaitingDialogManager() {
	}

	public synchronized static WaitingDialogManager getInstance() {
		if (instance == null) {
			instance = new WaitingDialogManager();
		}
		return instance;
	}

	public void showWaitingDialog(Context mContext, String text) {
		dismissDialog();
		dialog = new WaitSimpleDialog(mContext, R.style.waitigSimpleDialog);
		dialog.setWaitingText(text);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		dialog.show();
		// The timer starts only after show, so the five seconds count from when the dialog
		// appears.
		delay();

	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}

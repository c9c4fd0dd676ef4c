/*
 * Builds and refreshes one steam-device card: it inflates the card layout, then for each
 * DeviceState it sets the status label, icon, enabled buttons and exactly one menu panel (single
 * card, two-name row, grid, or custom-cook animation). Control runs setDevice → updateView →
 * setDeviceStatus, and when the device reports an active menu, on to setStreamMenuAdapter,
 * setVisibleGone and setUIAccordingWortStatus → setWorkStatus7Menu. Click handlers read the
 * deviceState, dataList and position fields at click time, so they follow the latest setDevice
 * call. Scan and cancel clicks go to the listener given to registerListener. Menu removal and
 * custom-cook requests go out through one shared Request object, while a timer and a Handler drive
 * a blinking mask and a delayed first-use guide overlay.
 */
package com.selvotra.f2app.fragment.cooking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.SharedPreferencesUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.MaterialInfoV3;
import com.selvotra.f2app.custommethod.CommonPopupWindowDel;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.custommethod.VerticalTextview;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.StreamMenuAdapter;
import com.selvotra.f2app.view.dialog.footDialog.SetCookTimeDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Card view for one device in the list; getType reports 1 for this layout, and network results
 * return through the MNetworkCallback methods below.
 */
public class DeviceViewStream extends DeviceViewBase implements
		MNetworkCallback {

	private Context context = null;
	private View deviceView;

	private LinearLayout tips_layout, cook_layout, ll_start_cook,
			ll_waitting_cook, ll_cooking_time, ll_status0, ll_bottom,
			ll_bottom1;

	private TextView device_name, tv_wait_tip, tv_status, tv_space,
			tv_status_icon, tv_mask, tv_time, tv_status1, tv_status0,
			tv_rescan;

	private ImageView device_img, device_new_img,set_cook_time;
	private RelativeLayout relativelayout2, rl_status1;

	private VerticalTextview tv_tips;

	/**
	 * Receiver for scan and stop actions; while it is null, every scan and cancel click does
	 * nothing.
	 */
	private DeviceItemListener deviceItemListener;

	/**
	 * One Request object reused for both menu removal and custom-cook download; setParams
	 * retargets it before each startRequest.
	 */
	private Request<BackBaseBean> removeBeanRequest = null;

	/**
	 * Request codes passed to Request so callbacks can tell a removal reply from a custom-cook
	 * download reply.
	 */
	private final int REQUEST_REMOVE_MENU = 1;
	private final int DOWNLOADCUSTOMCOOKBOOK = 2;

	/**
	 * Created on the thread that builds the view, so messages sent from the Timer thread are
	 * handled on that thread's looper. That lets the mask visibility be changed on the right
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Sent 400 ms after setShowGudie passes its checks; builds and shows the guide
				// overlay.
				case 1:
					showGuideDialogNew();
					break;
				case 2:
					// 等待烹饪或预热中时遮罩闪烁
					if (deviceState != null
							&& (deviceState.getWorkStatus() == 7
							|| deviceState.getWorkStatus() == 9)) {
						// The timer increments count every 300 ms, so the mask turns on and off on
						// alternate ticks (a 600 ms cycle) while work status is 7 or 9. It stays
						// hidden for any other status or when no state is set yet.
						if (count % 2 == 0) {
							tv_mask.setVisibility(View.VISIBLE);
						} else {
							tv_mask.setVisibility(View.GONE);
						}
					} else {
						tv_mask.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * This constructor also checks the guide flags and starts the tip scroller; the positional
	 * constructor below does neither.
	 */
	public DeviceViewStream(LayoutInflater viewInflater, Context context) {
		super();
		this.context = context;
		deviceView = viewInflater.inflate(R.layout.devicelist_viewpager_stream,
				null);
		initView(deviceView);
		// Guide progress is kept in the "guide" preferences under keys "DeviceView6-0" to
		// "DeviceView6-2". One key still at 0 is enough to trigger the block below.
		SharedPreferences sp = context.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		for (int i = 0; i < 3; i++) {
			int inGuid = sp.getInt("DeviceView6" + "-" + i, 0);
			if (inGuid == 0) {
				// On the first unseen guide step it broadcasts "lock_tab" and starts the mask
				// timer once; the break stops both from repeating for the later keys.
				context.sendBroadcast(new Intent("lock_tab"));
				startTimer();
				break;
			}
		}
		// Fills the scrolling tip line from the application-wide tip list; nothing happens if that
		// list is null or empty.
		setTips();
	}

	public DeviceViewStream(LayoutInflater viewInflater,  Context context,
			int position) {
		super();
		this.context=context;
		deviceView = viewInflater
				.inflate(R.layout.devicelist_viewpager_stream, null);
		initView(deviceView);
		// Stores the list position that scan and stop callbacks report back to the listener.
		this.position = position;

	}

	public View getView() {
		return deviceView;
	}

	@Override
	public int getType() {
		return 1;
	}

	/**
	 * Shows the guide overlay at most once while the shared flag stays true, and only when the
	 * fragment's isDeviceFragShow value is non-zero. The DeviceState argument is not read.
	 */
	@Override
	protected void setShowGudie(DeviceState ds) {
		if (!DeviceListCookFragment.isGuidShowDVStream
				&& DeviceListCookFragment.isDeviceFragShow != 0) {
			// The flag is set before the delayed message is posted, so a second call during the
			// 400 ms wait does not queue a second overlay.
			DeviceListCookFragment.isGuidShowDVStream = true;
			handler.sendEmptyMessageDelayed(1, 400);
		}
	}

	/**
	 * Latest state from setDevice; read by updateView, the click handlers and the request
	 * builders.
	 */
	private DeviceState deviceState = null;
	private StreamMenuAdapter streamMenuAdapter;
	private int position = 0;

	/**
	 * Per-device last menu id, also written to preferences keyed by the device uuid.
	 */
	private int lastMenuid = -1;
	/**
	 * Tip strings handed to tv_tips; setTips appends to it and does not clear it first.
	 */
	private ArrayList<String> string_list = new ArrayList<String>();

	private ImageView stream_iv_custom_cook;

	@Override
	public void setDevice(DeviceState deviceState) {
		this.deviceState = deviceState;
		updateView(deviceState);
	}

	/**
	 * Position is assigned after updateView, but the handlers read the field only when clicked, so
	 * they still get the new value.
	 */
	@Override
	public void setDevice(DeviceState deviceState, int position) {
		this.deviceState = deviceState;
		updateView(deviceState);
		this.position = position;
	}

	private ImageView iv_stream_scan, iv_clock,iv_clock_up;
	private RoundImageView stream_iv_thumbnail, stream_iv_thumbnail_up,stream_iv_thumbnail_big;
	private TextView stream_tv_name, stream_tv_name_up, stream_tv_summary,
			stream_tv_summary_up, stream_tv_usertime, stream_tv_usertime_up,
			stream_tv_name_oneMenu, stream_tv_usertime_oneMenu,
			stream_tv_material_oneMenu;
	private GridView stream_menu_gridView;
	private LinearLayout stream_layout, ly_cookbook_add, ly_cookbook_up,
			ly_cookbook, ly_cookbook_oneMenu;

	private RoundImageView stream_iv_thumbnail_oneMenu;

	/**
	 * Looks up every child view once and wires the fixed click handlers. The handlers dereference
	 * deviceState, which setDevice assigns.
	 */
	public void initView(View view) {

		tips_layout = (LinearLayout) deviceView
				.findViewById(R.id.tips_layout);
		cook_layout = (LinearLayout) deviceView
				.findViewById(R.id.cook_layout);
		device_img = (ImageView) deviceView.findViewById(R.id.device_img);
		device_name = (TextView) deviceView.findViewById(R.id.device_name);
		tv_status = (TextView) deviceView.findViewById(R.id.tv_status);
		tv_status_icon = (TextView) deviceView
				.findViewById(R.id.tv_status_icon);
		tv_time = (TextView) deviceView.findViewById(R.id.tv_time);
		ll_start_cook = (LinearLayout) deviceView
				.findViewById(R.id.ll_start_cook);

		ll_waitting_cook = (LinearLayout) deviceView
				.findViewById(R.id.ll_waitting_cook);
		ll_cooking_time = (LinearLayout) deviceView
				.findViewById(R.id.ll_cooking_time);
		tv_space = (TextView) deviceView.findViewById(R.id.tv_space);
		tv_status0 = (TextView) deviceView.findViewById(R.id.tv_status0);
		tv_status1 = (TextView) deviceView.findViewById(R.id.tv_status1);
		ll_status0 = (LinearLayout) deviceView.findViewById(R.id.ll_status0);
		rl_status1 = (RelativeLayout) deviceView.findViewById(R.id.rl_status1);
		ll_bottom = (LinearLayout) deviceView.findViewById(R.id.ll_bottom);
		ll_bottom1 = (LinearLayout) deviceView.findViewById(R.id.ll_bottom1);

		tv_tips = (VerticalTextview) deviceView.findViewById(R.id.tv_tips);
		tv_mask = (TextView) deviceView.findViewById(R.id.tv_mask);
		tv_rescan = (TextView) deviceView.findViewById(R.id.tv_rescan);
		tv_wait_tip = (TextView) deviceView.findViewById(R.id.tv_wait_tip);
		device_new_img = (ImageView) deviceView
				.findViewById(R.id.device_new_img);

		stream_layout = (LinearLayout) deviceView
				.findViewById(R.id.stream_layout);
		ly_cookbook_add = (LinearLayout) deviceView
				.findViewById(R.id.ly_cookbook_add);
		ly_cookbook_up = (LinearLayout) deviceView
				.findViewById(R.id.ly_cookbook_up);
		ly_cookbook = (LinearLayout) deviceView.findViewById(R.id.ly_cookbook);
		iv_stream_scan = (ImageView) deviceView
				.findViewById(R.id.iv_stream_scan);
		iv_clock = (ImageView) deviceView.findViewById(R.id.iv_clock);
		iv_clock_up = (ImageView) deviceView.findViewById(R.id.iv_clock_up);
		stream_iv_thumbnail = (RoundImageView) deviceView
				.findViewById(R.id.stream_iv_thumbnail);
		stream_iv_thumbnail_up = (RoundImageView) deviceView
				.findViewById(R.id.stream_iv_thumbnail_up);
		stream_iv_thumbnail_big = (RoundImageView) deviceView
				.findViewById(R.id.stream_iv_thumbnail_big);
		stream_tv_name = (TextView) deviceView
				.findViewById(R.id.stream_tv_name);
		stream_tv_name_up = (TextView) deviceView
				.findViewById(R.id.stream_tv_name_up);
		stream_tv_summary = (TextView) deviceView
				.findViewById(R.id.stream_tv_summary);
		stream_tv_summary_up = (TextView) deviceView
				.findViewById(R.id.stream_tv_summary_up);
		stream_tv_usertime = (TextView) deviceView
				.findViewById(R.id.stream_tv_usertime);
		stream_tv_usertime_up = (TextView) deviceView
				.findViewById(R.id.stream_tv_usertime_up);
		stream_menu_gridView = (GridView) deviceView
				.findViewById(R.id.stream_menu_gridView);

		// Views of the two-name row, used when one or two menus are queued.
		linlayout_two_item = (LinearLayout) deviceView.findViewById(R.id.linlayout_two_item);
		tv_stream_menu_name1 = (TextView) deviceView.findViewById(R.id.tv_stream_menu_name1);
		tv_stream_menu_name2 = (TextView) deviceView.findViewById(R.id.tv_stream_menu_name2);
		tv_stream_menu_add = (TextView) deviceView.findViewById(R.id.tv_stream_menu_add);
		iv_stream_menu_delete = (ImageView) deviceView.findViewById(R.id.iv_stream_menu_delete);


		relativelayout2 = (RelativeLayout) deviceView.findViewById(R.id.relativelayout2);
		ly_cookbook_oneMenu = (LinearLayout) deviceView
				.findViewById(R.id.ly_cookbook_oneMenu);
		stream_iv_thumbnail_oneMenu = (RoundImageView) deviceView
				.findViewById(R.id.stream_iv_thumbnail_oneMenu);
		stream_tv_name_oneMenu = (TextView) deviceView
				.findViewById(R.id.stream_tv_name_oneMenu);
		stream_tv_material_oneMenu = (TextView) deviceView
				.findViewById(R.id.stream_tv_material_oneMenu);
		stream_tv_usertime_oneMenu = (TextView) deviceView
				.findViewById(R.id.stream_tv_usertime_oneMenu);
		set_cook_time = (ImageView) deviceView.findViewById(R.id.set_cook_time);
		stream_iv_custom_cook= (ImageView) deviceView.findViewById(R.id.stream_iv_custom_cook);
		// The scan icon and the start button apply the same rule: a listener is registered,
		// onlineStatus is 0, and work status is 0, 1, 6 or 7.
		iv_stream_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deviceItemListener != null
						&& deviceState.getOnlineStatus() == 0
						&& (deviceState.getWorkStatus() == 0
								|| deviceState.getWorkStatus() == 1
								|| deviceState.getWorkStatus() == 6 || deviceState
								.getWorkStatus() == 7)) {

					deviceItemListener.onScanCode(deviceState, position);

				}

			}
		});
		ll_start_cook.setOnClickListener(new View.OnClickListener() {
			// 开始扫码
			@Override
			public void onClick(View v) {

				if (deviceItemListener != null
						&& deviceState.getOnlineStatus() == 0
						&& (deviceState.getWorkStatus() == 0
								|| deviceState.getWorkStatus() == 1
								|| deviceState.getWorkStatus() == 6 || deviceState
								.getWorkStatus() == 7)) {

					deviceItemListener.onScanCode(deviceState, position);

				}

			}
		});
		// Cancel uses the scan rule but also allows work status 11, the paused state where this
		// button is shown.
		tv_rescan.setOnClickListener(new View.OnClickListener() {

			// 取消烹饪
			@Override
			public void onClick(View v) {
				if (deviceItemListener != null
						&& deviceState.getOnlineStatus() == 0
						&& (deviceState.getWorkStatus() == 0
								|| deviceState.getWorkStatus() == 1
								|| deviceState.getWorkStatus() == 6
								|| deviceState.getWorkStatus() == 7 || deviceState
								.getWorkStatus() == 11)) {
					deviceItemListener.onStop(deviceState, position);
				}

			}
		});

		// Tapping the name or the image opens AboutDeviceActivity with the device uuid, its name,
		// the whole DeviceState and type 1.
		device_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AboutDeviceActivity.class);
				intent.putExtra("myuuid", deviceState.getUuid());
				intent.putExtra("deviceName", deviceState.getDeviceName());
				intent.putExtra("device", deviceState);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		device_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AboutDeviceActivity.class);
				intent.putExtra("myuuid", deviceState.getUuid());
				intent.putExtra("deviceName", deviceState.getDeviceName());
				intent.putExtra("device", deviceState);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		// Loaded once here and replayed by startAnimation.
		slideDownIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_down_in);
		// The animated image is loaded once and is shown only when the custom-cook menu is the
		// only queued menu.
		Glide.with(context).load(R.drawable.gif_image).asGif()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(stream_iv_custom_cook);
		// Opens the cook-time picker; a confirmed time is sent as a custom-cook download.
		set_cook_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCookDialog();
			}
		});
	}

	private Animation slideDownIn;

	/**
	 * Replaces the cook layout with the stream layout and slides it in.
	 */
	public void startAnimation() {
		cook_layout.setVisibility(View.GONE);
		stream_layout.setVisibility(View.VISIBLE);
		stream_layout.startAnimation(slideDownIn);
	}

	/**
	 * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
	 * intrinsic size first. A drawable with zero-size bounds would not appear.
	 */
	private void setStatusIcon(int id) {
		if(tv_status_icon!=null) {
			Drawable statusIcon = context.getResources().getDrawable(id);
			statusIcon.setBounds(0, 0, statusIcon.getIntrinsicWidth(),
					statusIcon.getIntrinsicHeight());
			tv_status_icon.setCompoundDrawables(statusIcon, null, null, null);
		}
	}

	/**
	 * Reads the application-wide tip list and keeps the shared curTip index valid for the other
	 * views that use it.
	 */
	private void setTips() {

		if (Tapplication.tipListStream != null
				&& Tapplication.tipListStream.size() > 0) {
			// An out-of-range index resets to 0. For example, curTip 5 with 3 tips becomes 0, and
			// so does curTip -1.
			if (DeviceListCookFragment.curTip < 0
					|| DeviceListCookFragment.curTip >= Tapplication.tipListStream
							.size()) {
				DeviceListCookFragment.curTip = 0;
			}

			for (int i = 0; i < Tapplication.tipListStream.size(); i++) {
				string_list.add(Tapplication.tipListStream.get(i).getTips());
			}
			tv_tips.setTextList(string_list);
			tv_tips.setText(12, 5, R.color.tip_gray);
			tv_tips.setTextStillTime(3000);
			tv_tips.setAnimTime(600);
			// Auto-scroll starts from a posted Runnable, so it begins only after the view has been
			// attached and laid out.
			tv_tips.post(new Runnable() {

				@Override
				public void run() {
					tv_tips.startAutoScroll();
				}
			});
		}
	}

	/**
	 * setDeviceStatus first resets the card from the status alone, then the menu panels are set up
	 * if the device reports an active menu id.
	 */
	public void updateView(DeviceState deviceState) {
		// cook_layout and device_img are looked up again from the same root, so they still refer
		// to the same views.
		cook_layout = (LinearLayout) deviceView
				.findViewById(R.id.cook_layout);
		device_img = (ImageView) deviceView.findViewById(R.id.device_img);
		device_name.setText(deviceState.getDeviceName());
		setDeviceStatus(deviceState, tv_status);
		// 预估时间
		lastTimeLeft = deviceState.getTimeLeft();
		// A time left of 0 shows "0"; any other value is divided by 600 and rounded up. For
		// example, 1250 gives 2.08, which shows as 3, and 600 shows as 1.
		if (lastTimeLeft == 0) {
			tv_time.setText("" + 0);
		} else {
			tv_time.setText("" + (int) Math.ceil(lastTimeLeft / 600.0));
		}
		// A menu panel is built only when the menu id is at least 0 and the device is not offline
		// (onlineStatus 1).
		if (deviceState != null && deviceState.getCookingMenuId() >= 0
				&& deviceState.getOnlineStatus() != 1) {
			lastMenuid = (Integer) SharedPreferencesUtil.getObjectByKey(
					Tapplication.tapp, deviceState.getUuid(),
					"lastMenuid", 0);
			// The menu id from the device is the value saved under "lastMenuid" for this uuid.
			lastMenuid = deviceState.getCookingMenuId();
			SharedPreferencesUtil.addConfigInfo(Tapplication.tapp,
					deviceState.getUuid(), lastMenuid, "lastMenuid");
			// dataList now holds the device's queued menu ids; the adapter, the grid and
			// setWorkStatus7Menu all read from it.
			dataList = deviceState.getMenuIdList();
			setStreamMenuAdapter();
			setVisibleGone();
			setUIAccordingWortStatus(deviceState);
		} else {
			// With no active menu, or when offline, -1 is stored for this uuid, and the panels
			// stay as setDeviceStatus left them.
			SharedPreferencesUtil.addConfigInfo(Tapplication.tapp,
					deviceState.getUuid(), -1, "lastMenuid");
		}
	}

	/**
	 * Menu ids queued on the device; replaced in each updateView that has an active menu.
	 */
	List<Integer> dataList = new ArrayList<Integer>();

	/**
	 * Creates the grid adapter on the first call and afterwards only passes in new data and
	 * status. The item click listener is replaced on every call.
	 */
	private void setStreamMenuAdapter() {
		if (streamMenuAdapter == null) {
			streamMenuAdapter = new StreamMenuAdapter(context, dataList,
					deviceState.getWorkStatus());
			stream_menu_gridView.setAdapter(streamMenuAdapter);
		} else {
			streamMenuAdapter.changeData(dataList, deviceState.getWorkStatus());
		}
		streamMenuAdapter
				.setOnclickListener(new StreamMenuAdapter.StreamItemClickListener() {

					@Override
					public void Click(int position, int action) {
						// Action 0 is the add tile and runs the same scan rule as the scan button.
						// Action 1 deletes the menu at the tapped index.
						if (action == 0) {// 添加
							if (deviceItemListener != null
									&& deviceState.getOnlineStatus() == 0
									&& (deviceState.getWorkStatus() == 0
											|| deviceState.getWorkStatus() == 1
											|| deviceState.getWorkStatus() == 6 || deviceState
											.getWorkStatus() == 7)) {

								deviceItemListener.onScanCode(deviceState,
										DeviceViewStream.this.position);

							}
							// dataList is not changed locally here; the grid shows the same ids
							// until the next setDevice brings a new list.
							streamMenuAdapter.changeData(dataList,
									deviceState.getWorkStatus());
						} else if (action == 1) {// 删除
							// The menu id is sent as a string built from the queued id at the
							// tapped index.
							removeMenu("" + dataList.get(position));
							streamMenuAdapter.changeData(dataList,
									deviceState.getWorkStatus());
						}
					}
				});
	}

	/**
	 * Starts from a default with every panel hidden and the start and timer buttons disabled with
	 * their off images. Then only the pieces the current work status needs are turned back on.
	 */
	private void setDeviceStatus(DeviceState deviceState, TextView tv_status) {
		setVisibleGone();
		tv_rescan.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.VISIBLE);
		ll_bottom1.setVisibility(View.GONE);
		// onlineStatus 1 is handled as offline: the offline label and icon are shown, and no work
		// status branch runs.
		if (deviceState.getOnlineStatus() == 1) {
			ll_status0.setVisibility(View.VISIBLE);
			rl_status1.setVisibility(View.GONE);
			tv_status0.setVisibility(View.GONE);
			tv_status1.setVisibility(View.VISIBLE);
			tv_status.setText("离线");
			tv_status.setEnabled(false);
			tv_status.setTextColor(Color.parseColor("#79776b"));
			device_new_img.setVisibility(View.GONE);
			setStatusIcon(R.mipmap.cooking_home_icon_lixian);
			ll_waitting_cook.setVisibility(View.GONE);
			tips_layout.setVisibility(View.VISIBLE);
			ll_cooking_time.setVisibility(View.GONE);
			stream_layout.setVisibility(View.GONE);
			cook_layout.setVisibility(View.VISIBLE);
			stream_menu_gridView.setVisibility(View.GONE);
			ll_start_cook.setEnabled(false);
			ll_start_cook.setBackgroundResource(R.mipmap.ck_home_btn_scan_off);
			set_cook_time.setEnabled(false);
			set_cook_time.setImageResource(R.mipmap.ck_home_btn_clock_off);
		} else {
			// Defaults for an online device; each work status branch below enables only what it
			// needs.
			tv_status.setTextColor(Color.parseColor("#79776b"));
			ll_status0.setVisibility(View.GONE);
			rl_status1.setVisibility(View.VISIBLE);
			tips_layout.setVisibility(View.GONE);
			ll_waitting_cook.setVisibility(View.GONE);
			ll_cooking_time.setVisibility(View.GONE);
			cook_layout.setVisibility(View.GONE);
			stream_layout.setVisibility(View.GONE);
			stream_menu_gridView.setVisibility(View.GONE);
			ll_start_cook.setEnabled(false);
			ll_start_cook.setBackgroundResource(R.mipmap.ck_home_btn_scan_off);
			set_cook_time.setEnabled(false);
			set_cook_time.setImageResource(R.mipmap.ck_home_btn_clock_off);
			// The update marker shows for any isNeedUpdate value other than 0.
			if (deviceState.getIsNeedUpdate() == 0) {
				device_new_img.setVisibility(View.GONE);
			} else {
				device_new_img.setVisibility(View.VISIBLE);
			}
			// Statuses 0, 1 and 6 are the only ones that enable the start and timer buttons here.
			if (deviceState.getWorkStatus() == 0
					|| deviceState.getWorkStatus() == 1
					|| deviceState.getWorkStatus() == 6) {
				/**
				 * 待机
				 */

				tv_status.setText("空闲");
				tv_status.setEnabled(false);
				ll_status0.setVisibility(View.VISIBLE);
				rl_status1.setVisibility(View.GONE);
				tv_status0.setVisibility(View.VISIBLE);
				tv_status1.setVisibility(View.GONE);

				setStatusIcon(R.mipmap.cooking_home_icon_pare);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
				ll_start_cook.setEnabled(true);
				ll_start_cook
						.setBackgroundResource(R.mipmap.cook_home_btn_ck);
				set_cook_time.setEnabled(true);
				set_cook_time
						.setImageResource(R.mipmap.ck_home_btn_clock);

				setVisibleGone();
				// Entering an idle status clears the saved "spStreamMenu" preferences.
				SharedPreferencesUtil.clear(Tapplication.tapp, "spStreamMenu");
			} else if (deviceState.getWorkStatus() == 7) {
				/**
				 * 等待烹饪 status == 7
				 */
				tv_status.setText("已下载菜谱");
				tv_wait_tip.setText(R.string.waitting_cook_tips);
				tv_rescan.setVisibility(View.VISIBLE);
				tv_status.setEnabled(true);
				tv_rescan.setText("取消");
				ll_waitting_cook.setVisibility(View.VISIBLE);
				stream_layout.setVisibility(View.GONE);
				setStatusIcon(R.mipmap.cooking_home_icon_pare);

			} else if (deviceState.getWorkStatus() == 11) {
				tv_status.setText("暂停");

				setStatusIcon(R.mipmap.cooking_home_icon_zanting);
				ll_cooking_time.setVisibility(View.VISIBLE);
				stream_layout.setVisibility(View.GONE);
				tv_rescan.setVisibility(View.VISIBLE);
				tv_status.setEnabled(true);
				tv_rescan.setText("取消");
			} else if (deviceState.getWorkStatus() == 8) {
				tv_status.setText("烹饪完成");
				setStatusIcon(R.mipmap.cooking_home_icon_pare);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);

			} else if (deviceState.getWorkStatus() == 9) {
				tv_status.setText("预热中");
				ll_cooking_time.setVisibility(View.VISIBLE);
				stream_layout.setVisibility(View.GONE);
				setStatusIcon(R.mipmap.cooking_home_icon_run);
				tv_status.setEnabled(true);
			} else if (deviceState.getWorkStatus() == 10) {
				tv_status.setText("烹饪中");
				ll_cooking_time.setVisibility(View.VISIBLE);
				stream_layout.setVisibility(View.GONE);
				setStatusIcon(R.mipmap.cooking_home_icon_run);
				tv_status.setEnabled(true);
			} else if (deviceState.getWorkStatus() == 2) {
				tv_status.setText("忙碌中");
				setStatusIcon(R.mipmap.cooking_home_icon_run);
				tv_status.setEnabled(true);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 3
					|| deviceState.getWorkStatus() == 4
					|| deviceState.getWorkStatus() == 5
					|| deviceState.getWorkStatus() == 12) {
				tv_status.setText("暂停");
				setStatusIcon(R.mipmap.cooking_home_icon_zanting);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 13) {
				tv_status.setText("运行中");
				tv_status.setEnabled(true);
				setStatusIcon(R.mipmap.cooking_home_icon_run);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 14) {
				tv_status.setText("配置中");
				tv_status.setEnabled(true);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 15) {
				tv_status.setText("升级中");
				setStatusIcon(R.mipmap.cooking_home_icon_zanting);
				tv_status.setEnabled(true);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 16) {
				tv_status.setText("升级中");
				setStatusIcon(R.mipmap.cooking_home_icon_zanting);
				tv_status.setEnabled(true);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			} else if (deviceState.getWorkStatus() == 17) {
				tv_status.setText("复位中");
				tv_status.setEnabled(false);
				tips_layout.setVisibility(View.VISIBLE);
				cook_layout.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Stores the listener that receives scan and stop actions.
	 */
	@Override
	public void registerListener(DeviceItemListener deviceItemListener) {
		this.deviceItemListener = deviceItemListener;
	}

	/**
	 * Drives only the mask blink through message 2; cancelTimer stops it.
	 */
	private Timer timer = null;
	/**
	 * Tick counter; its parity picks the mask state. It is written on the timer thread and read by
	 * the handler.
	 */
	private int count = 0;

	/**
	 * Time left from the last updateView, used for the time text.
	 */
	private int lastTimeLeft = 0;

	/**
	 * Any earlier timer is cancelled first, so only one timer ever sends blink messages.
	 */
	public void startTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The first tick is sent at once and then every 300 ms, until cancelTimer runs.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				count++;
				handler.sendEmptyMessage(2);

			}
		}, 0, 300);
	}

	/**
	 * Stops the blink; the mask then keeps whatever visibility the last tick gave it.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private LinearLayout linlayout_two_item;
	private TextView tv_stream_menu_name1;
	private TextView tv_stream_menu_name2;
	private TextView tv_stream_menu_add;
	private ImageView iv_stream_menu_delete;

	/**
	 * Picks the menu panel from work status and queue size. Examples: status 7 with 2 menus shows
	 * the grid; status 10 with 2 shows the two-name row; status 10 with 3 shows the grid.
	 */
	private void setUIAccordingWortStatus(final DeviceState deviceState) {
		stream_layout.setVisibility(View.GONE);
		if (deviceState.getWorkStatus() == 7) {
			// For status 7, zero or one menu goes through setWorkStatus7Menu; two or more go to
			// the grid.
			if ( dataList != null && dataList.size() <= 1) {
				setWorkStatus7Menu(deviceState);
			} else if (dataList != null && dataList.size() > 1) {
				setVisibleGone();
				setStreamMenuAdapter();
				stream_menu_gridView.setVisibility(View.VISIBLE);
			}
		} else {
			// Any other status runs setWorkStatus7Menu first; if more than two menus are queued,
			// the grid is then shown again after a reset.
			setWorkStatus7Menu(deviceState);
			if (dataList != null && dataList.size() > 2) {
				setStreamMenuAdapter();
				setVisibleGone();
				stream_menu_gridView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Decides the queue panel. A single custom-cook menu is checked first, for any status. After
	 * that come status 7 with one or zero menus, then statuses 9 to 11 with one, two or more
	 * menus. Each branch calls setVisibleGone before showing its panel.
	 */
	private void setWorkStatus7Menu(final DeviceState deviceState) {
		XLog.d("setWorkStatus7Menu "+this.deviceState.getWorkStatus()+" "+dataList.size());
		// The comparison unboxes the Integer, so a single queued id equal to
		// STREAM_CUSTOM_COOK_MENUID shows the time panel and the animated image instead of a menu
		// name.
		if (dataList != null && dataList.size() == 1 && dataList.get(0) == STREAM_CUSTOM_COOK_MENUID) {
			setVisibleGone();
			ll_cooking_time.setVisibility(View.VISIBLE);
			stream_iv_custom_cook.setVisibility(View.VISIBLE);
		}else if (deviceState.getWorkStatus() == 7 && dataList.size() == 1) {
			setVisibleGone();
			linlayout_two_item.setVisibility(View.VISIBLE);
			tv_stream_menu_name1.setVisibility(View.VISIBLE);
			iv_stream_menu_delete.setVisibility(View.VISIBLE);
			tv_stream_menu_name2.setVisibility(View.GONE);
			tv_stream_menu_add.setVisibility(View.VISIBLE);
			CookbookInfoV3 cb = null;
			// The name comes from the fragment's cached cookbook map, keyed by the id as a string.
			// If that fails, it comes from JSON stored in AccountInfo under
			// "user_info_streamMenuId" plus the id.
			if (DeviceListCookFragment.cookbooks != null
					&& DeviceListCookFragment.cookbooks.size() > 0
					&& DeviceListCookFragment.cookbooks.get(""+ dataList.get(0)) != null) {
				tv_stream_menu_name1.setText(DeviceListCookFragment.cookbooks.get(
						"" + dataList.get(0)).getMenuName());

			} else {

				String cookbookInfoJson = AccountInfo.getInstance()
						.getString("user_info_streamMenuId" + dataList.get(0), "");
				if (!TextUtils.isEmpty(cookbookInfoJson)) {
					cb = FastJsonUtil.getObject(
							cookbookInfoJson,
							CookbookInfoV3.class);
					tv_stream_menu_name1.setText(cb.getMenuName());
				}
			}

			// This add button uses the same scan rule as the scan icon and reads the current state
			// through the outer instance.
			tv_stream_menu_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deviceItemListener != null
							&& DeviceViewStream.this.deviceState.getOnlineStatus() == 0
							&& (DeviceViewStream.this.deviceState.getWorkStatus() == 0
							|| DeviceViewStream.this.deviceState.getWorkStatus() == 1
							|| DeviceViewStream.this.deviceState.getWorkStatus() == 6 || DeviceViewStream.this.deviceState
							.getWorkStatus() == 7)) {

						deviceItemListener.onScanCode(DeviceViewStream.this.deviceState,
								DeviceViewStream.this.position);

					}
				}
			});
			// Deleting asks for confirmation in a popup first; only its confirm action sends the
			// removal for the single queued id.
			iv_stream_menu_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CommonPopupWindowDel(context, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeMenu("" + dataList.get(0));
						}
					}).show();
				}
			});

		} else if (deviceState.getWorkStatus() == 7 && dataList.size() < 1) {
			// Status 7 with an empty queue is shown like an idle device, with the start and timer
			// buttons enabled again.
			setVisibleGone();
			tv_status.setEnabled(false);
			ll_status0.setVisibility(View.VISIBLE);
			rl_status1.setVisibility(View.GONE);
			tv_status0.setVisibility(View.VISIBLE);
			tv_status1.setVisibility(View.GONE);
			ll_waitting_cook.setVisibility(View.GONE);
			setStatusIcon(R.mipmap.cooking_home_icon_pare);
			tips_layout.setVisibility(View.VISIBLE);
			cook_layout.setVisibility(View.VISIBLE);

			ll_start_cook.setEnabled(true);
			ll_start_cook
					.setBackgroundResource(R.mipmap.cook_home_btn_ck);
			set_cook_time.setEnabled(true);
			set_cook_time
					.setImageResource(R.mipmap.ck_home_btn_clock);
		} else if (dataList.size() == 1 && deviceState.getWorkStatus() >= 9
				&& deviceState.getWorkStatus() <= 11) {
			XLog.d("1setWorkStatus7Menu "+this.deviceState.getWorkStatus()+" "+dataList.size());
			setVisibleGone();
			ly_cookbook_oneMenu.setVisibility(View.VISIBLE);
			CookbookInfoV3 cb = null;
			// The single-menu card takes the cached cookbook first and falls back to AccountInfo
			// JSON when the cache entry has no name or no material list.
			if (DeviceListCookFragment.cookbooks != null) {
				cb = DeviceListCookFragment.cookbooks.get("" + dataList.get(0));
			}
			if (cb == null || cb.getMenuName() == null
					|| cb.getMaterial() == null) {
				String cookbookInfoJson = AccountInfo.getInstance().getString(
						"user_info_streamMenuId" + dataList.get(0), "");
				cb = FastJsonUtil.getObject(cookbookInfoJson,
						CookbookInfoV3.class);
			}
			// If neither source gives a cookbook, the card stays visible with its old contents.
			if (cb == null) {
				return;
			}

			stream_tv_name_oneMenu.setText(cb.getMenuName());
			// Only the first material's name is shown.
			if (cb.getMaterial().size() >= 1) {
				stream_tv_material_oneMenu
						.setText(cb.getMaterial().get(0).getName());
			}
			// Use time is divided by 60 and rounded up before the minute suffix is added. For
			// example, 90 gives 2 and 60 gives 1.
			stream_tv_usertime_oneMenu.setText((int) Math.ceil(cb.getUsetime() / 60.0)
					+ "分钟");
			// The image address is rewritten to a thumbnail of size 600 before loading.
			Tapplication.mAsyncBitmapLoader.getImageLoad(
					Utils.replaceOssPicUrlToThumbnail(cb.getMenuImg(), 600),
					stream_iv_thumbnail_oneMenu);

		} else if (dataList.size() == 2 && deviceState.getWorkStatus() >= 9
				&& deviceState.getWorkStatus() <= 11) {
			setVisibleGone();
			linlayout_two_item.setVisibility(View.VISIBLE);
			XLog.d("2setWorkStatus7Menu "+this.deviceState.getWorkStatus()+" "+dataList.size());
			tv_stream_menu_name1.setVisibility(View.VISIBLE);
			tv_stream_menu_name2.setVisibility(View.VISIBLE);
			tv_stream_menu_add.setVisibility(View.GONE);
			iv_stream_menu_delete.setVisibility(View.GONE);
			// Each of the two names is set only when AccountInfo holds JSON for that id; the
			// cached map is not used in this branch.
			if (!TextUtils.isEmpty(AccountInfo.getInstance().getString(
					"user_info_streamMenuId" + dataList.get(0), ""))) {
				CookbookInfoV3 cb = FastJsonUtil.getObject(
						AccountInfo.getInstance().getString(
								"user_info_streamMenuId" + dataList.get(0), ""),
						CookbookInfoV3.class);
				tv_stream_menu_name1.setText(cb.getMenuName());
			}
			if (!TextUtils.isEmpty(AccountInfo.getInstance().getString(
					"user_info_streamMenuId" + dataList.get(1), ""))) {
				CookbookInfoV3 cb = FastJsonUtil.getObject(
						AccountInfo.getInstance().getString(
								"user_info_streamMenuId" + dataList.get(1), ""),
						CookbookInfoV3.class);
				tv_stream_menu_name2.setText(cb.getMenuName());
			}
		} else if (dataList.size() > 2 && deviceState.getWorkStatus() >= 9
				&& deviceState.getWorkStatus() <= 11) {
			// More than two menus while in status 9 to 11 shows the grid.
			setVisibleGone();

			stream_menu_gridView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides all five alternative menu panels, so the branch that follows can show exactly one.
	 */
	private void setVisibleGone() {
		linlayout_two_item.setVisibility(View.GONE);
		stream_menu_gridView.setVisibility(View.GONE);
		ly_cookbook_oneMenu.setVisibility(View.GONE);
		stream_layout.setVisibility(View.GONE);
		stream_iv_custom_cook.setVisibility(View.GONE);

	}

	/**
	 * Menu id sent with a custom-cook request and recognised when it is the only queued menu.
	 */
	public static final int STREAM_CUSTOM_COOK_MENUID = 3440;

	/**
	 * 删除菜谱
	 *
	 * @param menuId
	 */
	private void removeMenu(String menuId) {
		// The parameters are the member id, this device's uuid and the menu id to remove.
		Log.e("cookf2", "requestCookbookInfo");
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", deviceState.getUuid());
		params.put("menuId", menuId);
		// The first call creates the shared Request object; later calls reconfigure the same
		// object with the removal code and address.
		if (removeBeanRequest == null) {
			removeBeanRequest = new Request<BackBaseBean>(REQUEST_REMOVE_MENU,
					0, params, Constant.removeMenu, BackBaseBean.class,
					DeviceViewStream.this);
		} else {
			removeBeanRequest.setParams(REQUEST_REMOVE_MENU, 0,
					params, Constant.removeMenu, BackBaseBean.class,
					DeviceViewStream.this);
		}
		removeBeanRequest.startRequest();
	}


	/**
	 * 添加自定义菜谱--》3440
	 */
	private void downloadCustomCookbook(int cookTime) {
		// Sends the chosen cook time along with the fixed custom-cook menu id for this device.
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", deviceState.getUuid());
		params.put("time", cookTime);
		params.put("menuId",STREAM_CUSTOM_COOK_MENUID);
		// Shares removeBeanRequest with removeMenu. The request code DOWNLOADCUSTOMCOOKBOOK is
		// what marks this reply.
		if (removeBeanRequest == null) {
			removeBeanRequest = new Request<BackBaseBean>(DOWNLOADCUSTOMCOOKBOOK,
					0, params, Constant.downloadCustomCookbook, BackBaseBean.class,
					DeviceViewStream.this);
		} else {
			removeBeanRequest.setParams(DOWNLOADCUSTOMCOOKBOOK, 0,
					params, Constant.downloadCustomCookbook, BackBaseBean.class,
					DeviceViewStream.this);
		}
		// The result comes back through onNetWorkSuccess or onNetWorkFailed with that request
		// code.
		removeBeanRequest.startRequest();
	}



	@Override
	public void onNetWorkSuccess(int requestCode, int resultCode, Object result) {

		switch (requestCode) {
			case REQUEST_REMOVE_MENU: {

			}

		}

	}

	@Override
	public void onNetWorkFailed(int requestCode, int resultCode, String message) {
	}

	private void showGuideDialog() {
		if (!Tapplication.isHttpError) {
			int[] wh_temp = null;
			int[] location = null;
			int[] WH = null;
			int[] wh_ok = null;
			int[] display = Utils.getDisplayWH(context);

			if (device_img.getVisibility() == View.VISIBLE) {

				GuideDialog.GroupGuideImageView gd = new GuideDialog.GroupGuideImageView();
				// 第一个引导
				location = new int[2];
				device_img.getLocationOnScreen(location);
				WH = Utils.getWH(context,
						R.mipmap.guide_ck_point_device);
				WH[0] = device_img.getWidth();
				WH[1] = device_img.getHeight();

				GuideDialog.GuideImageView guide_device = new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_point_device, false, location[0],
						location[1] - Utils.dip2px(context, 10),
						WH);
				guide_device.setAlpha(1);
				gd.addGuideImageView(guide_device);

				// 添加菜谱
				WH = Utils.getWH(context,
						R.mipmap.guide_ck_point_conadd);
				GuideDialog.GuideImageView guide_conadd = new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_point_conadd, false, display[0]
						- WH[0] - Utils.dip2px(context, 2), Utils.dip2px(
						context, 24), WH);
				guide_conadd.setAlpha(1);
				gd.addGuideImageView(guide_conadd);

				// 文本
				int wh_add[] = Utils.getWH(context,
						R.mipmap.guide_ck_contadd);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_contadd, false, display[0] - wh_add[0]
						- WH[0], Utils.dip2px(context, 50), wh_add));

				// 正果
				wh_temp = Utils.getWH(context,
						R.mipmap.guide_ck_device);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_device, false, display[0] / 2
						- wh_temp[0] / 2 - 5, location[1] + device_img.getHeight(),
						wh_temp));
				// 按钮
				wh_ok = Utils.getWH(context,
						R.mipmap.guide_shop_btn_ok);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_shop_btn_ok, true, display[0] / 2
						- wh_ok[0] / 2, display[1] / 2 - wh_ok[1] / 2, wh_ok));
			}

			// 第二个引导
			GuideDialog.GroupGuideImageView gd = null;
			if (cook_layout.getVisibility() == View.VISIBLE) {

				gd = new GuideDialog.GroupGuideImageView();
				// 箭头
				WH = Utils.getWH(context,
						R.mipmap.guide_ck_point_startck);
				location = new int[2];
				ll_start_cook.getLocationOnScreen(location);
				WH[0] = ll_start_cook.getWidth();
				WH[1] = ll_start_cook.getHeight();

				GuideDialog.GuideImageView guide_hidemode = new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_point_startck, false,
						location[0], location[1], WH);
				guide_hidemode.setAlpha(1);
				gd.addGuideImageView(guide_hidemode);

				wh_temp = Utils.getWH(context,R.mipmap.guide_ck_startck);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_startck, false, (display[0] - wh_temp[0]) / 2,
						location[1] - wh_temp[1] - 10, wh_temp));

				// 按钮
				wh_ok = Utils.getWH(context,
						R.mipmap.guide_shop_btn_ok);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_shop_btn_ok, true, display[0] / 2
						- wh_ok[0] / 2, display[1] / 2 - wh_ok[1] * 2, wh_ok));

			}

			GuideDialog.GroupGuideImageView groupGuideImageView = new GuideDialog.GroupGuideImageView();

			// 水
			wh_temp = Utils.getWH(context,
					R.mipmap.guide_ck_pic_waterword);
			groupGuideImageView
					.addGuideImageView(new GuideDialog.GuideImageView(
							R.mipmap.guide_ck_pic_waterword, false, display[0]
							/ 2 - wh_temp[0] / 2, display[1] / 2
							- wh_temp[1] * 8, wh_temp));
			int[] wh_dev = Utils.getWH(context,
					R.mipmap.guide_ck_pic_water_dev);
			groupGuideImageView
					.addGuideImageView(new GuideDialog.GuideImageView(
							R.mipmap.guide_ck_pic_water_dev, false, display[0]
							/ 2 - wh_dev[0] / 2, display[1] / 2
							+ wh_temp[1], wh_dev));
			wh_ok = Utils.getWH(context,
					R.mipmap.guide_ck_pic_waterbox1);
			GuideDialog.GuideImageView giv = new GuideDialog.GuideImageView(
					R.mipmap.guide_ck_pic_waterbox1, false, display[0] / 2
					- wh_dev[0] / 2, display[1] / 2 - wh_temp[1] * 2, wh_ok);
			giv.setAnim(1);
			groupGuideImageView.addGuideImageView(giv);// 水箱
			// 按钮
			wh_ok = Utils.getWH(context,
					R.mipmap.guide_shop_btn_ok);
			groupGuideImageView.addGuideImageView(new GuideDialog.GuideImageView(
					R.mipmap.guide_shop_btn_ok, true,
					(display[0] - wh_ok[0]) / 2, display[1] / 2 + wh_dev[1]
					+ wh_temp[1] + Utils.dip2px(context, 68), wh_ok));

			if (gd != null) {
				new GuideDialog.Builder(context, "DeviceView6", false)
						.addGroupGuideImageView(groupGuideImageView)
						.addGroupGuideImageView(gd).show();
			} else {
				new GuideDialog.Builder(context, "DeviceView6", false)
						.addGroupGuideImageView(groupGuideImageView).show();
			}
		}
	}

	private void showGuideDialogNew() {
		// No overlay is built while the application flags an HTTP error.
		if (!Tapplication.isHttpError) {
			int[] wh_temp = null;
			int[] location = null;
			int[] WH = null;
			int[] wh_ok = null;
			int[] display = Utils.getDisplayWH(context);

			GuideDialog.GroupGuideImageView gd = null;
			// The first group highlights the device image, places its caption under it and adds a
			// confirm button near the screen centre.
			if (device_img.getVisibility() == View.VISIBLE) {

				gd = new GuideDialog.GroupGuideImageView();
				//正果
				location = new int[2];
				device_img.getLocationOnScreen(location);
				WH = Utils.getWH(context,R.mipmap.guide_zhengguo);
				// The highlight is 27 px larger than the image in both directions and starts 11 px
				// left of it and 10 dp above it, so it frames the image.
				WH[0] = device_img.getWidth()+27;
				WH[1] = device_img.getHeight()+27;
				gd.addGuideImageView(new GuideDialog.GuideImageView( R.mipmap.guide_zhengguo, false, location[0] - 11, location[1] - Utils.dip2px(context, 10), WH));
				//文本
				wh_temp = Utils.getWH(context,R.mipmap.guide_ck_device);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_device, false, display[0] / 2
						- wh_temp[0] / 2, location[1] + device_img.getHeight() + 20,wh_temp));
				// 按钮
				wh_ok = Utils.getWH(context,R.mipmap.guide_shop_btn_ok);
				gd.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_shop_btn_ok, true, display[0] / 2
						- wh_ok[0] / 2, display[1] / 2 - wh_ok[1] / 2 +50, wh_ok));
			}

			// The second group exists only when the cook layout is visible. It highlights the scan
			// button and the timer button, adds their captions and places a close button.
			GuideDialog.GroupGuideImageView gd1 = null;
			// 第二个引导
			if (cook_layout.getVisibility() == View.VISIBLE) {

				gd1 = new GuideDialog.GroupGuideImageView();
				// 箭头
				WH = Utils.getWH(context,
						R.mipmap.guide_ck_point_startck);
				location = new int[2];
				// The scan highlight takes the button's exact on-screen position and size, so the
				// guide image lines up with it.
				ll_start_cook.getLocationOnScreen(location);
				WH[0] = ll_start_cook.getWidth();
				WH[1] = ll_start_cook.getHeight();

				GuideDialog.GuideImageView guide_hidemode = new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_home_btn_scan, false,
						location[0], location[1], WH);
				gd1.addGuideImageView(guide_hidemode);

				//文本
				wh_temp = Utils.getWH(context,R.mipmap.guide_ck_startck2);
				gd1.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_startck2, false, (display[0] - wh_temp[0]) / 2,
						location[1] - wh_temp[1] - 20, wh_temp));

				//箭头
				int[] wh_dingshi = Utils.getWH(context,
						R.mipmap.guide_ck_point_startclean2);
				int[] location_dingshi = new int[2];
				// The timer highlight uses the timer button's own position and size in place of
				// the image's natural size.
				set_cook_time.getLocationOnScreen(location_dingshi);
				wh_dingshi[0] = set_cook_time.getWidth();
				wh_dingshi[1] = set_cook_time.getHeight();

				gd1.addGuideImageView(new GuideDialog.GuideImageView(R.mipmap.guide_ck_steam_time_iv, false,
						location_dingshi[0], location_dingshi[1],wh_dingshi));

				// 蒸汽定时
				int[] wh_dinshi2 = Utils.getWH(context,  R.mipmap.guide_ck_steam_time);
				// The timer caption sits just above the button, with its right edge 24 dp past the
				// button's right edge. For example, left 600, width 100, 24 dp = 72 px and caption
				// width 300 give x = 472.
				gd1.addGuideImageView(new GuideDialog.GuideImageView(
						R.mipmap.guide_ck_steam_time, false,
						location_dingshi[0] +  wh_dingshi[0] + Utils.dip2px(context, 24)-wh_dinshi2[0], location_dingshi[1]-wh_dinshi2[1], wh_dinshi2));

				int[] btn_delete = Utils.getWH(context, R.mipmap.guide_ck_shanchu);
				// The close image is placed two of its widths from the right edge and three of its
				// heights from the top.
				gd1.addGuideImageView(new GuideDialog.GuideImageView(R.mipmap.guide_ck_shanchu, true,
						display[0] - btn_delete[0]*2  , btn_delete[1]*3 , btn_delete));

			}

			// The overlay is shown only when both groups were built, under the key
			// "DeviceViewStream7".
			if (gd != null&&gd1!=null) {
				new GuideDialog.Builder(context, "DeviceViewStream7", false)
						.addGroupGuideImageView(gd)
						.addGroupGuideImageView(gd1).show();
			}
		}
	}

	/**
	 * Opens the cook-time picker full screen; the time confirmed in it goes straight to
	 * downloadCustomCookbook.
	 */
	private void setCookDialog(){
		Dialog dialog = new SetCookTimeDialog(context, new SetCookTimeDialog.OnClickDialogInterface() {

			@Override
			public void onClickBtnCallBack(int cookTime) {
				downloadCustomCookbook(cookTime);
			}
		});
		Window window = dialog.getWindow();
		// Removing the decor padding lets the MATCH_PARENT size below really fill the screen edge
		// to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// The dialog can be dismissed with back; then no request is sent.
		dialog.setCancelable(true);
		dialog.show();
	}

}

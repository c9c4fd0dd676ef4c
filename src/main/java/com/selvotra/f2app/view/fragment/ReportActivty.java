/*
 * Lets the user report an item by picking one of four fixed reasons and pressing the report
 * button; the item's id and type come from intent extras. The list adapter keeps a single
 * selection in selectedIndex, which the button reads, and the reason text itself is sent.
 * ReportPresenter delivers its JSON reply through getReportView, which posts it to the handler for
 * parsing and toasts. A retCode of 1 closes the screen.
 */
package com.selvotra.f2app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IReportView;
import com.selvotra.f2app.Master.ReportPresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivty extends BaseUserCenterActivity implements
		View.OnClickListener, IReportView {
	private TextView titlebar;
	private ImageView back_img;
	private LayoutInflater inflater;
	private ListView reportList;
	private Button reportBtn;
	/**
	 * The chosen string is sent as the reason, so changing the wording or order changes the
	 * submitted value.
	 */
	private String[] strName = { "广告或垃圾信息", "盗图或抄袭", "图片或文字与内容不符", "其他" };
	/**
	 * -1 means nothing is selected; any other value is an index into strName.
	 */
	private int selectedIndex = -1;
	private ReportPresenter mReportPresenter;
	private long id;
	private String type;

	public UserCentrePresenter getUserCentrePresenter() {
		return new UserCentrePresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		id = intent.getLongExtra("id", 0);
		type = intent.getStringExtra("type");
		init();
		setAdapter();
	}

	private void init() {
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.setText("举报");
		back_img = (ImageView) findViewById(R.id.back_img);
		reportList = (ListView) findViewById(R.id.reportList);
		reportBtn = (Button) findViewById(R.id.reportBtn);
		reportBtn.setOnClickListener(this);
		back_img.setOnClickListener(this);
	}

	private void setAdapter() {
		mReportPresenter = new ReportPresenter(this);
		reportList.setAdapter(new reportAdapter());
	}

	private class reportAdapter extends BaseAdapter {

		public reportAdapter() {
			// Fills the activity's inflater field, so getView depends on this adapter having been
			// constructed first.
			inflater = LayoutInflater.from(ReportActivty.this);
		}

		@Override
		public int getCount() {
			return strName.length;
		}

		@Override
		public Object getItem(int position) {
			return strName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reportlist_item, null);
				holder = new ViewHolder();
				holder.report_layout = (RelativeLayout) convertView
						.findViewById(R.id.report_layout);
				holder.report_Tx = (TextView) convertView
						.findViewById(R.id.report_Tx);
				holder.reportRadioBtn = (RadioButton) convertView
						.findViewById(R.id.reportRadioBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.report_Tx.setText(strName[position]);
			// Captured as final so the row listener reads this row's check state at click time.
			final RadioButton button = holder.reportRadioBtn;
			holder.report_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an unchecked row selects it, and tapping the checked row clears the
					// selection. For example, with row 2 selected, tapping row 2 gives -1 and
					// tapping row 0 gives 0. notifyDataSetChanged then rebinds every row, so only
					// one row shows as checked.
					if (!button.isChecked()) {
						selectedIndex = position;
					} else {
						selectedIndex = -1;
					}
					notifyDataSetChanged();
				}
			});

			// The check state and background are set on every bind because convertView may be a
			// recycled view still showing another row's state.
			if (selectedIndex == position) {
                holder.reportRadioBtn.setChecked(true);
                holder.reportRadioBtn
                        .setBackgroundResource(R.drawable.ic_radio_check);
			} else {
				holder.reportRadioBtn.setChecked(false);
                holder.reportRadioBtn.setBackgroundDrawable(null);
			}
			return convertView;
		}

		class ViewHolder {
			RadioButton reportRadioBtn;
			TextView report_Tx;
			RelativeLayout report_layout;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reportBtn:
			// A request needs both a selection and a network connection; if either is missing, a
			// toast is shown instead.
			if (selectedIndex != -1) {
				if (Utils.isNetworkAvailable(this)) {
					mReportPresenter.RequestReport(id, Tapplication.getMemberId(), strName[selectedIndex], type);
				} else {
					Tapplication.showErrorToast(getResources().getString(
							R.string.donot_worry_net_slow_try_again));
				}
			} else {
				Tapplication.showErrorToast("请选择举报内容");
			}
			break;
		case R.id.back_img:
			this.finish();
			break;
		}
	}

	@Override
	public void getReportView(JSONObject jsonObject) {
		// Sent as message 1 to the handler, which runs on the looper of the thread that
		// constructed the activity.
		handler.obtainMessage(1, jsonObject).sendToTarget();
	}

	private void parseReportJson(Object object) {
		try {
			// Parsed again from toString, so any object whose string form is JSON is accepted. A
			// missing retCode or retMsg throws JSONException, which is only printed, and no toast
			// appears.
			JSONObject json = new JSONObject(object.toString());
			if (json.getInt("retCode") == 1) {
				Tapplication.showErrorToast("举报成功", Gravity.CENTER);
				this.finish();
			} else {
				Tapplication.showErrorToast(json.getString("retMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only message 1, the report reply, is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				parseReportJson(msg.obj);
				break;
			}
		}
	};

}

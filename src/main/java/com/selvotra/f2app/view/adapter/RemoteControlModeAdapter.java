/*
 * Lists Remote records in rows showing three fields: action, what and time. The first row is drawn
 * in the highlight colour and every other row uses the ordinary font colours. changeDatea swaps in
 * a new list without notifying the view, so the caller must trigger the redraw.
 */
package com.selvotra.f2app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.Remote;

import java.util.ArrayList;

public class RemoteControlModeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Remote> remoteList;
	private LayoutInflater inflater;

	public RemoteControlModeAdapter(Context context,
			ArrayList<Remote> remoteList) {
		super();
		this.context = context;
		this.remoteList = remoteList;
		inflater = LayoutInflater.from(context);
	}

	public void changeDatea(ArrayList<Remote> list) {
		this.remoteList = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, both here and after changeDatea, because size() is called
		// directly.
		return remoteList.size();
	}

	@Override
	public Object getItem(int position) {
		return remoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflated with a null parent, so root layout parameters from the row XML are not
			// applied.
			convertView = inflater.inflate(R.layout.remote_item, null);

			mHolder.record_tx = (TextView) convertView.findViewById(R.id.record_tx);
			mHolder.food_seasion = (TextView) convertView
					.findViewById(R.id.food_seasion);
			mHolder.remote_time = (TextView) convertView
					.findViewById(R.id.remote_time);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Colours are set in both branches because a recycled view may last have served as row 0.
		// Skipping the else branch would let the highlight leak onto later rows.
		if (position == 0) {
			mHolder.record_tx.setTextColor(context.getResources().getColor(
					R.color.importance_iconColor));
			mHolder.food_seasion.setTextColor(context.getResources().getColor(
					R.color.importance_iconColor));
			mHolder.remote_time.setTextColor(context.getResources().getColor(
					R.color.importance_iconColor));
		} else {
			mHolder.record_tx.setTextColor(context.getResources().getColor(
					R.color.ordinary_fontColor));
			mHolder.food_seasion.setTextColor(context.getResources().getColor(
					R.color.importance_fontColor));
			mHolder.remote_time.setTextColor(context.getResources().getColor(
					R.color.ordinary_fontColor));
		}

		// Each row reads its record three times from the list by position.
		mHolder.record_tx.setText(remoteList.get(position).getAction());
		mHolder.food_seasion.setText(remoteList.get(position).getWhat());
		mHolder.remote_time.setText(remoteList.get(position).getTime());

		return convertView;
	}

	private class ViewHolder {
		TextView record_tx;
		TextView food_seasion;
		TextView remote_time;
	}

}

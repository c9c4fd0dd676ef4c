/*
 * Shows a list of strings in one of two row layouts chosen by type, which is fixed per adapter: 0
 * uses the unit layout and 1 uses the manage layout. Each string is written as the TextView's
 * hint, not its text. A tapped row reports its position and this adapter's type to
 * foodUnitAdapterInterface, so one callback can tell which list fired.
 */
package com.selvotra.f2app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

import java.util.List;

public class foodUnitAdapter extends BaseAdapter {

	private Context context;
	private List<String> unitList;
	private LayoutInflater inflater;
	private foodUnitAdapterInterface callBack;
	/**
	 * Selects the layout in getView and is echoed back in every click callback.
	 */
	private int type;

	public foodUnitAdapter(Context context, List<String> unitList,
			foodUnitAdapterInterface callBack, int type) {
		super();
		this.context = context;
		this.unitList = unitList;
		this.callBack = callBack;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	public interface foodUnitAdapterInterface {

		/**
		 * callBackType carries the adapter's type, so for example a tap on row 2 of a manage list
		 * arrives as (2, 1).
		 */
		public void listItemCallBack(int position, int callBackType);
	}

	@Override
	public int getCount() {
		return unitList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.spinner_layout_item, null);

			mHolder.foodUnit = (TextView) convertView.findViewById(R.id.food_unit);
			mHolder.foodManage = (TextView) convertView.findViewById(R.id.food_manage);
			mHolder.food_unit_layout = (RelativeLayout) convertView
					.findViewById(R.id.food_unit_layout);
			mHolder.food_manage_layout = (RelativeLayout) convertView
					.findViewById(R.id.food_manage_layout);
			convertView.setTag(mHolder);

		} else {

			mHolder = (ViewHolder) convertView.getTag();
		}

		// With a type other than 0 or 1 neither branch runs, and a row keeps the visibility and
		// hint it had when inflated or last bound.
		switch (type) {
		case 0:
			mHolder.food_unit_layout.setVisibility(View.VISIBLE);
			mHolder.food_manage_layout.setVisibility(View.GONE);
			// The value goes in as a hint, so it shows in the hint colour and the TextView's text
			// stays empty.
			mHolder.foodUnit.setHint(unitList.get(position));
			break;
		case 1:
			mHolder.food_unit_layout.setVisibility(View.GONE);
			mHolder.food_manage_layout.setVisibility(View.VISIBLE);
			mHolder.foodManage.setHint(unitList.get(position));
			break;

		}

		// The listener is re-created on each bind so the captured position matches the row the
		// recycled view now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.listItemCallBack(position, type);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView foodUnit;
		TextView foodManage;
		RelativeLayout food_unit_layout;
		RelativeLayout food_manage_layout;
	}

}

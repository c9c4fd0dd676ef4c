/*
 * Lists ShareBean entries, each row showing the nickname and a cancel control. Tapping cancel
 * passes that row's bean to the registered ShareItemListener. changeData swaps in a new list and
 * redraws. Rows are recycled through a holder kept in the view tag.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.ShareBean;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
	private List<ShareBean> shareList;
	private Context mContext;
	private LayoutInflater inflater;
	public ShareListAdapter(Context mContext,
			List<ShareBean> shareList) {
		super();
		this.mContext = mContext;
		this.shareList = shareList;
		if(mContext!=null)
		inflater=LayoutInflater.from(mContext);
	}
	//刷新数据
	public void changeData( List<ShareBean> shareList){
		this.shareList=shareList;
		// Notifying here lets callers replace the data in one call.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list must be non-null, because size is read directly.
		return shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item after changeData reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Declared final so the click listener created below can capture this row's bean.
		final ShareBean sb=shareList.get(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_item, null);
			vh.usrName=(TextView)convertView.findViewById(R.id.usr_name);
			vh.cancel_tv= (TextView)convertView.findViewById(R.id.cancel_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.usrName.setText(sb.getNickName());
		// Rebound on every call so a recycled row reports its current item
		vh.cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered listener the cancel tap does nothing.
				if(shareItemListener!=null){
					shareItemListener.click(sb);
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView usrName,cancel_tv;
	}
	public interface ShareItemListener{
		public void click(ShareBean sb);
	}
	public ShareItemListener shareItemListener;
	/**
	 * 注册点击事件
	 * @param shareItemListener
	 */
	public void registerListener(ShareItemListener shareItemListener){
		this.shareItemListener=shareItemListener;
	}
}

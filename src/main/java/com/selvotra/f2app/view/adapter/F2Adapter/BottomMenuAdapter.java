/*
 * Backs a menu list whose rows are the strings in titleList. getView reuses a recycled row through
 * the holder stored in its tag. It colours the row at selectIndex with warn_fontColor and every
 * other row with importance_tips, and keeps the notes text hidden. A tap on any row reports its
 * position to BottomMenuClickListener, along with the type given to the constructor.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {

	private Context context;
	private List<String> titleList;
	private List<String> notesList;
	private BottomMenuClickListener callBack;
	private LayoutInflater inflater;
	private int type;
	private int selectIndex;

	public BottomMenuAdapter(Context context,List<String> titleList,List<String> notesList,
			BottomMenuClickListener callBack,int type, int selectIndex){
		
		this.context = context;
		this.titleList = titleList;
		this.notesList = notesList;
		this.callBack = callBack;
		this.type = type;
		this.selectIndex = selectIndex;
		inflater = LayoutInflater.from( context);
		
	}
	
	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// Views and lookups are created only for a fresh row; a recycled row gets its holder back
		// from the tag.
		if(null==v){
			
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.bottom_menu_item2, null);
			holder.tv_title = (TextView)v.findViewById(R.id.tv_title);
			holder.tv_notes = (TextView)v.findViewById(R.id.tv_notes);
			holder.tv_notes.setVisibility(View.GONE);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		
		// With selectIndex 2, only row 2 gets warn_fontColor. A selectIndex outside 0..count-1
		// leaves every row in importance_tips.
		if(position==selectIndex){
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.warn_fontColor));
		}else{
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.importance_tips));
		}
		holder.tv_title.setText(titleList.get(position));
		
		// The listener is replaced on every bind, so a recycled row reports its current position.
		// type is passed back unchanged alongside that position.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.listItemCallBack(position, type);
			}
		});
		return v;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_notes;
	}
	
	public interface BottomMenuClickListener {
		public void listItemCallBack(int position, int type);
	}
}

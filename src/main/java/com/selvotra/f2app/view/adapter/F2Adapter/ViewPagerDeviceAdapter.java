/*
 * Supplies a ViewPager with pages taken from a list of DeviceViewBase items, each of which owns
 * one prebuilt view. getType() picks the concrete class: 0 is treated as DeviceView and any other
 * value as DeviceViewStream. The view of that class is what gets added, returned and later
 * removed. Because the page object returned is the view itself, isViewFromObject only has to
 * compare identity.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvotra.f2app.fragment.cooking.DeviceView;
import com.selvotra.f2app.fragment.cooking.DeviceViewBase;
import com.selvotra.f2app.fragment.cooking.DeviceViewStream;

import java.util.List;

/**
 * 设备 viewPager 的适配器
 */
public class ViewPagerDeviceAdapter extends PagerAdapter {
	

	private List<DeviceViewBase> deviceViews;
	private Context mContext;

	private ImageView[] imgViews;

	private boolean clickable = false;

	public ViewPagerDeviceAdapter(Context mContext, List<DeviceViewBase> list) {
		deviceViews = list;
		this.mContext = mContext;
	}

	/**
	 * 替换数据源
	 * 
	 * @param mContext
	 * @param list
	 */
	public void changeData(Context mContext, List<DeviceViewBase> list) {
		// Swaps the list and context without notifying the pager; getCount reads the new list on
		// its next call.
		this.deviceViews = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return deviceViews.size() ;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final int location = position % deviceViews.size();
		DeviceViewBase item = deviceViews.get(location) ;
		if(item.getType() == 0){
			((ViewPager) container).removeView(((DeviceView)item).getView());
		}else{
			((ViewPager) container).removeView(((DeviceViewStream)item).getView());
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	
	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
			final int location = position % deviceViews.size();
			DeviceViewBase item = deviceViews.get(location) ;
			
			
			if(item.getType() == 0){
				// A view can have only one parent, so it is detached from any previous container
				// before being added; otherwise addView would throw IllegalStateException.
				ViewGroup vg = (ViewGroup) ((DeviceView)item).getView().getParent();
				if (vg != null) {
					vg.removeView(((DeviceView)item).getView());
				}
				((ViewPager) container).addView(((DeviceView)item).getView(), 0);
				return ((DeviceView)item).getView();
			}else{
				ViewGroup vg = (ViewGroup) ((DeviceViewStream)item).getView().getParent();
				if (vg != null) {
					vg.removeView(((DeviceViewStream)item).getView());
				}
				((ViewPager) container).addView(((DeviceViewStream)item).getView(), 0);
				return ((DeviceViewStream)item).getView();
			}
			

		

	}
	
}

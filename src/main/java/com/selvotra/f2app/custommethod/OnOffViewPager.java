/*
 * A ViewPager whose swiping can be switched off through the public enabled flag. When the flag is
 * false, or when the pager is on page 0 with no child views, both touch handling and interception
 * return false, so events pass on to other views.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OnOffViewPager extends ViewPager {
	public boolean enabled;
	
	public OnOffViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.enabled =  true;

	}
	public OnOffViewPager(Context context) {
		super(context);
		this.enabled =  true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.enabled) {
			if(getCurrentItem() ==0 && getChildCount() ==0  )
			{
				return false;
			}
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.enabled) {
			if(getCurrentItem() ==0 && getChildCount() ==0  )
			{
				return false;
			}
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}
	


}

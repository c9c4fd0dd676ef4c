/*
 * Abstract page base that stores the Context for subclasses, which supply their view, their data
 * filling and their destroy-time work.
 */
package com.selvotra.f2app.viewPager;

import android.content.Context;
import android.view.View;

//所有页面的基本类
public abstract class BasePager {

	public Context context;

	public BasePager(Context context) {
		this.context = context;

	}
	public abstract View  intiView();

	/*
	 * 对fragment销毁的时候做的操作
	 */
	public abstract void onDestroy();
	/*
	 * 填充页面的数据
	 */
    public abstract void intiData(String s);
}

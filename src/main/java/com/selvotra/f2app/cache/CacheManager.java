/*
 * Stores and loads per-member data in an ACache under the cache directory, and on each load
 * chooses between cached and remote data. Keys combine a CacheSetting prefix with a member id.
 * When built with both network views, load also switches an offline tip on or off and, when
 * offline with nothing cached, shows a retry fragment whose retry reloads with isForce set.
 */
package com.selvotra.f2app.cache;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.NetworkBrokenFragment;

import java.io.Serializable;

public class CacheManager {
	public static final String CACHE_ROOT_DIR = "cache";
	private ACache mcache;
	private Context context;
	private FrameLayout networkBrokenFrameLayout;
	private LinearLayout networkBrokenTip;
	private NetworkBrokenFragment networkBrokenFragment;
	/**
	 * Points at this instance so the anonymous retry listener can call load again.
	 */
	private CacheManager cacheManager;

	private CacheManager(Context context,
			FrameLayout networkBrokenFrameLayout,
			LinearLayout networkBrokenTip) {
		this.context = context;
		this.networkBrokenFrameLayout = networkBrokenFrameLayout;
		this.networkBrokenTip = networkBrokenTip;
		mcache = ACache.get(context, CACHE_ROOT_DIR, false);
		cacheManager = this;
	}

	public static CacheManager newInstance(Context context) {
		return new CacheManager(context, null, null);
	}

	public static CacheManager newInstance(Context context,
			FrameLayout networkBrokenFrame, LinearLayout networkBrokenTipView) {
		return new CacheManager(context, networkBrokenFrame, networkBrokenTipView);
	}

	public void put(CacheSetting setting, long key, Serializable value) {
		mcache.put(getMemberCacheKey(setting, key), value, setting.getTimeout());
	}

	/**
	 * For example, USERCENTER_FAVORITE_SETTING with id 42 gives usercenter_favorite_42.
	 */
	private String getMemberCacheKey(CacheSetting setting, long key) {
		return setting.getKey() + "_" + key;
	}

	public void load(final CacheSetting setting, final long memberId,
			final FragmentActivity activity, boolean isForce,
			final DataLoadStrategy dataLoadStrategy, final int viewID) {
		Object obj = mcache.getAsObject(getMemberCacheKey(setting, memberId));
		boolean isNet = Utils.isNetworkAvailable(activity);
		if (networkBrokenFrameLayout != null && networkBrokenTip != null) {
			if (!isNet) {
				if (obj == null) {
					// offline with nothing cached: show the retry page
					if (networkBrokenFragment == null) {
						// Created once and then reused. Its listener keeps the arguments of the
						// call that created it, so later retries replay those arguments.
						networkBrokenFragment = new NetworkBrokenFragment();
						networkBrokenFragment
								.registerRetryListener(new NetworkBrokenFragment.RetryListener() {
									@Override
									public void retry() {
										cacheManager.load(setting, memberId,
												activity, true,
												dataLoadStrategy, viewID);
									}
								});
					}
					Tapplication.utils.hideFragment1(activity, viewID,
							networkBrokenFragment);
					networkBrokenFrameLayout.setVisibility(View.VISIBLE);
					return;
				} else {
					networkBrokenTip.setVisibility(View.VISIBLE);
				}
			} else {
				networkBrokenTip.setVisibility(View.GONE);
			}

			networkBrokenFrameLayout.setVisibility(View.GONE);
		}

		// The cache is used when an entry exists and either the device is offline or the entry is
		// unexpired and not forced. For example, online with an unexpired entry and isForce true
		// goes remote. Without the views, being offline with no entry also goes remote.
		if (obj != null
				&& (!isNet || (!mcache.isCacheTimeout(getMemberCacheKey(setting, memberId)) && !isForce))) {
			// The stored value must be a JSONArray, or this cast throws ClassCastException.
			dataLoadStrategy.loadFromCache(((JSONArray) obj).toJSONString());
		} else {
			dataLoadStrategy.loadFromRemote();
		}
	}

	public static interface DataLoadStrategy {

		public void loadFromRemote();

		public void loadFromCache(String realJson);
	}

}

/*
 * Handles each location fix in order: it subscribes the push client to a topic named by the
 * province, then caches the location as JSON and its adcode in preferences. It stores a location
 * record when a user is logged in, and then hands the fix to the subclass through handleLocation.
 */
package com.brivavik.bizranking.app;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.UserLocationCollectBean;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Description: 位置更新监听器
 */

public abstract class BizLocationListener extends BDAbstractLocationListener {
	private boolean hasLoggedInUser() {
		return UserRepository.getCurrentUser() != null;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {

		if (bdLocation != null) {
			if (!TextUtils.isEmpty(bdLocation.getProvince())) {
				MiPushClient.subscribe(BizrankingApp.getInstance(), bdLocation.getProvince(), null);
			}
			Location location = new Location(bdLocation.getLatitude(), bdLocation.getLongitude(),bdLocation.getProvince(),bdLocation.getCity(),bdLocation.getAdCode());
			BizrankingPreHelper.putMyLocation(new Gson().toJson(location));
			BizrankingPreHelper.putLastLocatedCityAdcode(location.getAdCode());
		} else {
			// A null fix clears the cached location but leaves the last adcode, and handleLocation
			// still receives null.
			BizrankingPreHelper.putMyLocation("");
		}

		if (hasLoggedInUser() && bdLocation != null) {
			BizrankingPreHelper.saveUserLocationInfo(new UserLocationCollectBean(UserRepository.getCurrentUser()
					.getUserId(), bdLocation.getLongitude(), bdLocation.getLatitude(), System.currentTimeMillis()));
		}

		// Runs after the preferences are written, so subclasses can read the new cached location.
		handleLocation(bdLocation);
	}

	public abstract void handleLocation(BDLocation bdLocation);
}

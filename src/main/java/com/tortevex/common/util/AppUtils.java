package com.tortevex.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import com.tortevex.common.data.Exercise;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AppUtils {

	public static String getEnglishString(Context ctx, int resId) {
		return getEnglishString(ctx, resId, null);
	}

	/**
	 * Temporarily switches the shared Resources configuration to English, reads the string, then
	 * restores the previous locale. The restore has to follow the read, because the configuration
	 * is shared with the rest of the app. formatArg is passed to getString as a format argument.
	 */
	public static String getEnglishString(Context ctx, int resId, String formatArg) {
		Resources res = ctx.getResources();
		Configuration conf = res.getConfiguration();
		Locale oldLocale = conf.locale;
		conf.locale = Locale.ENGLISH;
		res.updateConfiguration(conf, null);
		String s = res.getString(resId, formatArg);
		conf.locale = oldLocale;
		res.updateConfiguration(conf, null);
		return s;
	}

	public static Locale getTtsLocale(Context ctx) {
		// The language comes from the tts_language resource, so it follows the current resource
		// locale.
		String ttsLang = ctx.getResources().getString(R.string.tts_language);
		return new Locale(ttsLang);
	}

	/**
	 * Category order is first-seen order in the SparseArray. Within a category, the set drops
	 * exercises with an equal exerciseId.
	 */
	public static Map<Integer, Set<Exercise>> groupExercisesByCategory(SparseArray<Exercise> exerciseMap) {
		Map<Integer, Set<Exercise>> map = new LinkedHashMap<>();
		for(int i = 0; i < exerciseMap.size(); i++) {
			Exercise ex = exerciseMap.valueAt(i);
			Set<Exercise> list;
			if(map.containsKey(ex.getCategory()))
				list = map.get(ex.getCategory());
			else {
				list = new LinkedHashSet<Exercise>();
				map.put(ex.getCategory(), list);
			}
			list.add(ex);
		}
		return map;
	}

	public static boolean isDemoMode() {
		synchronized (AppUtils.class) {
			return false;
		}
	}

	/**
	 * Returns "?" when the package lookup fails, so the feedback subject can still be built.
	 */
	private static String getAppVersion(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		String version;
		try {
			PackageInfo pInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "?";
		}
		return version;
	}

	/**
	 * The subject carries the app name, version, device model and OS release. NEW_TASK lets this
	 * start from a non-Activity context.
	 */
	public static void sendFeedbackEmail(Context ctx) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ctx.getString(R.string.support_email), null));
		String appName = ctx.getString(R.string.app_name);
		String version = getAppVersion(ctx);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gymbit " + appName + " " + version
				+ " (" + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")");
		Intent chooserIntent = Intent.createChooser(sendIntent, ctx.getString(R.string.feedback));
		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(chooserIntent);
	}

	/**
	 * @return "wifi" for WiFi, "vpn" for VPN, "bluetooth" for Bluetooth, "mobile" or "mobile_dun" for cellular data,
	 * "wimax" for WiMax, "other" for other type, "none" if there is no active network
	 * and null if the connectivity service is not available.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String networkType = null;
		if (connManager != null) {
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			if(netInfo == null)
				networkType = "none";
			else
				switch (netInfo.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						networkType = "wifi";
						break;
					case ConnectivityManager.TYPE_MOBILE:
						networkType = "mobile";
						break;
					case ConnectivityManager.TYPE_BLUETOOTH:
						networkType = "bluetooth";
						break;
					case ConnectivityManager.TYPE_MOBILE_DUN:
						networkType = "mobile_dun";
						break;
					case 17:
						networkType = "vpn";
						break;
					case ConnectivityManager.TYPE_WIMAX:
						networkType = "wimax";
						break;
					// Every type not listed above is reported as "other".
					default:
						networkType = "other";
				}
		}
		return networkType;
	}
}

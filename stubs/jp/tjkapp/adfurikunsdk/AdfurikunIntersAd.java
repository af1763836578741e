/*
 * Stand-in for Adfurikun's interstitial ads (the ad service is not rebuilt): each registered
 * setting is shown as a dialog with its three buttons. Download and cancel close it; the third
 * is the custom close.
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunIntersAd {

	/** The error code for an index with no setting. */
	public static final int ERROR_NO_SETTING = 1;

	private static final List<String[]> sSettings = new ArrayList<String[]>();

	/** Registers the next index's interstitial. */
	public static void addIntersAdSetting(Activity activity, String appId, int frequency, int max,
										  String downloadText, String cancelText, String customText) {
		sSettings.add(new String[] { appId, downloadText, cancelText, customText });
	}

	public static void showIntersAd(Activity activity, final int adIndex, final OnAdfurikunIntersAdFinishListener listener) {
		if (adIndex < 0 || adIndex >= sSettings.size()) {
			listener.onAdfurikunIntersAdError(adIndex, ERROR_NO_SETTING);
			return;
		}
		String[] setting = sSettings.get(adIndex);
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onAdfurikunIntersAdClose(adIndex);
			}
		};
		new AlertDialog.Builder(activity)
				.setTitle("Adfurikun " + setting[0])
				.setPositiveButton(setting[1], close)
				.setNegativeButton(setting[2], close)
				.setNeutralButton(setting[3], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onAdfurikunIntersAdCustomClose(adIndex);
					}
				})
				.setCancelable(false)
				.show();
	}

	public static void adfurikunIntersAdFinalizeAll() {
		sSettings.clear();
	}
}

/*
 * Stand-in for nend's icon view (the ad service is not rebuilt).
 */
package net.nend.android;

import android.content.Context;
import android.view.View;

public class NendAdIconView extends View {

	public NendAdIconView(Context context) {
		super(context);
	}
}

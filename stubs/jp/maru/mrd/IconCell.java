/*
 * Stand-in for mrd's icon cell (the ad service is not rebuilt): once its loader fills it, a purple
 * square icon over a title in the cell's colour and size.
 */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconCell extends LinearLayout {

	private int mTitleColor;
	private float mTitleTextSize;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setTitleColor(int color) {
		mTitleColor = color;
	}

	/** In pixels. */
	public void setTitleTextSize(float size) {
		mTitleTextSize = size;
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}

	void fill(int adNumber) {
		removeAllViews();
		View icon = new View(getContext());
		icon.setBackgroundColor(0xFF7B1FA2);
		addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		TextView title = new TextView(getContext());
		title.setText("mrd " + adNumber);
		title.setTextColor(mTitleColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
		title.setGravity(Gravity.CENTER);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}

/*
 * Pages a fixed list of guide views in a ViewPager, adding and removing the same view objects from
 * the list. When the last page is created, its start image gets a click handler. That handler
 * records in shared preferences that the guide has been seen, then replaces the hosting activity
 * with the login screen.
 */
package com.fendevio.ehuonline.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;

import java.util.List;

public class Adapter_Guide extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public Adapter_Guide(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list yields an empty pager rather than an exception.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Only the last page wires the start button. The lookup searches the whole pager
		// container, so iv_start is expected to live in the last view.
		if (position == views.size() - 1) {
			ImageView last = (ImageView) container.findViewById(R.id.iv_start);
			last.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The flag is written before navigating away, so the guide is already marked
					// as seen when the login screen opens.
					markFirstInDone();
					startLoginActivity();
				}
			});
		}
		return views.get(position);
	}

	private void startLoginActivity() {
		Intent intent = new Intent(activity, Activity_Login.class);
		activity.startActivity(intent);
		// Finishing removes the guide from the back stack; the transition is overridden right
		// after startActivity and finish so the push-left animation applies to this switch.
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void markFirstInDone() {
		SharedPreferences sp = activity.getSharedPreferences("EHonline", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the activity finishes.
		editor.commit();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}

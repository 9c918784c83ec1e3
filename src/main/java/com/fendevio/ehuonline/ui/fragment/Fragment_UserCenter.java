/*
 * Shows the stored phone number and the avatar on the user-center tab, and sends taps on its
 * entries to the host activity. onAttach takes the host as an OnUserBtnListener. onCreateView
 * inflates and binds the layout and gives each clickable view an ItemClickListener with a fixed
 * index. It then fills in the phone text and the avatar. A tap reports its index to the host, from
 * 0 for the avatar to 6 for logout. What each index means is up to the host.
 */
package com.fendevio.ehuonline.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.util.UserSession;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_UserCenter extends FragmentTab {
	// Widgets
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.btn_rt)
	Button btn_rt;
	@Bind(R.id.btn_lt)
	Button btn_lt;
	@Bind(R.id.uc_avatar)
	CircleImageView uc_avatar;
	@Bind(R.id.tv_uname)
	TextView uc_uname;
	@Bind(R.id.lnr_moifypwd)
	LinearLayout lnr_moifypwd;
	@Bind(R.id.lnr_share)
	LinearLayout lnr_share;
	@Bind(R.id.lnr_qa)
	LinearLayout lnr_qa;
	@Bind(R.id.lnr_about)
	LinearLayout lnr_about;
	@Bind(R.id.lnr_contactus)
	LinearLayout lnr_contactus;
	@Bind(R.id.lnr_logout)
	LinearLayout lnr_logout;
	// Member variables
	SharedPreferences preferences;
	OnUserBtnListener userBtnListener;

	/**
	 * The layout is inflated with no parent, so layout params on its root element are ignored. The
	 * lint warning for that is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frgment_usercenter, null, false);
		// Binding must come before initViews, which uses the bound fields at once.
		ButterKnife.bind(this, view);
		initViews(view);
		preferences = getActivity().getSharedPreferences(
				"EHonline", Context.MODE_PRIVATE);
		// If no phone has been stored, the name view shows an empty string.
		uc_uname.setText(preferences.getString("phone", ""));

		updateAvatar();
		return view;
	}

	private void initViews(View view) {
		btn_lt.setVisibility(View.INVISIBLE);
		tv_title.setText(R.string.uc_title);
		btn_rt.setVisibility(View.INVISIBLE);
		// set user center avatar listener
		uc_avatar.setOnClickListener(new ItemClickListener(0));
		// set user center items listener
		lnr_moifypwd.setOnClickListener(new ItemClickListener(
				1));
		lnr_share.setOnClickListener(new ItemClickListener(2));
		lnr_qa.setOnClickListener(new ItemClickListener(3));
		lnr_about.setOnClickListener(new ItemClickListener(4));
		lnr_contactus.setOnClickListener(new ItemClickListener(
				5));
		lnr_logout.setOnClickListener(new ItemClickListener(6));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * This is public, so it can be called again to refresh the avatar after the session changes.
	 * With a current user, Glide loads the avatar and shows the default icon until it arrives.
	 * Without one, the default icon is set directly.
	 */
	public void updateAvatar() {
		if (UserSession.currentUser != null) {
			Glide.with(this)
					.load(UserSession.getCurrentUser().getAvatar())
					.placeholder(R.drawable.ico_uc_avatar).dontAnimate().into(uc_avatar);
		} else {
			uc_avatar.setImageResource(R.drawable.ico_uc_avatar);
		}
	}

	/**
	 * These three give the tab's title string and its normal and selected icons.
	 */
	@Override
	public int getTitleRes() {
		return R.string.txt_mine;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ico_mine;
	}

	@Override
	public int getIconSelectedRes() {
		return R.drawable.ico_mine_s;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// A host that does not implement the callback fails here, with a message that names the
		// activity.
		try {
			userBtnListener = (OnUserBtnListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUserBtnListener");
		}
	}

	/**
	 * Each listener keeps the index it was built with and passes it to the host on every click.
	 */
	class ItemClickListener implements View.OnClickListener {
		int position;

		ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			userBtnListener.onUserBtnClick(position);
		}
	}
}

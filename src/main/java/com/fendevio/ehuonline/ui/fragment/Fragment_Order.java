/*
 * Shows the current user's orders in a paged, pull-to-refresh list, with a drop-down that filters
 * the list by order state. onResume, pull-to-refresh, the retry button and each filter choice all
 * go through onRefresh, which resets page to 0 and re-arms load-more. Scrolling near the end calls
 * onMoreAsked. Both paths reach fetchOrders, which requests one page on an IO thread and handles
 * the answer on the main thread: page 0 replaces the list or shows the error panel, and later
 * pages append. orderState and page are fields shared by the popup, the callbacks and the request,
 * and load-more is switched off once the local list holds totalcount orders.
 */
package com.fendevio.ehuonline.ui.fragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;


import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultList;
import com.fendevio.ehuonline.ui.activity.orders.Activity_OrderDetail;
import com.fendevio.ehuonline.ui.adapter.OrderAdapter;
import com.fendevio.ehuonline.ui.widget.LoadingDialog;
import com.fendevio.ehuonline.util.ScreenUtil;
import com.fendevio.ehuonline.util.UserSession;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, click, item-click and load-more listener, so every callback
 * reads and writes the same fields below.
 */
public class Fragment_Order extends FragmentTab
		implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OrderAdapter.OnOrderClickListener,
		OnMoreListener

{

	/**
	 * Error panel shown in place of the list: with a retry button when the first page fails, or
	 * with text only when the first page is empty.
	 */
	@Bind(R.id.lnr_error)
	LinearLayout lnr_error;
	@Bind(R.id.btn_nodataerror)
	Button btn_nodataerror;
	@Bind(R.id.btn_weberror)
	Button btn_weberror;
	@Bind(R.id.tv_error)
	TextView tv_error;

	/**
	 * Anchor under which the state popup drops down.
	 */
	@Bind(R.id.lnr_titlebar)
	RelativeLayout lnr_titlebar;

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.btn_lt)
	Button btn_lt;
	@Bind(R.id.btn_rt)
	Button btn_rt;

	@Bind(R.id.lst_order)
	SuperRecyclerView lst_order;

	/**
	 * The adapter is built over the orders list itself, so rows are changed in place and followed
	 * by notifyDataSetChanged rather than by swapping in a new list.
	 */
	OrderAdapter adapter;
	LinearLayoutManager layoutManager;

	List<Order> orders = new ArrayList<>();
	/**
	 * Index of the next page to request. It rises only after a non-empty page arrives, and
	 * onRefresh resets it to 0.
	 */
	int page = 0;
	/**
	 * Created once and shown in onCreateView, then dismissed by the request callbacks in
	 * fetchOrders.
	 */
	LoadingDialog loadingDialog = null;

	// -1 lists all orders; other values filter by order state
	int orderState = -1;

	boolean loading = false;

	/**
	 * Built lazily on the first tap on the title and reused after that.
	 */
	StatePopup statePopup = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's layout params from the XML are not applied; the
		// SuppressLint above silences the lint warning about this.
		View view = inflater.inflate(R.layout.fragment_order, null, false);
		ButterKnife.bind(this, view);

		btn_weberror.setOnClickListener(this);
		// Only the retry button gets a listener here, and no path in this class makes the no-data
		// button visible.
		btn_nodataerror.setVisibility(View.GONE);

		tv_title.setText(R.string.od_list_title);
		// The arrow on the title's right marks it as a drop-down; onClick and StatePopup.dismiss
		// swap it between the collapsed and expanded drawables.
		tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ods_col, 0);
		tv_title.setCompoundDrawablePadding(20);
		tv_title.setOnClickListener(this);

		btn_lt.setVisibility(View.GONE);
		btn_rt.setVisibility(View.GONE);

		layoutManager = new LinearLayoutManager(getActivity());
		lst_order.setLayoutManager(layoutManager);

		adapter = new OrderAdapter(getActivity(), orders);
		adapter.setOnOrderClickListener(this);
		lst_order.setAdapter(adapter);
		// Pull-to-refresh calls onRefresh. The load-more listener is attached in onRefresh rather
		// than here, because finishLoading removes it and each refresh must add it back.
		lst_order.setRefreshListener(this);

		btn_rt.setOnClickListener(this);

		// The dialog is shown here but dismissed only by the request callbacks, so it stays up
		// until the fetch started by onResume answers.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(getActivity(), "");
		loadingDialog.show();

		return view;
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Every resume reloads from page 0 with the current orderState, so returning from the
		// detail screen shows fresh data.
		onRefresh();
	}

	private void reload()
	{
		fetchOrders();
	}

	/**
	 * Asks the API for page number `page` of the current user's orders, filtered by orderState.
	 * subscribeOn runs the call on the IO scheduler, and observeOn delivers the callbacks on the
	 * main thread, where they can touch views. The user id is read from UserSession before the
	 * request is built.
	 */
	private void fetchOrders()
	{
		ApiClient.getInstance().getOrderList(UserSession.getCurrentUser().getId(), orderState, page).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<ResultList<Order>>>()
				{
					@Override
					public void onCompleted()
					{
						// loadingDialog is created in onCreateView, and no fetch starts before
						// that, so it is set by the time this runs.
						loadingDialog.dismiss();
					}

					@Override
					public void onError(Throwable e)
					{
						if (loadingDialog != null && loadingDialog.isShowing())
							loadingDialog.dismiss();

						loading = false;

						// A failure on a later page keeps the loaded list and only shows a toast,
						// and page still names the page that failed, so the next load asks for it
						// again; on page 0 the error panel with a retry button replaces the list.
						if (page != 0)
						{
							Toast.makeText(getActivity(), R.string.app_web_error, Toast.LENGTH_SHORT).show();
						} else
						{
							// The retry label goes on the web-error button, whose click leads back
							// through onRefresh.
							tv_error.setText(getString(R.string.app_web_error));
							btn_weberror.setText(R.string.btn_error_research);
							btn_weberror.setVisibility(View.VISIBLE);
							btn_nodataerror.setVisibility(View.GONE);
							lnr_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNext(Result<ResultList<Order>> result)
					{
						ResultList<Order> resultList = result.getResult();
						List<Order> orders = resultList.getList();

						loading = false;

						// totalcount from the server is compared at the end with the number of
						// orders held locally, to tell when the last page has arrived.
						int totalCount = resultList.getTotalcount();

						// Page 0 comes only from onRefresh, so its rows replace the old list
						// rather than extend it.
						if (page == 0)
						{
							if (!orders.isEmpty())
							{
								Fragment_Order.this.orders.clear();
								Fragment_Order.this.orders.addAll(orders);
								adapter.notifyDataSetChanged();
								// After page 0 succeeds, page becomes 1, so the next onMoreAsked
								// asks for the second page.
								page++;

								lnr_error.setVisibility(View.GONE);
								lst_order.setVisibility(View.VISIBLE);
							} else
							{
								// An empty first page hides the list and shows the no-orders text
								// with both buttons hidden, so the panel offers no retry.
								lst_order.setVisibility(View.GONE);
								tv_error.setText(getString(R.string.app_tip_noorder));
								btn_nodataerror.setVisibility(View.GONE);
								btn_weberror.setVisibility(View.GONE);

								lnr_error.setVisibility(View.VISIBLE);
							}
						} else
						{
							// An empty later page leaves page unchanged and only shows a no-more
							// toast.
							if (orders.size() < 1)
							{
								Toast.makeText(getActivity(), R.string.app_tip_nomore, Toast.LENGTH_SHORT).show();
							} else
							{
								page++;
								Fragment_Order.this.orders.addAll(orders);
								adapter.notifyDataSetChanged();
							}
						}

						// Example: with totalcount 23 and pages of 10, 10 and 3 orders, the list
						// holds 23 after the third page and load-more is switched off. The test is
						// strict equality, so a count that never matches leaves load-more on.
						if (totalCount == Fragment_Order.this.orders.size())
							finishLoading();
					}
				});
	}


	/**
	 * Resets to page 0 and re-attaches the load-more listener that finishLoading may have removed.
	 * The 5 is passed to SuperRecyclerView as the number of items left below the view at which
	 * onMoreAsked fires.
	 */
	@Override
	public void onRefresh()
	{
		page = 0;
		lst_order.setupMoreListener(this, 5);
		reload();
	}

	/**
	 * The scroll arguments are ignored; the request uses whatever page currently holds.
	 */
	@Override
	public void onMoreAsked(int more, int left, int dy)
	{
		reload();
	}

	/**
	 * Runs once every order is loaded. It hides the more-progress indicator, detaches the
	 * load-more listener so further scrolling sends no requests, and hides the progress view.
	 */
	private void finishLoading()
	{
		lst_order.hideMoreProgress();
		lst_order.removeMoreListener();
		lst_order.getProgressView().setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(View view, int position)
	{
		// position indexes orders, the same list the adapter shows. The Order travels as the
		// "order" extra, so it must be a type Intent.putExtra accepts, such as Serializable or
		// Parcelable.
		Order order = orders.get(position);
		Intent i = new Intent(getActivity(), Activity_OrderDetail.class);
		i.putExtra("order", order);
		startActivity(i);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Switches the title arrow to its expanded drawable, highlights the current filter,
			// then drops the popup below the title bar; StatePopup.dismiss restores the arrow.
			case R.id.tv_title:
				if (statePopup == null)
					statePopup = new StatePopup();

				tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ods_exp, 0);
				statePopup.applyState();
				statePopup.showAsDropDown(lnr_titlebar);
				break;
			// Retry makes the list visible and hides the error panel while onRefresh reloads page
			// 0.
			case R.id.btn_weberror:
				lst_order.setVisibility(View.VISIBLE);
				onRefresh();
				lnr_error.setVisibility(View.GONE);
				break;
			case R.id.btn_nodataerror:
				getActivity().onBackPressed();
				break;
			default:
				break;
		}
	}

	/**
	 * Tab label and the two tab icons, unselected and selected, for this fragment.
	 */
	@Override
	public int getTitleRes()
	{
		return R.string.txt_order;
	}

	@Override
	public int getIconRes()
	{
		return R.drawable.ico_order;
	}

	@Override
	public int getIconSelectedRes()
	{
		return R.drawable.ico_order_s;
	}

	/**
	 * Full-width drop-down with six state filters. Tapping one writes orderState in the enclosing
	 * fragment, reloads the list and closes the popup.
	 */
	class StatePopup extends PopupWindow implements View.OnClickListener
	{
		private View contentView;
		TextView allText;
		TextView newText;
		TextView confirmedText;
		TextView servicedText;
		TextView overText;
		TextView canceledText;

		@SuppressLint("InflateParams")
		public StatePopup()
		{
			super(getActivity());
			// A background drawable is set here, and with focusable and outside-touchable set
			// below, a touch outside the popup closes it.
			setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.tran));

			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			contentView = inflater.inflate(R.layout.layout_pop_orderstate, null);

			allText = (TextView) contentView.findViewById(R.id.tv_order_all);
			newText = (TextView) contentView.findViewById(R.id.tv_order_new);
			confirmedText = (TextView) contentView.findViewById(R.id.tv_order_confirmed);
			servicedText = (TextView) contentView.findViewById(R.id.tv_order_serviced);
			overText = (TextView) contentView.findViewById(R.id.tv_order_over);
			canceledText = (TextView) contentView.findViewById(R.id.tv_order_canceled);

			allText.setOnClickListener(this);
			newText.setOnClickListener(this);
			confirmedText.setOnClickListener(this);
			servicedText.setOnClickListener(this);
			overText.setOnClickListener(this);
			canceledText.setOnClickListener(this);

			setContentView(contentView);

			// Spans the screen width and fills the height below the anchor, so the whole area
			// under the title bar belongs to the popup.
			setWidth(ScreenUtil.getScreenWidth(getActivity()));
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			setFocusable(true);
			setOutsideTouchable(true);
		}

		/**
		 * Gives the entry that matches orderState the selected background and white text, and
		 * gives the other five the unselected background and mark colour. The cases -1, 0, 1, 2, 3
		 * and 99 are the values onClick writes; any other value leaves the styles unchanged.
		 */
		public void applyState()
		{
			switch (orderState)
			{
				case -1:
					allText.setBackgroundResource(R.drawable.bg_sel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

					newText.setBackgroundResource(R.drawable.bg_unsel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					confirmedText.setBackgroundResource(R.drawable.bg_unsel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					servicedText.setBackgroundResource(R.drawable.bg_unsel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					overText.setBackgroundResource(R.drawable.bg_unsel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					canceledText.setBackgroundResource(R.drawable.bg_unsel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					break;
				case 0:
					allText.setBackgroundResource(R.drawable.bg_unsel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					newText.setBackgroundResource(R.drawable.bg_sel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

					confirmedText.setBackgroundResource(R.drawable.bg_unsel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					servicedText.setBackgroundResource(R.drawable.bg_unsel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					overText.setBackgroundResource(R.drawable.bg_unsel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					canceledText.setBackgroundResource(R.drawable.bg_unsel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					break;
				case 1:
					allText.setBackgroundResource(R.drawable.bg_unsel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					newText.setBackgroundResource(R.drawable.bg_unsel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					confirmedText.setBackgroundResource(R.drawable.bg_sel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

					servicedText.setBackgroundResource(R.drawable.bg_unsel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					overText.setBackgroundResource(R.drawable.bg_unsel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					canceledText.setBackgroundResource(R.drawable.bg_unsel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));
					break;
				case 2:
					allText.setBackgroundResource(R.drawable.bg_unsel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					newText.setBackgroundResource(R.drawable.bg_unsel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					confirmedText.setBackgroundResource(R.drawable.bg_unsel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					servicedText.setBackgroundResource(R.drawable.bg_sel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

					overText.setBackgroundResource(R.drawable.bg_unsel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					canceledText.setBackgroundResource(R.drawable.bg_unsel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));
					break;
				case 3:
					allText.setBackgroundResource(R.drawable.bg_unsel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					newText.setBackgroundResource(R.drawable.bg_unsel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					confirmedText.setBackgroundResource(R.drawable.bg_unsel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					servicedText.setBackgroundResource(R.drawable.bg_unsel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					overText.setBackgroundResource(R.drawable.bg_sel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

					canceledText.setBackgroundResource(R.drawable.bg_unsel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));
					break;
				case 99:
					allText.setBackgroundResource(R.drawable.bg_unsel_os);
					allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					newText.setBackgroundResource(R.drawable.bg_unsel_os);
					newText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					confirmedText.setBackgroundResource(R.drawable.bg_unsel_os);
					confirmedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					servicedText.setBackgroundResource(R.drawable.bg_unsel_os);
					servicedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					overText.setBackgroundResource(R.drawable.bg_unsel_os);
					overText.setTextColor(ContextCompat.getColor(getActivity(), R.color.txt_mark));

					canceledText.setBackgroundResource(R.drawable.bg_sel_os);
					canceledText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
					break;
				default:
					break;
			}
		}

		@Override
		public void showAtLocation(View parent, int gravity, int x, int y)
		{
			super.showAtLocation(parent, gravity, x, y);
		}

		/**
		 * Overridden so that every way of closing the popup, whether a filter tap or an outside
		 * touch, puts the title arrow back to collapsed.
		 */
		@Override
		public void dismiss()
		{
			tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ods_col, 0);
			super.dismiss();
		}

		@Override
		public void onClick(View v)
		{
			// Only the six entries registered in the constructor have this listener, and each maps
			// to one filter value.
			switch (v.getId())
			{
				case R.id.tv_order_all:
					orderState = -1;
					break;
				case R.id.tv_order_new:
					orderState = 0;
					break;
				case R.id.tv_order_confirmed:
					orderState = 1;
					break;
				case R.id.tv_order_serviced:
					orderState = 2;
					break;
				case R.id.tv_order_over:
					orderState = 3;
					break;
				case R.id.tv_order_canceled:
					orderState = 99;
					break;
				default:
					break;
			}

			// onRefresh resets page to 0 before fetching, so the new filter starts from its first
			// page instead of continuing at the old page number.
			onRefresh();
			dismiss();
		}
	}

}

/*
 * Binds a list of orders into RecyclerView rows showing service name, customer, three state texts
 * and two times, and forwards row taps to a listener set on the adapter. onCreateViewHolder
 * inflates the same row layout for every view type. onBindViewHolder fills that row from the order
 * at the given position. Numeric state codes become text through keyed lookups in ErrorMessages.
 */
package com.fendevio.ehuonline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.util.ErrorMessages;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Order> orders;
	private Context context;

	/**
	 * Must be set before any row is tapped, because the holder's onClick calls it without a null
	 * check.
	 */
	private OnOrderClickListener listener;

	public OrderAdapter(Context context, List<Order> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateOrderHolder(parent, viewType);
	}

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateOrderHolder only ever creates OrderViewHolder instances.
        bindOrder((OrderViewHolder) holder, position);
    }

    private void bindOrder(OrderViewHolder holder, int position) {
        Order o = orders.get(position);
        // Service ids are 1-based while the array is 0-based: servId 1 reads service_name[0]. The
        // id must lie between 1 and the array length.
        holder.serviceName.setText(context.getResources().getStringArray(R.array.service_name)[o.getServId() - 1]);
        holder.userName.setText(o.getUname());
        holder.userPhone.setText(o.getUphone());
        // The key is built from the state value; for example, an order state of 2 looks up
        // "order_state_2". The pay and work states follow the same pattern.
        holder.orderState.setText(ErrorMessages.getString(context, "order_state_" + o.getOrderState()));
        holder.payState.setText(ErrorMessages.getString(context, "pay_state_" + o.getPayState()));
        holder.workState.setText(ErrorMessages.getString(context, "work_state_" + o.getWorkState()));
        // Both times are inserted as format arguments into prefixed string templates.
        holder.createTime.setText(context.getString(R.string.od_txt_otimepre, o.getCreatTime()));
        holder.appointedTime.setText(context.getString(R.string.od_txt_atimepre, o.getAppointedTime()));
    }

	public OrderViewHolder inflateOrderHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
		// only so the layout parameters resolve.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_order, parent, false);
		return new OrderViewHolder(view);
	}

	public void setOnOrderClickListener(OnOrderClickListener listener) {
		this.listener = listener;
	}

	public interface OnOrderClickListener {
		void onItemClick(View view, int pos);
	}

	public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView serviceName;
		public TextView userName;
		public TextView userPhone;
		public TextView orderState;
		public TextView payState;
		public TextView workState;
		public TextView createTime;
		public TextView appointedTime;

		public OrderViewHolder(View itemView) {
			super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.tv_service_name);
            userName = (TextView) itemView.findViewById(R.id.tv_pname);
            userPhone = (TextView) itemView.findViewById(R.id.tv_pphone);
            orderState = (TextView) itemView.findViewById(R.id.tv_order_state);
            payState = (TextView) itemView.findViewById(R.id.tv_pay_state);
            workState = (TextView) itemView.findViewById(R.id.tv_work_state);
            createTime = (TextView) itemView.findViewById(R.id.tv_createtime);
            appointedTime = (TextView) itemView.findViewById(R.id.tv_appointedtime);
			// The holder itself handles clicks on the whole row.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives the row's current position in the adapter, which may differ
			// from the position at bind time after the list changes.
			listener.onItemClick(v, getAdapterPosition());
		}
	}

}

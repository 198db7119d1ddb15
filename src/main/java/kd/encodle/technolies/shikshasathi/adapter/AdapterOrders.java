/*
 * Shows a list of orders in a RecyclerView, one card per Orders item with its id, date, total,
 * status and a multi-line delivery address. The caller supplies the context and the list.
 * onCreateViewHolder inflates adapter_orders, MyHolder looks up the text views once, and
 * onBindViewHolder fills them for each position. Tapping a card's view link opens
 * OrderDetailActivity with that order's product value under the "data" extra.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.OrderDetailActivity;
import kd.encodle.technolies.shikshasathi.model.Orders;

public class AdapterOrders extends RecyclerView.Adapter<AdapterOrders.MyHolder> {

    /**
     * Used both to inflate rows and to start OrderDetailActivity from a tap.
     */
    Context ctx;
    /**
     * Holds the caller's list by reference and reads it on every bind and count. Changes the
     * caller makes show only after the adapter is notified.
     */
    List<Orders> data_list;

    public AdapterOrders(Context ctx, List<Orders> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_orders, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {

        // Declared final so the click listener below can capture this row's order.
        final Orders orders = data_list.get(i);
        myHolder.id_tv.setText("Order Id - " + orders.getOrderId());
        myHolder.date_tv.setText("Date - " + orders.getOrderDate());
        myHolder.total_tv.setText("Order Total - " + orders.getOrderTotal());
        myHolder.status_tv.setText("Order Status - " + orders.getOrderStatus());

        // Builds four lines: a header, house and area joined by a comma, city with the zip in
        // parentheses, and state. Each getter's value is concatenated as is, so a null getter
        // result shows as the text "null".
        String delivery = "Delivery To - " + "\n" + orders.getHouse() + "," + orders.getArea() + "\n" + orders.getCity() + " (" + orders.getZip()+" ) " + "\n" + orders.getState();
        myHolder.delivery_tv.setText(delivery);

        myHolder.view_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the product value goes to the detail screen, under the key "data". The
                // receiving screen must read that same key.
                ctx.startActivity(new Intent(ctx, OrderDetailActivity.class).putExtra("data", orders.getProduct()));
            }
        });
    }


    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView id_tv, date_tv, total_tv, view_tv, status_tv, delivery_tv;
        LinearLayout dynamic_ll;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            dynamic_ll = itemView.findViewById(R.id.ll_adporder_dynamic);
            id_tv = itemView.findViewById(R.id.tv_adporder_orderid);
            date_tv = itemView.findViewById(R.id.tv_adporder_date);
            total_tv = itemView.findViewById(R.id.tv_adporder_total);
            delivery_tv = itemView.findViewById(R.id.tv_adporder_delivery);
            status_tv = itemView.findViewById(R.id.tv_adporder_status);
            view_tv = itemView.findViewById(R.id.tv_adporder_view);
        }
    }
}

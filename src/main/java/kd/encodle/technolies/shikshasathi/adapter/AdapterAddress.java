/*
 * Shows saved addresses in a RecyclerView and lets the user confirm one for an order. Each row
 * binds name, phone, type and two composed address lines. Its select button opens a yes/no dialog,
 * and Yes hands the address id to the hosting PlaceOrderActivity's paymentOption. The nested
 * SaveTask inserts a ProductDB row through the Room DAO off the main thread and toasts when done.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.PlaceOrderActivity;
import kd.encodle.technolies.shikshasathi.model.Address;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;

public class AdapterAddress extends RecyclerView.Adapter<AdapterAddress.MyHolder> {

    /**
     * Used for inflation, for the dialog and for the cast to PlaceOrderActivity, so the adapter
     * must be created with that activity as its Context.
     */
    Context ctx;
    List<Address> data_list;

    public AdapterAddress(Context ctx, List<Address> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_address,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {

        final Address address = data_list.get(position);
        myHolder.type_tv.setText(address.getType());
        // Joined with a bare comma: house "12" and area "Park Road" show as "12,Park Road".
        String house = address.getHouse()+","+address.getArea();
        myHolder.house_tv.setText(house);
        // City, then zip in brackets, then state: "Pune", "411001" and "Maharashtra" give
        // "Pune(411001),Maharashtra".
        String city = address.getCity()+"("+address.getZipcode()+"),"+address.getState();
        myHolder.city_tv.setText(city);
        myHolder.name_tv.setText(address.getName());
        myHolder.mobile_tv.setText(address.getPhone());

        myHolder.select_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(data_list.get(position));
            }
        });
    }

    private void showDialog(final Address address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setTitle("Order Confirmation");
        builder.setMessage("Are you sure you want to Order at this address.");

        // Cancelable, so Back or a tap outside closes the dialog without calling paymentOption,
        // just as No does.
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    // Casts ctx on each Yes tap. Any Context that is not a PlaceOrderActivity
                    // throws ClassCastException here.
                    public void onClick(DialogInterface dialog, int id) {
                        ((PlaceOrderActivity)ctx).paymentOption(address.getAddress_id());
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        TextView type_tv,house_tv,city_tv,name_tv,mobile_tv;
        Button select_bt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.tv_adpaddress_name);
            mobile_tv = itemView.findViewById(R.id.tv_adpaddress_mobile);
            type_tv = itemView.findViewById(R.id.tv_adpaddress_type);
            house_tv = itemView.findViewById(R.id.tv_adpaddress_house);
            city_tv = itemView.findViewById(R.id.tv_adpaddress_city);
            select_bt = itemView.findViewById(R.id.bt_adpaddress_select);
        }
    }

    /**
     * The DAO insert runs in doInBackground on a worker thread. onPostExecute then shows the toast
     * on the main thread, where UI calls are allowed.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {

        ProductDB productDB;

        public SaveTask(ProductDB productDB) {
            this.productDB = productDB;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //adding to database
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .insert(productDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Toast.makeText(ctx, "Add to cart", Toast.LENGTH_LONG).show();

        }
    }
}

/*
 * Lists the products stored in the local Room table and lets the user start an order from them.
 * onCreateView inflates the cart layout and wires the place-order button in initXml. getData then
 * runs getCart, which reads every ProductDB row on a background thread and hands the list to
 * setAdapter on the main thread. Pressing place-order re-reads the table with placeOrder and opens
 * the remark dialog only if rows exist. Both dialog buttons start PlaceOrderActivity with the
 * typed remark as the "remark" extra. The constructor records "other" under maincurrentfragment.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.PlaceOrderActivity;
import kd.encodle.technolies.shikshasathi.adapter.AdapterCart;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

@SuppressLint("ValidFragment")
public class CartFragment extends Fragment {

    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;
    Button place_order_bt;

    @SuppressLint("ValidFragment")
    public CartFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragement_cart, container, false);
        // initXml must run before getData, so that recyclerView and place_order_bt are set by the
        // time getCart's onPostExecute calls setAdapter.
        initXml();
        getData();

        return view;
    }

    public void getData() {
        CartFragment.getCart taskGet = new CartFragment.getCart();
        taskGet.execute();
    }

    /**
     * A new dialog is built on each call. Both buttons read the EditText at click time, so skip
     * passes whatever was typed too, or an empty string if nothing was typed.
     */
    public void remarkDialog()
    {
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_remark);
        final EditText remark_et = dialog.findViewById(R.id.et_dialremark_text);
        Button skip_bt = dialog.findViewById(R.id.bt_dialremark_skip);
        Button next_bt = dialog.findViewById(R.id.bt_dialremark_next);

        skip_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(ctx, PlaceOrderActivity.class)
                        .putExtra("remark", remark_et.getText().toString()));
            }
        });

        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(ctx, PlaceOrderActivity.class)
                        .putExtra("remark", remark_et.getText().toString()));
            }
        });
        dialog.show();
    }

    private void setAdapter(List<ProductDB> list) {
        // An empty cart gets no adapter and hides the place-order button, so the list stays blank
        // and no order can be started from this screen.
        if(list.size()>0) {
            AdapterCart adp = new AdapterCart(ctx, list, this);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adp);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }else{
            place_order_bt.setVisibility(View.GONE);
        }
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_recyclerview);
        place_order_bt = view.findViewById(R.id.bt_cart_placeorder);
        place_order_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is created on every click because an AsyncTask instance can be
                // executed only once.
                CartFragment.placeOrder taskCart = new CartFragment.placeOrder();
                taskCart.execute();

            }
        });
    }

    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            // getAll returns the whole table. The result reaches onPostExecute, which runs on the
            // main thread where views may be touched.
            List<ProductDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> tasks) {
            super.onPostExecute(tasks);
            setAdapter(tasks);
        }
    }

    class placeOrder extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> tasks) {
            super.onPostExecute(tasks);
            // The table is read again at click time rather than reusing the displayed list, so the
            // check reflects the rows present when the button is pressed. With no rows the click
            // does nothing.
            if (tasks.size() > 0) {
                remarkDialog();
            }
        }
    }

}

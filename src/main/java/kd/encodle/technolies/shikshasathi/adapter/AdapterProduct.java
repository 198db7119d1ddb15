/*
 * Shows products as cards with name, publisher, struck-through list price, selling price and
 * image, and lets a logged-in user add a product to the local cart. Two lists are kept: data_list
 * supplies the rows, and inserted_list holds the products already in the cart. checkInsert
 * searches inserted_list by product id to choose the button state. Tapping the button appends the
 * product to inserted_list and starts SaveTask, which inserts it into the local database off the
 * main thread and then marks the button as added. Without a login, taps on the card or the button
 * only show a toast.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterProduct extends RecyclerView.Adapter<AdapterProduct.MyHolder> {

    Context ctx;
    /**
     * inserted_list is the caller's list of cart products. The adapter both reads and appends to
     * it, so the caller sees the additions.
     */
    List<ProductDB> data_list, inserted_list;
    /**
     * Login is checked on every bind and tap, so a login change takes effect at the next bind or
     * click.
     */
    SessionManager sessionManager;


    public AdapterProduct(Context ctx, ArrayList<ProductDB> list, List<ProductDB> inserted_list) {
        this.ctx = ctx;
        this.data_list = list;
        this.inserted_list = inserted_list;
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_products, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int i) {

        myHolder.name_tv.setText(data_list.get(i).getName());
        myHolder.publisher_tv.setText("by : " + data_list.get(i).getPublication());
        myHolder.price_tv.setText("₹ " + data_list.get(i).getPrice());
        myHolder.sprice_tv.setText("₹ " + data_list.get(i).getSprice());

        String img = data_list.get(i).getImage();
        // An empty image string shows the no_image drawable. Calling equals here means each image
        // string in the list must be non-null.
        if (!img.equals(""))
            Utility.loadImage(ctx, img, myHolder.imageView);
        else
            myHolder.imageView.setImageResource(R.drawable.no_image);

        // Strikes through the list price. The flag is OR-ed into the existing paint flags, so the
        // other flags are kept.
        myHolder.price_tv.setPaintFlags(myHolder.price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The "Added" state is shown only to a logged-in user whose cart list already holds this
        // product id. Any other row, a recycled one too, shows the plain button.
        myHolder.add_bt.setText("Add to cart");
        myHolder.add_bt.setBackgroundResource(R.color.colorPrimary);
        if (sessionManager.isLoggedIn()) {
            if (checkInsert(data_list.get(i).getProductid())) {
                myHolder.add_bt.setText("Added");
                myHolder.add_bt.setBackgroundResource(R.drawable.x_button_color_green);
            }
        }

        myHolder.add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sessionManager.isLoggedIn()) {
                    // Checked again at tap time because the cart may have changed since this row
                    // was bound.
                    if (!checkInsert(data_list.get(i).getProductid())) {

                        inserted_list.add(data_list.get(i));
                        // The product is appended before the database write finishes. A second tap
                        // while SaveTask is still running already finds it and gets the "Already
                        // added" toast.
                        new SaveTask(data_list.get(i), myHolder).execute();


                    } else {
                        Utility.toastView(ctx, "Already added in your cart");
                    }
                } else {
                    Utility.toastView(ctx, "Please Login First");
                }

            }
        });

        // Opening the detail screen also requires a login. The whole ProductDB goes under "data".
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isLoggedIn()) {
                    ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class).putExtra("data", data_list.get(i)));
                } else {
                    Utility.toastView(ctx, "Please Login First");
                }
            }
        });

    }

    /**
     * Linear search of inserted_list that compares product ids with equals. It returns false for
     * an empty list, and it runs once per bind, so its cost grows with the cart size.
     */
    private boolean checkInsert(String productid) {
        boolean isExist = false;
        if (inserted_list.size() > 0) {
            for (int i = 0; i < inserted_list.size(); i++) {
                if (inserted_list.get(i).getProductid().equals(productid)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }


    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView name_tv, publisher_tv, price_tv, sprice_tv;
        Button add_bt;
        ImageView imageView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.tv_adpproduct_name);
            publisher_tv = itemView.findViewById(R.id.tv_adpproduct_publisher);
            price_tv = itemView.findViewById(R.id.tv_adpproduct_price);
            sprice_tv = itemView.findViewById(R.id.tv_adpproduct_sprice);
            add_bt = itemView.findViewById(R.id.bt_adpproduct_addcart);
            imageView = itemView.findViewById(R.id.iv_adpproduct_image);

        }
    }

    /**
     * Keeps the database insert on AsyncTask's background thread. The button update on the given
     * holder happens in onPostExecute, which runs back on the main thread.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {

        ProductDB productDB;
        MyHolder myHolder;

        public SaveTask(ProductDB productDB, MyHolder holder) {
            this.productDB = productDB;
            myHolder = holder;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            DatabaseClient.getInstance(ctx).getAppDatabase().taskDao().insert(productDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            inserted_list.add(productDB);
            // Sets the same text and green background that onBindViewHolder uses for cart items,
            // so the row looks the same before and after a rebind.
            myHolder.add_bt.setText("Added");
            myHolder.add_bt.setBackgroundResource(R.drawable.x_button_color_green);
            Toast.makeText(ctx, "Add to cart", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Lists the cart rows stored in the local Room database and lets the user change a quantity,
 * delete a row or open its details. A quantity tap updates the row's text view and its ProductDB
 * object at once, then writes the object back in an AsyncTask. A delete removes the row from the
 * database first, then from the list, then asks the owning CartFragment to reload through getData.
 * The list object passed in is the one edited here.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.fragment.CartFragment;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterCart extends RecyclerView.Adapter<AdapterCart.MyHolder> {

    Context ctx;
    List<ProductDB> data_list;
    /**
     * Called back after a delete so the cart screen reloads.
     */
    CartFragment fragment;

    public AdapterCart(Context ctx, List<ProductDB> data_list, CartFragment fragment) {
        this.ctx = ctx;
        this.data_list = data_list;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_cart,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {

        ProductDB productDB = data_list.get(position);

        myHolder.name_tv.setText(productDB.getName());
        // Shows the rupee sign, a space, then the stored selling price string as is.
        myHolder.price_tv.setText("₹ "+productDB.getSprice());
        // Quantity is stored as a String, so it goes straight into setText. An int here would be
        // taken as a resource id.
        myHolder.qty_tv.setText(productDB.getQty());

        String image = productDB.getImage();
        if(!image.equals("")){
            Utility.loadImage(ctx,image,myHolder.prodicy_iv);
        }

        myHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new deleteCartproduct(data_list.get(position),myHolder,position).execute();
            }
        });

        myHolder.plus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the text view, so the view must hold an
                // integer string. The stored ProductDB qty is not consulted.
                int qty = Integer.parseInt(myHolder.qty_tv.getText().toString());
                updateCart(true,position,qty,myHolder);
            }
        });

        myHolder.minus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = Integer.parseInt(myHolder.qty_tv.getText().toString());
                updateCart(false,position,qty,myHolder);
            }
        });

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ProductDB itself as the extra, so ProductDB must be Parcelable or
                // Serializable for putExtra to accept it.
                ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class)
                .putExtra("data",data_list.get(position)));
            }
        });
    }

    /**
     * Plus adds one with no upper bound. Minus stops at 1, so a row never reaches 0 from here and
     * only delete removes it. For example, 3 plus gives 4, and 1 minus stays 1. The new count is
     * written to the view, to the list item and, in the background, to the database.
     */
    private void updateCart(boolean isPlus,int pos,int qty,MyHolder myHolder){
        if(isPlus){
             qty = qty+1;
        }else{
           if(qty != 1) {
               qty = qty - 1;
           }
        }
        String q = qty+"";
        myHolder.qty_tv.setText(q);
        ProductDB productDB = data_list.get(pos);
        productDB.setQty(q);
        // The update runs off the main thread. Nothing refreshes when it finishes, since
        // updatemyCart has no onPostExecute.
        new updatemyCart(productDB).execute();
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView delete_iv,prodicy_iv;
        TextView name_tv,price_tv,qty_tv,plus_tv,minus_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            prodicy_iv = itemView.findViewById(R.id.iv_adpcart_image);
            delete_iv = itemView.findViewById(R.id.iv_adpcart_delete);
            name_tv = itemView.findViewById(R.id.tv_adpcart_name);
            price_tv = itemView.findViewById(R.id.tv_adpcart_price);
            plus_tv = itemView.findViewById(R.id.tv_adpcart_plus);
            minus_tv = itemView.findViewById(R.id.tv_adpcart_minus);
            qty_tv = itemView.findViewById(R.id.tv_adpcart_quantity);
        }
    }

    /**
     * Deletes from the database in the background, then, on the main thread, drops the list entry
     * at the captured position and has the fragment reload.
     */
    class deleteCartproduct extends AsyncTask<Void, Void, Void> {

        ProductDB productDB;
        MyHolder myHolder;
        int pos;

        public deleteCartproduct(ProductDB productDB, MyHolder myHolder, int pos) {
            this.productDB = productDB;
            this.myHolder = myHolder;
            this.pos = pos;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .delete(productDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs after the delete completes, so the list only shrinks once the row is gone from
            // the database.
            data_list.remove(pos);
            fragment.getData();

        }
    }

    class updatemyCart extends AsyncTask<Void, Void, Void> {

        ProductDB productDB;

        public updatemyCart(ProductDB productDB) {
            this.productDB = productDB;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .update(productDB);
            return null;
        }

    }
}

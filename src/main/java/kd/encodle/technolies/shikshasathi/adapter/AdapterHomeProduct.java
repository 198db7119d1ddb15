/*
 * Binds a list of ProductDB rows into cards that show each product's name and image, falling back
 * to a bundled placeholder when the image string is empty. Tapping a card checks the session's
 * login state at that moment and either opens the product details screen with the whole product as
 * an extra, or shows a login prompt. The nested SaveTask inserts one product into the database on
 * a background thread and then shows a toast on the main thread, using the adapter's context for
 * both steps.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterHomeProduct extends RecyclerView.Adapter<AdapterHomeProduct.MyHolder> {

    Context ctx;
    List<ProductDB> data_list;
    SessionManager sessionManager;

    public AdapterHomeProduct(Context ctx, ArrayList<ProductDB> data_list) {

        this.ctx = ctx;
        this.data_list = data_list;

        // One SessionManager per adapter, read only inside the click handler, so a login made
        // after binding still counts on the next tap.
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_offere_products, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        holder.name_tv.setText(data_list.get(position).getName());

        final String image = data_list.get(position).getImage();

        // The image must not be null, since equals is called on it; an empty string selects the
        // no_image drawable instead of starting a load.
        if (!image.equals(""))
            Utility.loadImage(ctx, image, holder.imageView);
        else
            holder.imageView.setImageResource(R.drawable.no_image);

        // The listener captures the position this row was bound at and looks the product up again
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sessionManager.isLoggedIn()) {
                    // The product object itself travels under the key "data", so ProductDB has to
                    // match one of putExtra's Parcelable or Serializable overloads.
                    ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class)
                            .putExtra("data", data_list.get(position)));

                } else
                    Utility.toastView(ctx, "Please Login First");
            }
        });
    }

    @Override
    public int getItemCount() {

        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.tv_adpproduct_name);
            imageView = itemView.findViewById(R.id.iv_adpproduct_image);
        }
    }


    /**
     * Runs the insert in doInBackground off the main thread; onPostExecute then runs on the main
     * thread, so the toast appears only after the insert call has returned.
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

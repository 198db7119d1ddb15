/*
 * Lists the products of one order, each as a single block of text, and opens
 * ProductDetailsActivity for a tapped product. onCreateViewHolder inflates adapter_orders_detail,
 * MyHolder finds the one text view, and onBindViewHolder writes the text and attaches the click.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductDetailsActivity;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;

public class AdapterOrdersDetails extends RecyclerView.Adapter<AdapterOrdersDetails.MyHolder> {

    Context ctx;
    List<ProductDB> data_list;

    public AdapterOrdersDetails(Context ctx, List<ProductDB> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_orders_detail, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, final int i) {

        ProductDB db = data_list.get(i);
        // Numbering starts at 1 because i is zero-based and i + 1 is added as ints before string
        // concatenation begins. For position 0 with price 100, qty 2 and sprice 200, the text
        // reads "1. <name>", then "   100 * 2 = 200", then a "View Product" line. All three values
        // are shown as stored, not computed here.
        myHolder.details_tv.setText(i + 1 + ". " + db.getName() + "\n   " + db.getPrice() + " * " + db.getQty() + " = " + db.getSprice() + "\n\nView Product \n\n\n");

        myHolder.details_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the whole ProductDB for the bound position under "data", the same key
                // AdapterProduct uses when it opens this activity.
                ctx.startActivity(new Intent(ctx, ProductDetailsActivity.class).putExtra("data", data_list.get(i)));
            }
        });

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView details_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            details_tv = itemView.findViewById(R.id.tv_adporderdetail_product);
        }
    }
}

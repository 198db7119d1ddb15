/*
 * Binds offers into rows that show the offer name, its code after a fixed prefix, and an image
 * loaded through Utility or replaced by the no_image drawable.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.MyHolder> {

    Context ctx;
    List<Offer> data_list;

    public AdapterOffer(Context ctx, ArrayList<Offer> data_list) {

        this.ctx = ctx;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_offer, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        Offer offer = data_list.get(position);

        holder.name_tv.setText(offer.getName());
        // Example: an offer whose getCode() returns SAVE10 shows as "USE CODE - SAVE10".
        holder.code_tv.setText("USE CODE - "+offer.getCode());

        final String image=offer.getImage();

        // The image must not be null. An empty string shows the no_image drawable, also on a
        // recycled row.
        if (!image.equals(""))
            Utility.loadImage(ctx, image, holder.imageView);
        else {
            // Cancels any Picasso load still pending on this view from the row it showed before,
            // so that load cannot arrive later and replace the placeholder.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.no_image);
        }
    }

    @Override
    public int getItemCount() {

        // One row per offer; an empty list shows nothing.
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name_tv, code_tv;

        /**
         * The three views are looked up once per holder and reused on every later bind.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            name_tv = itemView.findViewById(R.id.tv_adpoffer_name);
            code_tv = itemView.findViewById(R.id.tv_adpoffer_code);
            imageView = itemView.findViewById(R.id.iv_adpoffer_image);

        }
    }
}

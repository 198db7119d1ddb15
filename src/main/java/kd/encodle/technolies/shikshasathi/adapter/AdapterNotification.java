/*
 * Shows notifications as rows of a title and a description, one row per entry of the list passed
 * to the constructor.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Notification;

public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.MyHolder> {

    Context ctx;
    List<Notification> data_list;

    public AdapterNotification(Context ctx, List<Notification> data_list) {

        this.ctx = ctx;
        // The list is kept by reference, so later changes to it show once the adapter is notified.
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_notification, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // Both text views are overwritten on every bind, so a recycled row never keeps the
        // previous notification's text.
        Notification notification = data_list.get(position);

        holder.title_tv.setText(notification.getTitle());
        holder.desc_tv.setText(notification.getDesc());

    }

    @Override
    public int getItemCount() {

        // An empty list yields no rows; a null list would throw here.
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView title_tv, desc_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            title_tv = itemView.findViewById(R.id.tv_adpnoti_title);
            desc_tv = itemView.findViewById(R.id.tv_adpnoti_desc);

        }
    }
}

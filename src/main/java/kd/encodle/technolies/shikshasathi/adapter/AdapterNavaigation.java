/*
 * Feeds the navigation list, showing each Navigation entry's drawable resource and name in its own
 * inflated row.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Navigation;

public class AdapterNavaigation extends BaseAdapter {

    Context ctx;
    ArrayList<Navigation> list;

    public AdapterNavaigation(Context ctx, ArrayList<Navigation> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Navigation entry; every row also reports id
        // 0.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call; the recycled view passed in is replaced rather than
        // reused.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.adp_navigation_view, null);
        ImageView imageView = view.findViewById(R.id.iv_adpnav_image);
        TextView name_tv = view.findViewById(R.id.tv_adpnav_name);

        imageView.setImageResource(list.get(i).getImage());
        name_tv.setText(list.get(i).getName());

        return view;
    }
}

/*
 * Supplies one image page per Offer for a ViewPager. It uses the same pager_item layout and view
 * id as HomeBannerAdapter, differing only in the model type. instantiateItem inflates and attaches
 * each page and returns the view itself as the key. isViewFromObject compares that key by
 * identity, and destroyItem removes the view when the pager discards the page.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class HomeOfferAdapter extends PagerAdapter {

    ArrayList<Offer> list;
    Context context;

    public HomeOfferAdapter(ArrayList<Offer> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.pager_image);

        // Offers with an empty image string get a blank page. Because equals is called on it, each
        // offer's image must be non-null.
        if (!list.get(position).getImage().equals("")) {
            Utility.loadImage(context, list.get(position).getImage(), imageView);
        }


        // The view is added here because it was inflated with attachToRoot false. It stays in the
        // container until destroyItem removes it.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

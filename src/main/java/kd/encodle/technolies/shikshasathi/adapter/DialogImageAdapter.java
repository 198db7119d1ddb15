/*
 * Supplies pages of zoomable images for a ViewPager, one page per string in list. Each page is
 * inflated from img_pager_item, and its ZoomageView is filled by Utility.loadzoomImage. The page
 * is then added to the container and returned as its own key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jsibbold.zoomage.ZoomageView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class DialogImageAdapter extends PagerAdapter {

    ArrayList<String> list;
    Context context;


    public DialogImageAdapter(ArrayList<String> list, Context context) {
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
        View itemView = mLayoutInflater.inflate(R.layout.img_pager_item, container, false);

        ZoomageView zoomView = itemView.findViewById(R.id.pager_image);
        String img = list.get(position);
        // An empty string leaves the page without an image instead of calling the loader.
        if (!img.equals(""))
            Utility.loadzoomImage(context, img, zoomView);


        // The adapter must attach the page itself because inflate was called with attachToRoot
        // false. The pager later detaches it in destroyItem.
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

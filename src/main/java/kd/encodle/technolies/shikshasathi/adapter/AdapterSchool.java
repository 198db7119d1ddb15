/*
 * Shows School items as named image tiles in a RecyclerView. On a tap, it stores the tapped item's
 * id in the session under a key chosen by the adapter's type, then opens the screen for that type.
 * The id travels through SessionManager. Only the school branch also puts it in the intent, as
 * "id". Every branch passes a "type" extra to the screen it opens.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.CoursesActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterSchool extends RecyclerView.Adapter<AdapterSchool.MyHolder> {

    Context ctx;
    List<School> data_list;
    /**
     * Set by the caller and compared at tap time with exact, case-sensitive strings: "Stationary",
     * "university", "school", "competitive" or "toptrending". Any other value makes taps do
     * nothing.
     */
    String type;
    SessionManager sessionManager;


    public AdapterSchool(Context ctx, List<School> data_list, String type) {
        this.ctx = ctx;
        this.data_list = data_list;
        this.type = type;
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adp_trending, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, final int i) {

        final School school = data_list.get(i);
        myHolder.name_tv.setText(school.getName());
        String img = school.getImage();
        // Image loading is skipped when the image string is empty.
        if (!img.equals(""))
            Utility.loadImage(ctx, img, myHolder.imageview_iv);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks are separate ifs, but type holds a single value, so at most one
                // branch runs. Each branch saves the id before starting the activity, so the id is
                // already stored when that activity starts.
                if (type.equals("Stationary")) {
                    sessionManager.setData("cate_id", school.getId());
                    ctx.startActivity(new Intent(ctx, ProductsActivity.class).putExtra("type", type));
                }

                if (type.equals("university")) {
                    sessionManager.setData("univ_id", school.getId());
                    ctx.startActivity(new Intent(ctx, CoursesActivity.class).putExtra("type", type));
                }

                if (type.equals("school")) {
                    sessionManager.setData("school_id", school.getId());
                    ctx.startActivity(new Intent(ctx, CoursesActivity.class).putExtra("id", school.getId()).putExtra("type", type));
                }

                // Stationary and competitive both open ProductsActivity. They differ only in the
                // session key they write.
                if (type.equals("competitive")) {
                    sessionManager.setData("course_id", school.getId());
                    ctx.startActivity(new Intent(ctx, ProductsActivity.class).putExtra("type", type));
                }

                // Writes the same session key and type extra as AdapterTrending's click, so both
                // adapters open CoursesActivity in the same mode.
                if (type.equals("toptrending")) {
                    sessionManager.setData("trend_course_id", school.getId());
                    ctx.startActivity(new Intent(ctx, CoursesActivity.class).putExtra("type", "toptrending"));
                }



            }
        });

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageview_iv;
        TextView name_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imageview_iv = itemView.findViewById(R.id.iv_adptrnd_image);
            name_tv = itemView.findViewById(R.id.tv_adptrnd_name);

        }
    }
}

/*
 * Shows up to six courses as image tiles with names. On a tap, it saves the course id in the
 * session under "trend_course_id" and opens CoursesActivity with type "toptrending". It reuses the
 * adp_trending layout and the view ids that AdapterSchool also uses.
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
import kd.encodle.technolies.shikshasathi.model.Course;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterTrending extends RecyclerView.Adapter<AdapterTrending.MyHolder> {

    Context ctx;
    List<Course> data_list;
    SessionManager sessionManager;


    public AdapterTrending(Context ctx, List<Course> data_list) {
        this.ctx = ctx;
        this.data_list = data_list;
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

        // Declared final so the listener captures this row's course.
        final Course course = data_list.get(i);
        myHolder.name_tv.setText(course.getName());
        String img = course.getImage();
        if (!img.equals(""))
            Utility.loadImage(ctx, img, myHolder.imageview_iv);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before the activity starts, so the session already holds it when the new
                // screen starts. The intent carries only the type, not the id.
                sessionManager.setData("trend_course_id", course.getId());
                ctx.startActivity(new Intent(ctx, CoursesActivity.class).putExtra("type", "toptrending"));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the row count at six. A list of 10 shows positions 0 to 5, a list of 4 shows all
        // four, and an empty list shows none. RecyclerView asks onBindViewHolder only for
        // positions below this count, so later items are never read.
        if (data_list.size() > 6) {
            return 6;
        } else {
            return data_list.size();
        }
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

/*
 * Shows named, imaged rows. On a tap it records the row's id in the session, under a key chosen by
 * the adapter's type, and opens the next screen. School rows lead to products, university rows to
 * semesters, and universitysemester and toptrending rows to products. Each screen gets the same
 * type string as an extra. A type matching none of the four strings shows rows but does nothing on
 * a tap.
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

import com.squareup.picasso.Picasso;

import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;
import kd.encodle.technolies.shikshasathi.activity.SemesterActivity;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class AdapterClasses extends RecyclerView.Adapter<AdapterClasses.MyHolder> {

    Context ctx;
    List<School> data_list;
    /**
     * Fixed per adapter and compared with equals, so it must be non-null and must match the case
     * exactly.
     */
    String type;
    SessionManager sessionManager;

    public AdapterClasses(Context ctx, List<School> data_list, String type) {
        this.ctx = ctx;
        this.data_list = data_list;
        this.type = type;
        // One SessionManager per adapter, shared by every row's click listener.
        sessionManager = new SessionManager(ctx);
    }

    @NonNull
    @Override
    public AdapterClasses.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.adp_trending,viewGroup,false);
        return new AdapterClasses.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterClasses.MyHolder myHolder, int position) {

        final School school = data_list.get(position);

        myHolder.name_tv.setText(school.getName());
        String image = school.getImage();
        // An empty image string shows the no_image drawable, also on a recycled row.
        if(!image.equals("")){
            Utility.loadImage(ctx,image,myHolder.imageview_iv);
        }else {
            Picasso.get().cancelRequest(myHolder.imageview_iv);
            myHolder.imageview_iv.setImageResource(R.drawable.no_image);
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks are separate ifs, but the strings all differ, so at most one
                // branch runs per tap.
                if(type.equals("school")){
                    // The id is stored before the next screen starts.
                    sessionManager.setData("class_id",school.getId());
                    ctx.startActivity(new Intent(ctx,ProductsActivity.class)
                            .putExtra("type",type));
                    }

                if(type.equals("university")){
                    // University rows go one level deeper, to SemesterActivity, instead of
                    // straight to products.
                    sessionManager.setData("course_id",school.getId());
                    ctx.startActivity(new Intent(ctx,SemesterActivity.class)
                            .putExtra("type",type));
                    }

                if(type.equals("universitysemester")){
                    sessionManager.setData("sem_id",school.getId());
                    ctx.startActivity(new Intent(ctx,ProductsActivity.class)
                            .putExtra("type",type));
                }
                if(type.equals("toptrending")){
                    // Top trending rows store their id under their own key, apart from the
                    // semester id set by universitysemester rows.
                    sessionManager.setData("trend_semster_id",school.getId());
                    ctx.startActivity(new Intent(ctx,ProductsActivity.class)
                            .putExtra("type",type));
    }

            }

        });
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView imageview_iv;
        TextView name_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imageview_iv = itemView.findViewById(R.id.iv_adptrnd_image);
            name_tv = itemView.findViewById(R.id.tv_adptrnd_name);
        }
    }
}

/*
 * Lists the semesters of the course saved in the session under "course_id" as a three-column grid.
 * It reuses the courses layout with both titles set to "Semester". onCreate fetches the data only
 * when connected, setResponse parses it, and setView binds the adapter.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterClasses;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SemesterActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back_iv;
    TextView title_tv, head_tv;
    RecyclerView recyclerView;
    Context ctx;
    String type = "";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        initXml();

        if (ConnectionDetector.isConnected()) {
            getData();
        }
    }

    private void initXml() {
        ctx = this;
        title_tv = (TextView) findViewById(R.id.tv_course_title);
        head_tv = (TextView) findViewById(R.id.tv_course_head);
        back_iv = (ImageView) findViewById(R.id.iv_course_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_course_recycler);
        sessionManager = new SessionManager(ctx);
        back_iv.setOnClickListener(this);

        title_tv.setText("Semester");
        head_tv.setText("Semester");
        // The intent's "type" extra decides later whether the response is parsed at all.
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void getData() {

        // With a stored course id of "7" the request goes to
        // semester.php?action=semester&CourseId=7 under the base URL.
        String url = WebApi.BASE_URL + "semester.php?action=semester&CourseId="+sessionManager.getData("course_id");

        Utility.showLoader(ctx);


        AndroidNetworking.get(url)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, anError.toString());

                    }
                });
    }

    private void setResponse(JSONObject response) {

        try {

            String success = response.getString("success");
            String message = response.getString("message");

            // A success value other than "1" shows nothing, so the grid stays empty with no
            // message.
            if (success.equals("1")) {

                ArrayList<School> list = new ArrayList<>();

                // Only the "university" type parses the "semester" array; any other type passes an
                // empty list, so the grid has no rows.
                if (type.equals("university")) {
                    list = JsonParser.getClasses(response.getJSONArray("semester"));
                }
                setView(list, type);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type argument is not read here; the adapter always receives "universitysemester" as its
     * tag.
     */
    private void setView(ArrayList<School> list, String type) {

        AdapterClasses adapter = new AdapterClasses(ctx, list, "universitysemester");
        recyclerView.setHasFixedSize(true);
        // The 3 is the number of grid columns, so items fill rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
}

/*
 * Loads a list of classes or courses from the server and shows it as a three-column grid through
 * AdapterClasses. The intent extra "type" drives every step: initXml reads it and sets the titles,
 * getApi chooses the endpoint from it and from SessionManager values, and setResponse chooses
 * which JSON array and parser to use. The request is sent only if a connection is reported, and
 * the grid is built only when the server answers with success "1". The back arrow closes the
 * screen.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursesActivity extends AppCompatActivity implements View.OnClickListener {

    Context ctx;
    TextView title_tv, head_tv;
    ImageView back_iv;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    /**
     * Overwritten from the intent in initXml, which onCreate calls before getApi and setResponse
     * read it. The branches below handle "school", "university", "competitive" and "toptrending".
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        initXml();
        if (ConnectionDetector.isConnected()) {
            String url = getApi();
            getData(url);
        }
    }

    private String getApi() {
        // For example, type "school" with extra id "5" gives class.php?action=class&SchoolId=5.
        // "university" and "competitive" build the same course URL from the stored univ_id and add
        // &Type=Used when the stored new_used is "used", and "toptrending" uses the stored
        // trend_course_id.
        if (type.equals("school")) {
            String id = getIntent().getStringExtra("id");
            return WebApi.BASE_URL + "class.php?action=class&SchoolId=" + id;
        } else if (type.equals("university")) {
            if (sessionManager.getData("new_used").equals("used")) {
                return WebApi.BASE_URL + "course.php?action=course&UniversityId=" + sessionManager.getData("univ_id") + "&Type=Used";
            } else {
                return WebApi.BASE_URL + "course.php?action=course&UniversityId=" + sessionManager.getData("univ_id");
            }
        } else if (type.equals("competitive")) {
            if (sessionManager.getData("new_used").equals("used")) {
                return WebApi.BASE_URL + "course.php?action=course&UniversityId=" + sessionManager.getData("univ_id") + "&Type=Used";
            } else {
                return WebApi.BASE_URL + "course.php?action=course&UniversityId=" + sessionManager.getData("univ_id");
            }
        } else if (type.equals("toptrending")) {
            return WebApi.BASE_URL + "tsemester.php?action=tsemester&CourseId=" + sessionManager.getData("trend_course_id");
        }
        // Reached for any type not listed above; getData then receives null as its URL.
        return null;
    }

    private void initXml() {
        ctx = this;
        title_tv = (TextView) findViewById(R.id.tv_course_title);
        head_tv = (TextView) findViewById(R.id.tv_course_head);
        back_iv = (ImageView) findViewById(R.id.iv_course_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_course_recycler);
        sessionManager = new SessionManager(ctx);
        back_iv.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        // Only university and toptrending change the titles; school and competitive keep the text
        // set in the layout.
        if (type.equals("university")) {
            head_tv.setText("Courses");
            title_tv.setText("Courses");
        } else if (type.equals("toptrending")) {
            head_tv.setText("Trending Courses");
            title_tv.setText("Trending Courses");
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, so any click here closes
        // the screen.
        finish();
    }

    private void getData(String url) {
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
            // The value is discarded, but a response without a message key still throws, and the
            // grid is not built.
            response.getString("message");
            if (success.equals("1")) {
                // Starts empty, so a type that matches none of the branches below shows an empty
                // grid.
                ArrayList<School> list = new ArrayList<>();
                if (type.equals("school")) {
                    // School and toptrending responses both keep their items under "semester" and
                    // go through getClasses, while university and competitive read "course"
                    // through getCourses.
                    JSONArray dataArray = response.getJSONArray("semester");
                    list = JsonParser.getClasses(dataArray);
                }
                if (type.equals("university") || type.equals("competitive")) {
                    JSONArray dataArray = response.getJSONArray("course");
                    list = JsonParser.getCourses(dataArray);
                }

                if (type.equals("toptrending")) {
                    JSONArray dataArray = response.getJSONArray("semester");
                    list = JsonParser.getClasses(dataArray);
                }
                setView(list, type);
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and no adapter is set, so the screen stays blank.
            e.printStackTrace();
        }
    }

    /**
     * Each response gets a new adapter and layout manager. setHasFixedSize tells RecyclerView that
     * changes to the items do not change its own size.
     */
    private void setView(ArrayList<School> list, String type) {
        AdapterClasses adapter = new AdapterClasses(ctx, list, type);
        recyclerView.setHasFixedSize(true);
        // A span count of 3 puts three items in each row, so for example seven items fill two full
        // rows and leave one item on a third.
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}

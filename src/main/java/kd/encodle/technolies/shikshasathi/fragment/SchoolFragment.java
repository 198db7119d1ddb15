/*
 * Shows a three-column grid of schools, universities, courses or category items, chosen by the
 * type string passed in. That type steers three places that must agree: getApi picks the endpoint,
 * setResponse picks the JSON key and the JsonParser method, and initXml picks the header. Data
 * moves onCreateView → getData → setResponse → setView. The session values new_used and cate_type
 * further shape the URL and the header.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterSchool;
import kd.encodle.technolies.shikshasathi.model.School;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SchoolFragment extends Fragment {
    View view;
    Context ctx;
    /**
     * Expected values are "school", "university", "competitive", "Stationary" and "toptrending".
     * getApi and setResponse compare them case-sensitively.
     */
    String type;
    SessionManager sessionManager;
    /**
     * Header text: either the category type or the raw type string.
     */
    TextView head_tv;

    RecyclerView recyclerView;

    @SuppressLint("ValidFragment")
    public SchoolFragment(Context ctx, String type) {
        this.ctx = ctx;
        this.type = type;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_school, container, false);
        initXml();
        if (ConnectionDetector.isConnected()) {
            // getApi is evaluated before the request, so the session values it reads are taken at
            // view creation.
            getData(getApi());
        } else {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
        return view;
    }

    // picks the endpoint for the listing type, using the used-items variant where selected
    private String getApi() {
        // Stays null when type matches none of the five values.
        String api = null;
        if (type.equals("school")) {
            api = WebApi.BASE_URL + "school.php?action=school";
        } else if (type.equals("university")) {
            // When new_used is "used", "&Type=Used" is added. Example: type "university" with
            // new_used "used" gives BASE_URL + "university.php?action=university&Type=Used".
            String new_used = sessionManager.getData("new_used");
            if (new_used.equals("used")) {
                api = WebApi.BASE_URL + "university.php?action=university" + "&Type=Used";
            } else {
                api = WebApi.BASE_URL + "university.php?action=university";
            }
        } else if (type.equals("competitive")) {
            String new_used = sessionManager.getData("new_used");
            if (new_used.equals("used")) {
                api = WebApi.BASE_URL + "comcourse.php?action=course" + "&Type=Used";
            } else {
                api = WebApi.BASE_URL + "comcourse.php?action=course";
            }
        } else if (type.equals("Stationary")) {
            // The stored cate_type is concatenated into the query string without encoding.
            api = WebApi.BASE_URL + "category.php?action=category" + "&CategoryType=" + sessionManager.getData("cate_type");
        } else if (type.equals("toptrending")) {
            // Trending listings come from the home endpoint rather than a dedicated one.
            api = WebApi.BASE_URL + "home.php?action=home";
        }
        return api;
    }

    private void getData(String apis) {
        Utility.showLoader(ctx);
        // A plain GET; the reply must be a JSON object for the listener below.
        AndroidNetworking.get(apis)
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
                        // Shows the library error's string form directly to the user.
                        Utility.toastView(ctx, anError.toString());
                    }
                });
    }

    private void setResponse(JSONObject response) {
        try {
            // Throws if success or message is missing, which skips straight to the catch.
            String success = response.getString("success");
            String message = response.getString("message");
            if (success.equals("1")) {
                // Placeholder only; every branch below replaces it with the parser's result.
                ArrayList<School> list = new ArrayList<>();
                if (type.equals("competitive")) {
                    // competitive and toptrending both use getCourses but read different keys
                    // ("course" and "trendingcourse"). school and university both read "school"
                    // with getSchools.
                    JSONArray array = response.getJSONArray("course");
                    list = JsonParser.getCourses(array);
                } else if (type.equals("university")) {
                    JSONArray array = response.getJSONArray("school");
                    list = JsonParser.getSchools(array);
                } else if (type.equals("school")) {
                    JSONArray array = response.getJSONArray("school");
                    list = JsonParser.getSchools(array);
                } else if (type.equals("toptrending")) {
                    JSONArray array = response.getJSONArray("trendingcourse");
                    list = JsonParser.getCourses(array);
                } else {
                    // Reached for "Stationary" and for any other type, always reading the
                    // "category" key.
                    JSONArray array = response.getJSONArray("category");
                    list = JsonParser.getCategory(array);
                }
                // Runs only when success is "1"; otherwise nothing is shown and no message
                // appears.
                setView(list, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setView(ArrayList<School> list, String type) {
        // A new adapter is built on each call and also receives the type.
        AdapterSchool adapter = new AdapterSchool(ctx, list, type);
        recyclerView.setHasFixedSize(true);
        // Fixed span count of three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_school_recyclerview);
        head_tv = view.findViewById(R.id.tv_school_header);
        // Only here is the comparison case-insensitive. Stationary shows the stored cate_type as
        // the header; every other type shows its own string.
        if (type.equalsIgnoreCase("Stationary")) {
            head_tv.setText(sessionManager.getData("cate_type"));
        } else {
            head_tv.setText(type);
        }
    }
}

/*
 * Builds the home screen from one server call. onCreateView inflates a recycler layout, sets up
 * the greeting in initXml and asks MainActivity to switch to its home toolbar. It then calls
 * getData when a connection is present; offline it only shows a toast and the list stays empty.
 * getData shows a loader, requests home.php?action=home, and hides the loader on both success and
 * error. setResponse pulls four arrays from a successful reply, converts them with JsonParser and
 * passes them to setView, which gives all four lists to a single AdapterMainHome.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.adapter.AdapterMainHome;
import kd.encodle.technolies.shikshasathi.model.Banner;
import kd.encodle.technolies.shikshasathi.model.Course;
import kd.encodle.technolies.shikshasathi.model.Offer;
import kd.encodle.technolies.shikshasathi.model.SchoolClass;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {

    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;
    TextView greeting_tv;
    String book_type = "";
    String new_used = "";
    ArrayList<SchoolClass> filter_list;

    @SuppressLint("ValidFragment")
    public HomeFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        // Unlike the other fragments here, this one records "home" under maincurrentfragment when
        // it is constructed.
        sessionManager.setData("maincurrentfragment", "home");
        filter_list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initXml();
        ((MainActivity)ctx).setHomeTool();

        if (!ConnectionDetector.isConnected()) {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        } else {
            getData();
        }
        return view;
    }

    private void getData() {
        Utility.showLoader(ctx);
        AndroidNetworking.get(WebApi.BASE_URL + "home.php?action=home")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loader is hidden before parsing, so it is dismissed even if the
                        // reply turns out malformed.
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Hidden on this path as well, so a failed request also clears the loader.
                        Utility.hideLoader();
                        // On failure the ANError's text is shown as a toast and the list is left
                        // without an adapter.
                        Utility.toastView(ctx,anError.toString());
                    }

                });
    }

    private void setResponse(JSONObject response) {
        try {
            JSONObject jsonObject = response;
            // success is read as a string and compared with "1". Any other value, such as "0",
            // skips the update and the screen stays empty. A missing success key, or any of the
            // four arrays missing when success is "1", throws JSONException, which is only
            // printed, so nothing is shown.
            String success = jsonObject.getString("success");
            // Reading message without keeping it still requires the key: a reply lacking it throws
            // and is dropped by the catch below.
            jsonObject.getString("message");
            if (success.equals("1")) {
                JSONArray trendingcourse = jsonObject.getJSONArray("trendingcourse");
                JSONArray banners = jsonObject.getJSONArray("banners");
                JSONArray coupons = jsonObject.getJSONArray("coupons");
                JSONArray offerproduct = jsonObject.getJSONArray("offerproduct");
                // Arguments follow setView's order: banners, coupons as offers, trending courses,
                // then offer products.
                setView(JsonParser.getbannerList(banners),
                        JsonParser.getofferList(coupons),
                        JsonParser.getTrendingList(trendingcourse),
                        JsonParser.getProductList(offerproduct));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setView(ArrayList<Banner> bannerList, ArrayList<Offer> offerList, ArrayList<Course> trendingList, ArrayList<ProductDB> offerproduct) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ctx);
        AdapterMainHome adp = new AdapterMainHome(ctx, bannerList, offerList, trendingList, offerproduct, this);
        // A new adapter is created for every response instead of updating an existing one.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adp);

    }

    private void initXml() {

        recyclerView = view.findViewById(R.id.rv_recyclerview);
        greeting_tv = view.findViewById(R.id.tv_home_greeting);

        // filter_list is created in the constructor, so each recreation of this view appends
        // another "Select Course" entry with empty first and third fields.
        filter_list.add(new SchoolClass("","Select Course",""));
        greeting_tv.setVisibility(View.VISIBLE);
        // Selecting the TextView is what lets marquee ellipsizing scroll; whether the text scrolls
        // depends on the ellipsize setting in the layout.
        greeting_tv.setSelected(true);


    }

    
    
}

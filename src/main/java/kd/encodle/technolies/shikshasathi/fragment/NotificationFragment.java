/*
 * Fetches the notifications of the user saved in the session and lists them in a RecyclerView.
 * onCreateView inflates the shared recycler layout, looks up the list view, and sends the request
 * only when ConnectionDetector reports a connection; otherwise it shows a toast. A successful
 * response has its "notification" array turned into Notification objects by JsonParser.getnotList,
 * and these are shown through a new AdapterNotification. A loader covers the request, and it is
 * hidden on both success and error.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterNotification;
import kd.encodle.technolies.shikshasathi.model.Notification;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives its Context through a constructor with arguments, which the ValidFragment
 * lint check would otherwise flag.
 */
@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment {
    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;
    List<String>list;

    @SuppressLint("ValidFragment")
    public NotificationFragment(Context ctx) {
        // The session is marked as showing "other" when the fragment is constructed, before its
        // view is created.
        this.ctx=ctx;
        list=new ArrayList<>();
        sessionManager=new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment","other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.layout_recyclerview,container,false);
        // The RecyclerView must be looked up before getData, since the response callback fills it.
        initXml();
        if (ConnectionDetector.isConnected()){
            getData();
        }else {
            Utility.toastView(ctx,ctx.getString(R.string.no_internet));
        }
        return view;
    }

    private void setAdapter(ArrayList<Notification> list) {

        AdapterNotification adp=new AdapterNotification(ctx,list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adp);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initXml() {
        recyclerView=view.findViewById(R.id.rv_recyclerview);
    }

    private void getData() {
        Utility.showLoader(ctx);
        // The user id comes from the session key "user_id" and is added to the query string as
        // UserId.
        AndroidNetworking.get(WebApi.BASE_URL + "notification.php?action=notification&UserId="+sessionManager.getData("user_id"))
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
                    public void onError(ANError error) {
                        Utility.hideLoader();
                        // On a network error the loader is hidden and the error text shown, and
                        // the list stays empty.
                        Utility.toastView(ctx,error.toString());
                    }
                });
    }

    private void setResponse(JSONObject response) {
        try {
            String success=response.getString("success");
            String message=response.getString("message");
            // Only a "success" of "1" fills the list; any other value leaves it empty with no
            // toast, and a missing key ends in the catch block.
            if (success.equals("1")){
                JSONArray arr = response.getJSONArray("notification");
                ArrayList<Notification> list = JsonParser.getnotList(arr);
                setAdapter(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

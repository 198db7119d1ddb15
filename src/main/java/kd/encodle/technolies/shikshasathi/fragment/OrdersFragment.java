/*
 * Shows the signed-in user's order history as a vertical list. The constructor records "other" as
 * the current main fragment in the session store and creates an empty list. onCreateView inflates
 * the shared recycler layout and binds the RecyclerView. When connected, it requests orders for
 * the stored user id. Data then moves getOrders → setResponse → setAdapter, which fills the shared
 * list and attaches a new adapter.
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
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterOrders;
import kd.encodle.technolies.shikshasathi.model.Orders;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrdersFragment extends Fragment {
    /**
     * Root view from onCreateView; initXml looks up the RecyclerView in it, so it must be assigned
     * first.
     */
    View view;
    Context ctx;
    SessionManager sessionManager;
    /**
     * Owned by the fragment and refilled by setResponse, which clears it before adding, so old
     * orders never mix with new ones.
     */
    List<Orders> list;

    RecyclerView recyclerView;

    @SuppressLint("ValidFragment")
    public OrdersFragment(Context ctx) {
        this.ctx = ctx;
        list = new ArrayList<>();
        sessionManager = new SessionManager(ctx);
        // Written when the fragment is constructed, before any view exists, under the same key and
        // value the sibling fragments use.
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // Must follow inflate, since initXml calls findViewById on view.
        initXml();
        // When offline, the list stays empty and only a toast is shown; nothing retries later.
        if (ConnectionDetector.isConnected()) {
            getOrders();
        } else {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
        return view;
    }

    /**
     * Example: a response listing orders A, B, C is shown as C, B, A. Because setResponse clears
     * the list before each fill, the reversal is applied once to fresh data.
     */
    private void setAdapter() {
        // newest orders first
        Collections.reverse(list);
        AdapterOrders adapter = new AdapterOrders(ctx, list);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_recyclerview);
    }

    private void getOrders() {
        // Read from the session store and appended as-is to the query string.
        String id = sessionManager.getData("user_id");
        Utility.showLoader(ctx);
        // Builds the URL as BASE_URL + "orderlist.php?action=orderlist&UserId=" + id, and expects
        // a JSON array back.
        AndroidNetworking.get(WebApi.BASE_URL + "orderlist.php?action=orderlist" + "&UserId=" + id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The loader is hidden on both the success and the error path so it never
                        // stays on screen.
                        Utility.hideLoader();
                        setResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        // Every network or response-type failure is reported with the same "No
                        // order" text.
                        Utility.toastView(ctx, "No order");
                    }
                });

    }

    /**
     * Expects a one-element array whose first object carries success, message and an Order array.
     * An empty array throws at getJSONObject(0) and ends in the catch below.
     */
    private void setResponse(JSONArray response) {
        try {
            JSONObject object = response.getJSONObject(0);
            String success = object.getString("success");
            String message = object.getString("message");
            // success is compared as the string "1"; any other value hides the list.
            if (success.equals("1")) {
                JSONArray array = object.getJSONArray("Order");
                list.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Each getString throws when its key is absent, which stops the loop. Rows
                    // added before that stay in list, but setAdapter is not reached.
                    String orderid = obj.getString("OrderId");
                    String orderstatus = obj.getString("OrderStatus");
                    String ordertotal = obj.getString("OrderTotal");
                    String orderdate = obj.getString("OrderDate");
                    String paymentaddresstype = obj.getString("PaymentAddressType");
                    String paymentarea = obj.getString("PaymentArea");
                    String paymentcity = obj.getString("PaymentCity");
                    String paymenthouse = obj.getString("PaymentHouse");
                    String paymentlandmark = obj.getString("PaymentLandmark");
                    String paymentname = obj.getString("PaymentName");
                    String paymentstate = obj.getString("PaymentState");
                    String paymentzip = obj.getString("PaymentZip");

                    // Each order's product array is kept as JSON text rather than parsed here.
                    JSONArray proarray = obj.getJSONArray("product");

                    list.add(new Orders(orderid,
                            orderstatus,
                            ordertotal,
                            orderdate,
                            paymentaddresstype,
                            paymentarea,
                            paymentcity,
                            paymenthouse,
                            paymentlandmark,
                            paymentname,
                            paymentstate,
                            paymentzip,
                            proarray.toString()));
                }
                setAdapter();
            } else {
                // A non-success reply hides the list without telling the user why.
                recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Parse errors are only logged, so the user sees the loader disappear and nothing
            // else.
            e.printStackTrace();
        }
    }

}

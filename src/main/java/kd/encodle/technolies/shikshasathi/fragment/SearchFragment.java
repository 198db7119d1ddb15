/*
 * Searches products by name and lists the results vertically. On each view creation, the getCart
 * task reads all cart rows from the local database off the main thread and stores them in list.
 * Tapping the search icon sends a GET with the typed text. setResponse turns the result array into
 * ProductDB rows and passes both those rows and the cart list to AdapterProduct. The cart load and
 * the search run independently of each other.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterProduct;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SearchFragment extends Fragment implements View.OnClickListener {
    View view;
    Context ctx;
    SessionManager sessionManager;
    RecyclerView recyclerView;
    ImageView search_iv;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Cart rows delivered by getCart; stays null until its onPostExecute runs.
     */
    List<ProductDB> list;

    @SuppressLint("ValidFragment")
    public SearchFragment(Context ctx) {
        this.ctx = ctx;
        sessionManager = new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment", "other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        initXml();
        // Starts the cart load on every view creation; the result reaches the fragment on the main
        // thread.
        new getCart().execute();
        return view;
    }

    private void initXml() {
        recyclerView = view.findViewById(R.id.rv_search_recclerview);
        search_iv = view.findViewById(R.id.iv_search_search);
        autoCompleteTextView = view.findViewById(R.id.actv_search_search);
        // Only the icon is wired to start a search.
        search_iv.setOnClickListener(this);
    }

    private void getSearch(String msg) {
        Utility.showLoader(ctx);
        // The search text is attached as the ProductName query parameter by the library rather
        // than concatenated into the URL.
        AndroidNetworking.get(WebApi.BASE_URL + "search.php?action=search")
                .addQueryParameter("ProductName", msg)
                .setPriority(Priority.HIGH)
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

    @Override
    public void onClick(View v) {
        // Only the search icon id is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.iv_search_search:
                String msg = autoCompleteTextView.getText().toString();
                // Empty input is ignored silently, while whitespace-only text is not empty and is
                // sent. For example, "  " triggers a request.
                if (!msg.equals("")) {
                    if (ConnectionDetector.isConnected()) {
                        getSearch(msg);
                    } else {
                        Utility.toastView(ctx, ctx.getString(R.string.no_internet));
                    }
                }
                break;
        }
    }

    private void setResponse(JSONObject response) {
        // The input box is cleared before parsing, so it empties even when the search fails.
        autoCompleteTextView.setText("");
        // A new list per response keeps results from earlier searches out.
        ArrayList<ProductDB> mylist = new ArrayList<>();
        try {
            String success = response.getString("success");
            String message = response.getString("message");
            if (success.equals("1")) {
                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String ProductId = obj.getString("ProductId");
                    String ProductType = obj.getString("ProductType");
                    String ProductName = obj.getString("ProductName");
                    String ProductPrice = obj.getString("ProductPrice");
                    String ProductSPrice = obj.getString("ProductSPrice");
                    // Read even though it is not used, so a missing ProductQuantity key still
                    // aborts the parse.
                    String ProductQuantity = obj.getString("ProductQuantity");
                    String ProductPublication = obj.getString("ProductPublication");
                    String ProductAddition = obj.getString("ProductAddition");
                    String ProductDesc = obj.getString("ProductDesc");
                    String ProductStatus = obj.getString("ProductStatus");
                    String ProductImg = obj.getString("ProductImg");
                    // search results always start with a quantity of one
                    mylist.add(new ProductDB(ProductId,
                            ProductType,
                            ProductName,
                            ProductPrice,
                            ProductSPrice,
                            "1",
                            ProductPublication,
                            ProductAddition,
                            ProductDesc,
                            ProductStatus,
                            ProductImg));
                }
                // Replaces the adapter on each successful search.
                setAdapter(mylist);
            } else {
                // Non-success replies show the server's message text.
                Utility.toastView(ctx, message);
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the loader was already hidden in onResponse.
            e.printStackTrace();
        }
    }

    private void setAdapter(ArrayList<ProductDB> productDBArrayListItem) {
        // The cart list passed here is whatever getCart stored by the time the search returns.
        AdapterProduct adapter = new AdapterProduct(ctx, productDBArrayListItem,list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    // loads the cart contents from the local database
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {
        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            // Runs on a background thread, keeping the database read off the main thread.
            List<ProductDB> productDBList = DatabaseClient.getInstance(ctx).getAppDatabase().taskDao().getAll();
            return productDBList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> productDBS) {
            super.onPostExecute(productDBS);
            // onPostExecute runs on the main thread, so list is assigned there.
            getList(productDBS);

        }
    }
    /**
     * Replaces the reference rather than copying rows into an existing list.
     */
    private void getList(List<ProductDB> productDBS) {
        list=productDBS;
    }

}

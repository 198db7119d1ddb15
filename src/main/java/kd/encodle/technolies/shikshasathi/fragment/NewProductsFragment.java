/*
 * Shows a product list in a RecyclerView for one of several browsing modes, chosen by the type
 * string passed to the constructor. onCreateView inflates the layout and starts getCart, which
 * reads the stored ProductDB rows off the main thread. Its onPostExecute hands them to getList,
 * which keeps them in mylist and, when a connection exists, either loads the filter options first
 * (for "Stationary") or requests products at once. Request URLs are built from values saved in
 * SessionManager, and each response becomes a list of ProductDB objects given to AdapterProduct
 * along with mylist. Later spinner choices and the search button send new product requests, and
 * each result replaces the adapter.
 */
package kd.encodle.technolies.shikshasathi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterProduct;
import kd.encodle.technolies.shikshasathi.adapter.SpinnerAdapter;
import kd.encodle.technolies.shikshasathi.model.Filter;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.JsonParser;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives its Context and mode through a constructor with arguments, which the
 * ValidFragment lint check would otherwise flag.
 */
@SuppressLint("ValidFragment")
public class NewProductsFragment extends Fragment {
    View view;
    Context ctx;
    /**
     * Mode string matched in getApi against "Stationary", "school", "universitysemester",
     * "competitive", "toptrending" and "searching_product"; the search button overwrites it with
     * "searching_product".
     */
    String type;
    SessionManager sessionManager;
    RecyclerView recyclerView;
    /**
     * linearLayout holds the filter spinners and is made visible only in "Stationary" mode by
     * getApi, while search_ll is made visible for every mode in initXml.
     */
    LinearLayout linearLayout,search_ll;
    Spinner filtersize_sp,filtercolor_sp,filterbrand_sp;
    /**
     * Rows read from the local Room database by getCart; they are assigned in getList and passed
     * to every AdapterProduct built afterwards.
     */
    List<ProductDB>mylist;
    EditText serach_et;
    ImageView serach_iv;
    /**
     * The three filter lists are filled by setFilterResponse, and their indexes line up with the
     * positions of the matching spinners, which getFilterApi relies on.
     */
    ArrayList<Filter>size_list;
    ArrayList<Filter>color_list;
    ArrayList<Filter>brand_list;

    @SuppressLint("ValidFragment")
    public NewProductsFragment(Context ctx, String type) {
        // The context is kept for loaders, toasts, adapters and database access, and the session
        // is marked as showing "other" as soon as the fragment is constructed, before any view
        // exists.
        this.ctx=ctx;
        this.type=type;
        sessionManager=new SessionManager(ctx);
        sessionManager.setData("maincurrentfragment","other");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.layout_recyclerview,container,false);
        // initXml must run before any request starts, because every response callback writes into
        // recyclerView and the spinners it looks up.
        initXml();
        // Loading starts here only indirectly: no network request is sent until getCart has read
        // the stored rows and called getList.
        new getCart().execute();
        return view;
    }


    /**
     * Shows the loader and sends a GET of medium priority to the given URL; success hides the
     * loader and passes the JSON object to setResponse, and failure hides it and shows the error
     * text in a toast.
     */
    private void getProducts(String api) {
        Utility.showLoader(ctx);
        AndroidNetworking.get(api)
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
                        Utility.toastView(ctx,error.toString());
                    }
                });
    }

    /**
     * Requests the filter groups for the category saved under "cate_id" and expects a JSON array
     * rather than an object as the response.
     */
    private void getFilterData() {
        String categoryId=sessionManager.getData("cate_id");
        Utility.showLoader(ctx);
        AndroidNetworking.get(WebApi.BASE_URL + "filter.php?action=filter&CategoryId="+categoryId)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Utility.hideLoader();
                        setFilterResponse(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.hideLoader();
                        Utility.toastView(ctx,anError.toString());
                    }
                });
    }

    private void setFilterResponse(JSONArray response) {
        try {
            // Only the first element of the response array is read; its "success" field decides
            // whether the spinners are filled.
            JSONObject obj=response.getJSONObject(0);
            String success=obj.getString("success");
            String message=obj.getString("message");
            if (success.equals("1")){
                JSONArray filter_ar=obj.getJSONArray("filters");
                // The groups are taken by fixed position, so index 0 must be colour, 1 size and 2
                // brand, each holding its options in a "filter" array.
                JSONObject color_obj=filter_ar.getJSONObject(0);
                JSONObject size_obj=filter_ar.getJSONObject(1);
                JSONObject brand_obj=filter_ar.getJSONObject(2);

                JSONArray color_arr=color_obj.getJSONArray("filter");
                JSONArray size_arr=size_obj.getJSONArray("filter");
                JSONArray brand_arr=brand_obj.getJSONArray("filter");

                color_list= JsonParser.getFilterList(color_arr,"Color");
                brand_list= JsonParser.getFilterList(brand_arr,"Brand");
                size_list= JsonParser.getFilterList(size_arr,"Size");

                setAdapter(color_list,brand_list,size_list);
            }
            // The product request goes out whether or not the filters loaded, so the list still
            // appears when "success" is not "1"; a JSONException thrown earlier in the block skips
            // this call.
            getProducts(getApi());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each spinner its own SpinnerAdapter, with the layout item id R.id.tv_adpspinner_name.
     * The first selection at position 0 is ignored by the listeners in initXml.
     */
    private void setAdapter(ArrayList<Filter> color_list, ArrayList<Filter> brand_list, ArrayList<Filter> size_list) {

        SpinnerAdapter sizeAdapter = new SpinnerAdapter(ctx, R.id.tv_adpspinner_name, size_list);
        filtersize_sp.setAdapter(sizeAdapter);

        SpinnerAdapter colorAdapter = new SpinnerAdapter(ctx, R.id.tv_adpspinner_name, color_list);
        filtercolor_sp.setAdapter(colorAdapter);

        SpinnerAdapter brandAdapter = new SpinnerAdapter(ctx, R.id.tv_adpspinner_name, brand_list);
        filterbrand_sp.setAdapter(brandAdapter);
    }



    /**
     * The checks are separate ifs, but since the mode strings differ at most one matches; an
     * unknown mode leaves the URL as the empty string. Besides building the URL, "Stationary" mode
     * also makes the filter bar visible.
     */
    private String getApi() {
        String api= "";
        if(type.equals("Stationary")){
            linearLayout.setVisibility(View.VISIBLE);
            String categoryId=sessionManager.getData("cate_id");
            api=WebApi.BASE_URL + "products.php?action=products&CategoryId="+categoryId;
        }
        if(type.equals("school")){
            api=getSchoolApi();
        }
        if(type.equals("universitysemester")){
            api=getUniversityApi();
        }
        if (type.equals("competitive")){
            api=getCompetitiveApi();
        }
        if(type.equals("toptrending")){
            api=getTrendingApi();
        }
        if(type.equals("searching_product")){
            api=getSearchingApi();
        }
        return api;
    }

    private String getSearchingApi() {
        // The key "searchong_text" is written by the search button's click handler just before
        // this mode is chosen.
        String searchText = sessionManager.getData("searchong_text");
        // the search text is user input, so it is encoded before going into the query
        return WebApi.BASE_URL + "products.php?action=products&ProductType=Search&ProductName="+Uri.encode(searchText);
    }

    private String getTrendingApi() {
        // The semester id read under "trend_semster_id" is sent to the server as ClassId.
        String courseid = sessionManager.getData("trend_course_id");
        String semid = sessionManager.getData("trend_semster_id");
        return WebApi.BASE_URL + "products.php?action=products&ProductType=Trending&CourseId="+courseid+"&ClassId="+semid;
    }

    private String getCompetitiveApi() {
        // Shares the "course_id" and "new_used" session keys with the university mode.
        String course = sessionManager.getData("course_id");
        String newUsed = sessionManager.getData("new_used");
        return WebApi.BASE_URL + "products.php?action=products&CourseId="+course+"&ProductType=CompetativeBook&UsedNew="+newUsed;
    }

    private String getUniversityApi() {
        String id = sessionManager.getData("univ_id");
        String course_id = sessionManager.getData("course_id");
        String semid = sessionManager.getData("sem_id");
        String usenew = sessionManager.getData("new_used");

        // The semester id is sent as ClassId, and the ProductType is fixed to CollegeBook.
        return WebApi.BASE_URL + "products.php?action=products&SchoolId="+id+
                "&CourseId="+course_id+"&ClassId="+semid+"&ProductType=CollegeBook&UsedNew="+usenew;
    }

    private String getSchoolApi() {
        String schoolId = sessionManager.getData("school_id");
        String cid = sessionManager.getData("class_id");
        String newUsed = sessionManager.getData("new_used");
        // Example: school_id "5", class_id "2" and new_used "1" give BASE_URL +
        // "products.php?action=products&SchoolId=5&ClassId=2&ProductType=SchoolBook&UsedNew=1".
        return WebApi.BASE_URL + "products.php?action=products&SchoolId="+schoolId+"&ClassId="+cid+"&ProductType=SchoolBook&UsedNew="+newUsed;
    }

    private void setResponse(JSONObject response) {
        // A fresh list is built on every response, so the adapter set below always shows only the
        // latest result.
        ArrayList<ProductDB> list=new ArrayList<>();
        try {
            String success=response.getString("success");
            String message=response.getString("message");
            if (success.equals("1")){
                JSONArray result_ar=response.getJSONArray("result");
                for (int i=0;i<result_ar.length();i++){
                    JSONObject obj=result_ar.getJSONObject(i);
                    // Each field is read with getString, so a result object missing any of these
                    // keys throws a JSONException. That ends the loop, and the list already on
                    // screen is kept.
                    String ProductId=obj.getString("ProductId");
                    String ProductType=obj.getString("ProductType");
                    String ProductName=obj.getString("ProductName");
                    String ProductPrice=obj.getString("ProductPrice");
                    String ProductSPrice=obj.getString("ProductSPrice");
                    String ProductQuantity=obj.getString("ProductQuantity");
                    String ProductPublication=obj.getString("ProductPublication");
                    String ProductAddition=obj.getString("ProductAddition");
                    String ProductDesc=obj.getString("ProductDesc");
                    String ProductStatus=obj.getString("ProductStatus");
                    String ProductImg=obj.getString("ProductImg");

                    ProductDB db=new ProductDB(ProductId,ProductType,ProductName,ProductPrice,
                            ProductSPrice,"1",ProductPublication,ProductAddition,ProductDesc,ProductStatus,ProductImg);

                    list.add(db);
                }

                setAdapter(list);
            }else {
                Utility.toastView(ctx,message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new AdapterProduct and layout manager on every call, replacing whatever the
     * RecyclerView showed before. The adapter also receives mylist, the rows from getCart.
     */
    private void setAdapter(ArrayList<ProductDB> list) {

        AdapterProduct adp=new AdapterProduct(ctx,list,mylist);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adp);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initXml() {
        recyclerView=view.findViewById(R.id.rv_recyclerview);
        linearLayout=view.findViewById(R.id.ll_layout_filter);
        search_ll=view.findViewById(R.id.ll_layout_search);

        filtersize_sp=view.findViewById(R.id.sp_layout_filter_size);
        filtercolor_sp=view.findViewById(R.id.sp_layout_filter_color);
        filterbrand_sp=view.findViewById(R.id.sp_layout_filter_brand);

        serach_et=view.findViewById(R.id.et_layout_search);
        serach_iv=view.findViewById(R.id.iv_layout_search);

        // The search bar is shown in every mode, not only in search mode.
        search_ll.setVisibility(View.VISIBLE);

        filtersize_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as "no choice", so moving a spinner back to it does not reload
                // the list.
                if (!(filtersize_sp.getSelectedItemPosition()==0)){
                    // getFilterApi reads all three spinners, so changing one keeps the choices
                    // already made in the other two.
                    getProducts(getFilterApi());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        filterbrand_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!(filterbrand_sp.getSelectedItemPosition()==0)){
                    getProducts(getFilterApi());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        filtercolor_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!(filtercolor_sp.getSelectedItemPosition()==0)){
                    getProducts(getFilterApi());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serach_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty search text is ignored, and no request is sent.
                if (!(serach_et.getText().toString().equals(""))){
                    sessionManager.setData("searchong_text",serach_et.getText().toString());
                    // The mode stays "searching_product" from here on, so any later getApi call in
                    // this fragment builds the search URL.
                    type="searching_product";
                    getProducts(getApi());
                }
            }
        });
    }

    /**
     * Indexes the three filter lists with the current spinner positions, so the lists must already
     * be filled by setFilterResponse and must match the spinners' contents. The item at position 0
     * is looked up even when it is not appended.
     */
    private String getFilterApi() {
        StringBuilder builder=new StringBuilder();
        int size=filtersize_sp.getSelectedItemPosition();
        String filtersizeid=size_list.get(size).getId();

        int color=filtercolor_sp.getSelectedItemPosition();
        String filtercolorid=color_list.get(color).getId();

        int brand=filterbrand_sp.getSelectedItemPosition();
        String filterbrandid=brand_list.get(brand).getId();

        // Ids are joined with a comma after size and colour. Example: size at position 2 with id
        // "7", colour at 0 and brand at 1 with id "4" give Filters=7,4, while size alone gives
        // Filters=7, with the comma kept.
        if (!(size==0)){
            builder.append(filtersizeid+",");
        }
        if (!(color==0)){
            builder.append(filtercolorid+",");
        }
        if (!(brand==0)){
            builder.append(filterbrandid);
        }
        return WebApi.BASE_URL + "products.php?action=products&ProductType=Filter&CategoryId="+sessionManager.getData("cate_id")+"&Filters="+builder.toString();
    }


    /**
     * Saves the stored rows for later adapters, then branches on mode: "Stationary" loads filters
     * first, and the filter response then requests products. Without a connection, a toast is
     * shown and nothing is loaded.
     */
    private void getList(List<ProductDB> list) {
        mylist=list;
        if (ConnectionDetector.isConnected()){
            if (type.equals("Stationary"))
            {
                getFilterData();
            }
            else {
                getProducts(getApi());
            }
        }else {
            Utility.toastView(ctx,ctx.getString(R.string.no_internet));
        }
    }

    /**
     * Reads every stored ProductDB row in doInBackground, because Room by default refuses queries
     * on the main thread. onPostExecute runs on the UI thread, where getList can touch views.
     */
    class getCart extends AsyncTask<Void,Void,List<ProductDB> > {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> taskList = DatabaseClient
                    .getInstance(ctx)
                    .getAppDatabase()
                    .taskDao()
                    .getAll();
            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> list) {
            super.onPostExecute(list);
            getList(list);
        }
    }

}

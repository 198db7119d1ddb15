/*
 * Shows one product's details, lets the user browse its images and adds it to the local cart
 * database. onCreate reads the product passed in the intent, starts a background read of the saved
 * cart rows and, when online, fetches full details from the server. setResponse and setData then
 * replace productDB, fill the views and collect the non-empty image URLs in img_list.
 * inserted_list holds the loaded cart rows: checkInsert searches it both to mark the button
 * "Added" and to block a second insert, and SaveTask appends to it after each insert.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jsibbold.zoomage.ZoomageView;

import java.util.ArrayList;
import java.util.List;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.DialogImageAdapter;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView cancel_iv, small1_iv, small2_iv, small3_iv, small4_iv, small5_iv;
    ZoomageView imageView;
    TextView sprice_tv, price_tv, name_tv, published_tv, editon_tv;
    Button add_cart_bt;
    WebView webview;
    Context ctx;
    /**
     * Null until a detail response arrives; the main-image click checks for null before opening
     * the gallery.
     */
    ArrayList<String> img_list;
    /**
     * Starts empty, so checkInsert answers false until getCart's result replaces it through
     * getList.
     */
    List<ProductDB> inserted_list = new ArrayList<>();
    /**
     * An empty string means the slot has no image, and the matching thumbnail click then does
     * nothing.
     */
    String image1 = "", image2 = "", image3 = "", image4 = "", image5 = "";
    /**
     * Holds the intent's "data" product at first and is replaced by the server version in setData.
     */
    ProductDB productDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        initXml();
        // The cart read runs on an AsyncTask background thread; its result comes back on the main
        // thread through getList.
        new getCart().execute();

        // Without a connection nothing is fetched, so the views keep their layout defaults and
        // img_list stays null.
        if (ConnectionDetector.isConnected()) {
            getProductDetails();
        }
    }

    /**
     * Turns the button green and labels it "Added" when the current product id is already in the
     * loaded cart list; otherwise it leaves the button as it is.
     */
    private void checkCart() {

        if (checkInsert(productDB.getProductid())) {
            add_cart_bt.setText("Added");
            add_cart_bt.setBackgroundResource(R.drawable.x_button_color_green);
        }
    }
    private void getProductDetails() {
        // The id comes from the intent's product, because productDB has not been replaced by
        // server data yet.
        String ProductId= productDB.getProductid();
        Utility.showLoader(ctx);
        // For an id of "42" the request goes to
        // products.php?action=products&ProductType=Detail&ProductId=42 under the base URL.
        AndroidNetworking.get(WebApi.BASE_URL + "products.php?action=products&ProductType=Detail&ProductId="+ProductId)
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

    /**
     * The success flag is compared as the string "1"; any other value shows the server's message
     * instead. A missing key throws a JSONException that is only printed, which leaves the views
     * unchanged.
     */
    private void setResponse(JSONObject response) {

        try {

            String success=response.getString("success");
            String message=response.getString("message");

            if(success.equals("1")){

                JSONArray jsonArray=response.getJSONArray("result");

                // Each entry in "result" overwrites the fields set by the one before, so the last
                // entry is what stays on screen.
                for(int i=0;i<jsonArray.length();i++){

                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                    String ProductId=jsonObject.getString("ProductId");
                    String ProductType=jsonObject.getString("ProductType");
                    String ProductName=jsonObject.getString("ProductName");
                    String ProductPrice=jsonObject.getString("ProductPrice");
                    String ProductSPrice=jsonObject.getString("ProductSPrice");
                    String ProductQuantity=jsonObject.getString("ProductQuantity");
                    String ProductPublication=jsonObject.getString("ProductPublication");
                    String ProductAddition=jsonObject.getString("ProductAddition");
                    String ProductDesc=jsonObject.getString("ProductDesc");
                    String ProductStatus=jsonObject.getString("ProductStatus");
                    String ProductImg=jsonObject.getString("ProductImg");
                    String ProductImg2=jsonObject.getString("ProductImg2");
                    String ProductImg3=jsonObject.getString("ProductImg3");
                    String ProductImg4=jsonObject.getString("ProductImg4");
                    String ProductImg5=jsonObject.getString("ProductImg5");

                    image1=ProductImg;
                    image2=ProductImg2;
                    image3=ProductImg3;
                    image4=ProductImg4;
                    image5=ProductImg5;

                    // A fresh list is made for each entry so that images from an earlier entry are
                    // not carried over.
                    img_list = new ArrayList<>();

                    // The quantity is passed as "1" in place of ProductQuantity, so the cart entry
                    // starts at one copy.
                    setData(ProductId,ProductType,ProductName,ProductPrice,ProductSPrice,"1",ProductPublication,ProductAddition,ProductDesc,ProductStatus,ProductImg,ProductImg2,ProductImg3,ProductImg4,ProductImg5);
                }
            }

            else {
                Utility.toastView(ctx,message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void setData(String ProductId, String ProductType, String ProductName, String ProductPrice, String ProductSPrice, String ProductQuantity, String ProductPublication, String ProductAddition, String ProductDesc, String ProductStatus, String ProductImg, String ProductImg2, String ProductImg3, String ProductImg4, String ProductImg5) {

        // Only the first image URL goes into the ProductDB record; the other four are used only
        // for display on this screen.
        productDB = new ProductDB(ProductId,ProductType,ProductName,ProductPrice,ProductSPrice,ProductQuantity,
                ProductPublication,ProductAddition,ProductDesc,ProductStatus,ProductImg);
        name_tv.setText(ProductName);
        published_tv.setText("Published by  : " +ProductPublication);
        editon_tv.setText("Edition             : " +ProductAddition);
        // JavaScript is switched off and the description HTML is rendered with an empty base URL.
        webview.getSettings().setJavaScriptEnabled(false);
        webview.loadDataWithBaseURL("", ProductDesc, "text/html", "UTF-8", "");
        price_tv.setText("₹ "+ProductPrice);
        sprice_tv.setText("₹ "+ProductSPrice);
        // The list price is struck through, and sprice_tv shows the selling price beside it.
        price_tv.setPaintFlags(price_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the first image goes into the zoom view. img_list keeps slot order and skips empty
        // slots, so if only images 1 and 3 are present the list is [img1, img3].
        if (!ProductImg.equals("")) {
            small1_iv.setVisibility(View.VISIBLE);
            Utility.loadzoomImage(ctx,ProductImg,imageView);
            Utility.loadImage(ctx, ProductImg, small1_iv);
            img_list.add(ProductImg);
        }
        if (!ProductImg2.equals("")) {
            small2_iv.setVisibility(View.VISIBLE);
            Utility.loadImage(ctx, ProductImg2, small2_iv);
            img_list.add(ProductImg2);
        }
        if (!ProductImg3.equals("")) {
            small3_iv.setVisibility(View.VISIBLE);
            Utility.loadImage(ctx, ProductImg3, small3_iv);
            img_list.add(ProductImg3);
        }
        if (!ProductImg4.equals("")) {
            small4_iv.setVisibility(View.VISIBLE);
            Utility.loadImage(ctx, ProductImg4, small4_iv);
            img_list.add(ProductImg4);
        }
        if (!ProductImg5.equals("")) {
            small5_iv.setVisibility(View.VISIBLE);
            Utility.loadImage(ctx, ProductImg5, small5_iv);
            img_list.add(ProductImg5);
        }
    }

    private void initXml() {
        ctx = this;
        // The "data" extra must be a serializable ProductDB, because onCreate calls getProductid
        // on it.
        productDB = ((ProductDB) getIntent().getSerializableExtra("data"));

        cancel_iv = (ImageView) findViewById(R.id.iv_dialogproduct_cancel);
        imageView = (ZoomageView) findViewById(R.id.iv_dialogproduct_image);
        small1_iv = (ImageView) findViewById(R.id.iv_dialogproduct_small1);
        small2_iv = (ImageView) findViewById(R.id.iv_dialogproduct_small2);
        small3_iv = (ImageView) findViewById(R.id.iv_dialogproduct_small3);
        small4_iv = (ImageView) findViewById(R.id.iv_dialogproduct_small4);
        small5_iv = (ImageView) findViewById(R.id.iv_dialogproduct_small5);

        name_tv = (TextView) findViewById(R.id.tv_dialogproduct_name);
        published_tv = (TextView) findViewById(R.id.tv_dialogproduct_publishedby);
        editon_tv = (TextView) findViewById(R.id.tv_dialogproduct_edition);
        price_tv = (TextView) findViewById(R.id.tv_dialogproduct_price);
        sprice_tv = (TextView) findViewById(R.id.tv_dialogproduct_sprice);
        webview = (WebView) findViewById(R.id.wv_dialogproduct_description);
        add_cart_bt = (Button) findViewById(R.id.bt_dialogproduct_addcart);


        cancel_iv.setOnClickListener(this);
        add_cart_bt.setOnClickListener(this);
        imageView.setOnClickListener(this);
        small1_iv.setOnClickListener(this);
        small2_iv.setOnClickListener(this);
        small3_iv.setOnClickListener(this);
        small4_iv.setOnClickListener(this);
        small5_iv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_dialogproduct_cancel:
                finish();
                break;

            case R.id.iv_dialogproduct_image:
                // Before any detail response img_list is null, so tapping the main image does
                // nothing.
                if (img_list != null && img_list.size() > 0)
                dialogImages();
                break;

            case R.id.bt_dialogproduct_addcart:

                // When the id is not in the cart a SaveTask inserts it; when it is, the button
                // only shows "Added" with a toast and no row is written.
                if (!checkInsert(productDB.getProductid())) {
                    new SaveTask(productDB).execute();
                } else {
                    add_cart_bt.setText("Added");
                    Utility.toastView(ctx,"Already added in your cart");
                }
                break;

            case R.id.iv_dialogproduct_small1:
                if (!image1.equals("")) {
                    // Thumbnail taps swap the main view's image through loadImage, not the zoom
                    // loader used in setData.
                    Utility.loadImage(ctx, image1, imageView);
                }
                break;

            case R.id.iv_dialogproduct_small2:

                if (!image2.equals("")) {
                    Utility.loadImage(ctx, image2, imageView);
                }
                break;

            case R.id.iv_dialogproduct_small3:

                if (!image3.equals("")) {
                    Utility.loadImage(ctx, image3, imageView);
                }
                break;

            case R.id.iv_dialogproduct_small4:

                if (!image4.equals("")) {
                    Utility.loadImage(ctx, image4, imageView);
                }
                break;

            case R.id.iv_dialogproduct_small5:

                if (!image5.equals("")) {
                    Utility.loadImage(ctx, image5, imageView);
                }
                break;
        }
    }

    /**
     * Opens a full-screen dialog whose ViewPager pages through img_list; the dialog is shown only
     * when that list has at least one URL.
     */
    private void dialogImages() {
        final Dialog alertDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        alertDialog.setContentView(R.layout.dialog_imageview);
        ImageView cancel_iv = (ImageView) alertDialog.findViewById(R.id.iv_dialogimgview_close);
        ViewPager pager = (ViewPager) alertDialog.findViewById(R.id.vp_dialogimgview_pager);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (img_list.size() > 0) {
            DialogImageAdapter adapter = new DialogImageAdapter(img_list, ctx);
            pager.setAdapter(adapter);
            alertDialog.show();
        }
    }

    /**
     * Compares product ids with equals in a linear scan; an empty list returns false at once.
     */
    private boolean checkInsert(String productid) {
        if (inserted_list.size() > 0) {
            for (int i = 0; i < inserted_list.size(); i++) {
                if (inserted_list.get(i).getProductid().equals(productid)) {
                    return  true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the local cart list with the rows read from the database, then refreshes the button
     * state.
     */
    private void getList(List<ProductDB> productDBS) {
        inserted_list = productDBS;
        checkCart();
    }

    /**
     * Keeps its own reference to the product taken at click time, so a later change to the
     * activity's productDB does not change what is inserted.
     */
    class SaveTask extends AsyncTask<Void, Void, Void> {
        ProductDB productDB;

        public SaveTask(ProductDB productDB) {
            this.productDB = productDB;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The Room DAO insert runs in doInBackground, off the main thread.
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .insert(productDB);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The product is also appended locally, so a second tap finds it without reading the
            // database again.
            inserted_list.add(productDB);
            add_cart_bt.setText("Added");
            add_cart_bt.setBackgroundResource(R.drawable.x_button_color_green);
            Toast.makeText(ctx, "Add to cart", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads every saved cart row in the background and passes the list to getList on the main
     * thread.
     */
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {
        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> productList = DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .getAll();
            return productList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> productList) {
            super.onPostExecute(productList);
            getList(productList);
        }
    }
}

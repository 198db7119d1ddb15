/*
 * Shows the line items of one order in a vertical list. onCreate binds the views, then parses the
 * order into ProductDB rows for AdapterOrdersDetails; the order arrives as a JSON array string in
 * the "data" intent extra. The back icon simply finishes the activity.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterOrdersDetails;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity {

    Context ctx;
    ImageView back_iv;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initXml();
        setData();
    }

    /**
     * Each array object must carry ProductId, ProductName, ProductQuantity, ProductPrice and
     * ProductPriceTotal as values getString can read. One missing key throws JSONException, and
     * the list then stays empty instead of showing the objects parsed before it.
     */
    private void setData() {
        ArrayList<ProductDB> list=new ArrayList<>();
        String data=getIntent().getStringExtra("data");

        try {
            JSONArray jsonArray=new JSONArray(data);
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                String productId=jsonObject.getString("ProductId");
                String productName=jsonObject.getString("ProductName");
                String productQuantity=jsonObject.getString("ProductQuantity");
                String productPrice=jsonObject.getString("ProductPrice");
                String productPriceTotal=jsonObject.getString("ProductPriceTotal");
                // Arguments are positional in the constructor's order, so quantity comes after the
                // total here. Every slot this payload has no value for is passed as an empty
                // string.
                list.add(new ProductDB(productId,"",productName,productPrice,productPriceTotal,productQuantity,"",
                        "","","",""));
            }
            // The adapter and layout manager are set inside the try, so the RecyclerView is
            // attached only after the whole array has parsed.
            AdapterOrdersDetails adapter=new AdapterOrdersDetails(ctx,list);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initXml() {
        ctx=this;
        back_iv=findViewById(R.id.iv_orderdet_back);
        recyclerView=findViewById(R.id.rv_orderdet_orderdetail);

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Hosts a product-list fragment chosen by the "type" intent extra and closes when the back icon is
 * tapped.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.fragment.NewProductsFragment;
import kd.encodle.technolies.shikshasathi.util.Utility;

public class ProductsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back_iv;
    Context ctx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment takes this activity in its constructor and is made anew on every creation,
        // so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_products);
        initXml();

        String from=getIntent().getStringExtra("type");
        // Six values are accepted, compared case-sensitively ("Stationary" has a capital S). Each
        // one passes that same value to NewProductsFragment; any other value leaves the screen
        // without a fragment.
        if(from.equals("school")){

            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }
        if (from.equals("universitysemester")){
            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }

        if (from.equals("competitive")){
            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }

        if (from.equals("Stationary")){
            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }

        if (from.equals("toptrending")){
            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }
        if (from.equals("searching_product")){
            Utility.setProductFragment(new NewProductsFragment(ctx,from),ctx);
        }

    }

    private void initXml() {
        ctx=this;
        back_iv=findViewById(R.id.iv_products_back);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back_iv is registered with this listener, so any click closes the screen.
        finish();
    }
}

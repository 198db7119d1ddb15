/*
 * Displays the privacy and terms screen by inflating its layout in onCreate, then stores the
 * activity as a context; no views are looked up or filled in here.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import kd.encodle.technolies.shikshasathi.R;

public class PrivacyandTermsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacyand_terms);

        initXml();
    }

    private void initXml() {
        ctx = this;
    }

}

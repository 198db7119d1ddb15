package com.easebuzz.payment.kit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Easebuzz payment kit's checkout screen. No payment service is reachable here,
 * so every payment answers unpaid: the screen closes without RESULT_OK and no order is placed.
 */
public class PWECouponsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

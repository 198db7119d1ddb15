/*
 * Runs checkout for the cart. It loads the local cart rows off the main thread, shows item count,
 * subtotal, delivery charge and totals, and fetches the user's saved addresses from the server.
 * The user can apply a coupon or add a new address in a dialog; a saved address returns an id that
 * opens a payment-choice dialog. Cash on delivery places the order at once, while card or net
 * banking launches the Easebuzz payment activity, and onActivityResult places the order using the
 * address id carried back in udf1. A successful order clears the cart and restarts MainActivity.
 */
package kd.encodle.technolies.shikshasathi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.easebuzz.payment.kit.PWECouponsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.adapter.AdapterAddress;
import kd.encodle.technolies.shikshasathi.model.Address;
import kd.encodle.technolies.shikshasathi.roomdatabase.DatabaseClient;
import kd.encodle.technolies.shikshasathi.roomdatabase.ProductDB;
import kd.encodle.technolies.shikshasathi.util.ConnectionDetector;
import kd.encodle.technolies.shikshasathi.util.SessionManager;
import kd.encodle.technolies.shikshasathi.util.Utility;
import kd.encodle.technolies.shikshasathi.util.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView back_iv;
    ArrayList<Address> list;
    TextView item_tv, total_tv, discount_tv, finaltotal_tv, del_charges_tv;
    Button select_bt, add_bt, submit_bt, cancel_bt, continue_bt, applycoupon_bt;
    EditText code_et;
    RecyclerView recyclerView;
    Context ctx;

    RadioButton home_rb, other_rb;
    /**
     * These are first bound to the activity layout in initXml and rebound to the add-address
     * dialog's views by showPopup, so getData reads whichever dialog was opened last.
     */
    EditText name_et, mobile_et, house_et, area_et, city_et, state_et, landmark_et, zipcode_et;
    SessionManager sessionManager;

    /**
     * Set only in setData once getCart finishes, so getTotal, getProductsId and getProductArray
     * depend on that task having posted its result.
     */
    List<ProductDB> mycart_list;
    /**
     * Current coupon state: an empty id with amount "0" means no coupon. Both values are sent with
     * the order, and the amount is parsed as a float in setCouponeData, so it must stay numeric.
     */
    String coupone_id = "",coupone_amount="0";
    boolean adress_type = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        initXml();

        // The cart load runs in the background and fills the totals in onPostExecute, while the
        // address request below runs at the same time.
        new getCart().execute();

        // Addresses are requested only when a connection is detected; otherwise just a toast is
        // shown and the list stays empty.
        if (ConnectionDetector.isConnected()) {
            getAddress();
        } else {
            Utility.toastView(ctx, ctx.getString(R.string.no_internet));
        }
    }

    private void initXml() {
        // ctx must be assigned first because SessionManager and every toast below use it.
        ctx = this;

        sessionManager = new SessionManager(ctx);

        back_iv = findViewById(R.id.iv_address_back);
        item_tv = findViewById(R.id.tv_address_totalitem);
        total_tv = findViewById(R.id.tv_address_totalvalue);
        discount_tv = findViewById(R.id.tv_address_discount);
        finaltotal_tv = findViewById(R.id.tv_address_finaltotal);
        del_charges_tv = findViewById(R.id.tv_placeorder_delivery);
        select_bt = findViewById(R.id.bt_address_select);
        add_bt = findViewById(R.id.bt_address_add);
        continue_bt = findViewById(R.id.bt_address_continue);
        applycoupon_bt = findViewById(R.id.bt_address_apply);
        code_et = findViewById(R.id.et_address_code);
        recyclerView = findViewById(R.id.rv_address_recycler);

        home_rb = findViewById(R.id.rb_address_home);
        other_rb = findViewById(R.id.rb_address_other);
        name_et = findViewById(R.id.et_address_name);
        mobile_et = findViewById(R.id.et_address_mobile);
        house_et = findViewById(R.id.et_address_houseno);
        area_et = findViewById(R.id.et_address_area);
        city_et = findViewById(R.id.et_address_city);
        state_et = findViewById(R.id.et_address_state);
        landmark_et = findViewById(R.id.et_address_landmark);
        zipcode_et = findViewById(R.id.et_address_zipcode);

        select_bt.setOnClickListener(this);
        add_bt.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        continue_bt.setOnClickListener(this);
        applycoupon_bt.setOnClickListener(this);

        // Created empty here so the Select button check works before the server responds;
        // setResponse appends to it.
        list = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_address_select:
                // Select only reveals the recycler when at least one address was loaded, and it
                // never hides it again.
                if (list.size() > 0) {
                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        adress_type = true;
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utility.toastView(ctx, "Add new address");
                }
                break;

            case R.id.bt_address_add:
                showPopup();
                break;

            case R.id.iv_address_back:
                PlaceOrderActivity.this.finish();
                break;

            case R.id.bt_address_apply:
                applyCoupon();
                break;
            case R.id.bt_address_continue:
                // This button only prompts the user; the order itself proceeds through the
                // add-address flow and the payment dialog.
                Utility.toastView(ctx, "Select Address or add new address");
                break;
        }
    }


    private void applyCoupon() {
        String code = code_et.getText().toString();

        // An empty code is rejected locally without sending any request.
        if (!code.equals("")) {
            submitCoupone(code);
        } else {
            Utility.toastView(ctx, "Please Enter Code");
        }
    }

    private void submitCoupone(String code) {

        // The code is URL-encoded, TotalPrice is the cart subtotal without delivery, and ProductId
        // is every cart id followed by a comma, e.g. "12,15,".
        String url = WebApi.BASE_URL + "coupon.php?action=coupon" + "&CouponCode=" + Uri.encode(code) + "&TotalPrice=" + getTotal() + "&ProductId=" + getProductsId();
        Utility.showLoader(ctx);
        AndroidNetworking.get(url)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            String success = response.getString("success");
                            String message = response.getString("message");

                            // On "1" the server's discount and id replace the coupon state; any
                            // other value resets it to no coupon. A rejected code therefore also
                            // removes an earlier applied one, and the totals are redrawn and the
                            // field is cleared either way.
                            if (success.equals("1")) {
                                coupone_amount = response.getString("CouponDiscount");
                                coupone_id = response.getString("CouponId");

                                setCouponeData();
                            } else {
                                coupone_amount = "0";
                                coupone_id = "";
                                setCouponeData();
                            }
                            code_et.setText("");
                            Utility.toastView(ctx, message);


                        } catch (JSONException e) {
                            // A response missing any expected key lands here, leaving the coupon
                            // state and labels unchanged and showing no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, error.toString());
                    }
                });

    }

    /**
     * Appends each cart row's product id plus a comma; an empty cart yields an empty string.
     */
    private String getProductsId() {
        StringBuilder productid = new StringBuilder();

        for (int i = 0; i < mycart_list.size(); i++) {
            productid.append(mycart_list.get(i).getProductid() +",");
        }

        return productid.toString();
    }

    /**
     * Final total is subtotal minus coupon plus delivery, e.g. 350 - 50 + 25 = 325.0.
     * onlinePayment and placeOrder also call this to get the amount, so the labels are refreshed
     * each time. A non-numeric coupone_amount throws NumberFormatException.
     */
    private float setCouponeData() {
        float finalTotal = getTotal() - Float.parseFloat(coupone_amount) + getDeliveryCharge();
        discount_tv.setText("₹ " + coupone_amount);
        finaltotal_tv.setText("₹ " + finalTotal);

        return finalTotal;
    }

    /**
     * Every field, landmark included, must be non-empty, and the mobile string must be exactly 10
     * characters long. On a validation failure the dialog stays open so the user can correct it.
     */
    private void getData(Dialog dialog) {
        String name = name_et.getText().toString();
        String mobile = mobile_et.getText().toString();
        String houseno = house_et.getText().toString();
        String area = area_et.getText().toString();
        String city = city_et.getText().toString();
        String state = state_et.getText().toString();
        String landmark = landmark_et.getText().toString();
        String zipcode = zipcode_et.getText().toString();
        String addresstype = "";

        // Any state other than Home being checked, including neither button checked, is sent as
        // "Office".
        if (home_rb.isChecked()) {
            addresstype = "Home";
        } else {
            addresstype = "Office";
        }

        if (name.equals("") || mobile.equals("") || houseno.equals("") || area.equals("") || city.equals("") || state.equals("") || zipcode.equals("") || landmark.equals("")) {
            Utility.toastView(ctx, "Enter all fields");
        } else {
            if (mobile.length() != 10) {
                Utility.toastView(ctx, "Enter 10 Digit mobile number");
            } else {
                dialog.dismiss();
                submitAddress(name, mobile, addresstype, houseno, area, city, state, landmark, zipcode);
            }
        }

    }

    /**
     * Posts the new address under the session's user id; the JSON reply goes to addressResponse.
     */
    private void submitAddress(String name, String mobile, String addresstype, String houseno, String area, String city, String state, String landmark, String zipcode) {

        String user_id = sessionManager.getData("user_id");

        Utility.showLoader(ctx);

        AndroidNetworking.post(WebApi.BASE_URL + "newaddress.php?action=newaddress")
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("UserPhone", mobile)
                .addBodyParameter("UserName", name)
                .addBodyParameter("AddressType", addresstype)
                .addBodyParameter("UserHouse", houseno)
                .addBodyParameter("UserArea", area)
                .addBodyParameter("UserCity", city)
                .addBodyParameter("UserState", state)
                .addBodyParameter("UserLandmark", landmark)
                .addBodyParameter("UserZip", zipcode)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();

                        addressResponse(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, error.toString());
                    }
                });
    }

    /**
     * Only success "1" continues to the payment dialog with the newly created address id. Other
     * replies and parse errors end here without a toast.
     */
    private void addressResponse(JSONObject response) {
        try {
            String success = response.getString("success");
            String message = response.getString("message");

            if (success.equals("1")) {
                String address_id = response.getString("UserAddressId");
                paymentOption(address_id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Offers three options: COD places the order immediately, while card and net banking both go
     * to the same online payment flow. Each option dismisses the dialog first.
     */
    public void paymentOption(String address_id) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_payment_view);

        TextView cod_tv = (TextView) dialog.findViewById(R.id.tv_paymethod_cod);
        TextView card_tv = (TextView) dialog.findViewById(R.id.tv_paymethod_card);
        TextView banking_tv = (TextView) dialog.findViewById(R.id.tv_paymethod_net);

        cod_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                placeOrder(address_id, "COD");
            }
        });

        card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onlinePayment(address_id);
            }
        });

        banking_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onlinePayment(address_id);
            }
        });
        dialog.show();
    }


    /**
     * Builds the payment kit intent with a fresh transaction id, the amount from setCouponeData
     * and the buyer's details from the session. The address id rides in udf1 so it comes back in
     * the payment response, and request code 100 is matched in onActivityResult.
     */
    private void onlinePayment(String address_id) {
        Intent intent = new Intent(ctx, PWECouponsActivity.class);

        intent.putExtra("trxn_id", getTrxnId());

        // The amount is put as a float extra and includes the coupon discount and delivery charge.
        float amount = setCouponeData();
        intent.putExtra("trxn_amount", amount);

        intent.putExtra("trxn_prod_info", "Books");

        intent.putExtra("trxn_firstname", sessionManager.getData("fname"));

        intent.putExtra("trxn_email_id", sessionManager.getData("email"));

        intent.putExtra("trxn_phone", sessionManager.getData("mobile"));

        intent.putExtra("trxn_key", "YOUR_MERCHANT_KEY");

        intent.putExtra("trxn_salt", "YOUR_MERCHANT_SALT");

        intent.putExtra("unique_id", sessionManager.getData("user_id"));

        intent.putExtra("pay_mode", "production");

        intent.putExtra("trxn_is_coupon_enabled", 0);//0 or 1

        intent.putExtra("trxn_udf1",address_id);// address id, read back in onActivityResult

        startActivityForResult(intent, 100);
    }

    /**
     * Returns a random 36-character hyphenated UUID string, so each payment attempt gets a new
     * transaction id.
     */
    private String getTrxnId() {
        UUID uuid = UUID.randomUUID();
        String trxn = uuid.toString();

        return trxn;
    }


    /**
     * Collects the cart as a JSON array, the total recomputed with coupon and delivery, and the
     * courier remark from the launching intent's "remark" extra (null if absent). The delivery
     * charge is sent as the label text, "00" or "25".
     */
    public void placeOrder(String address_id, String paymethod) {
        String user_id = sessionManager.getData("user_id");
        String orderdata = getProductArray();
        String ordertotal = setCouponeData() + "";
        String courierremark = getIntent().getStringExtra("remark");
        String deliverycharge = del_charges_tv.getText().toString();

        Utility.showLoader(ctx);

        // userid, useraddress, ordertotal, couponid, couponamt, orderdata, delievrycharge, courierremark

        AndroidNetworking.post(WebApi.BASE_URL + "orders.php?action=orders&")
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("UserAddress", address_id)
                .addBodyParameter("OrderTotal", ordertotal)
                .addBodyParameter("CouponId", coupone_id)
                .addBodyParameter("CouponAmount", coupone_amount)
                .addBodyParameter("orderdata", orderdata)
                .addBodyParameter("delivery", deliverycharge)
                .addBodyParameter("remark", courierremark)
                .addBodyParameter("PaymentMode", paymethod)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utility.hideLoader();
                        try {
                            String success = response.getString("success");
                            String message = response.getString("message");

                            Utility.toastView(ctx, message);

                            // The server message is toasted in every case, but only success clears
                            // the cart and leaves the screen.
                            if (success.equals("1")) {
                                new clearCart().execute();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Utility.hideLoader();
                        Utility.toastView(ctx, error.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 100 with RESULT_OK is handled; a cancelled or failed payment places no
        // order.
        if (resultCode == RESULT_OK && requestCode == 100) {

            String transaction = data.getStringExtra("result");
            String payResponse = data.getStringExtra("payment_response");

            Utility.toastView(ctx, transaction);

            try {
                // The address id is recovered from udf1 in the payment response because it was not
                // kept in a field of this activity.
                JSONObject jsonobject = new JSONObject(payResponse);
                String address_id = jsonobject.getString("udf1");

                placeOrder(address_id, "Online");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each cart row becomes an object with its id, name, quantity and price, using the values as
     * stored. A row whose put throws is skipped and the rest are still added.
     */
    private String getProductArray() {
        JSONArray jsonarray = new JSONArray();

        for (int i = 0; i < mycart_list.size(); i++) {
            JSONObject object = new JSONObject();

            try {
                object.put("ProductId", mycart_list.get(i).getProductid());
                object.put("ProductName", mycart_list.get(i).getName());
                object.put("ProductQuantity", mycart_list.get(i).getQty());
                object.put("ProductPrice", mycart_list.get(i).getSprice());
                jsonarray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonarray.toString();
    }

    /**
     * Deletes all cart rows on a background thread. Afterwards finishAffinity closes this task's
     * activities and MainActivity is started fresh.
     */
    class clearCart extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .clearCart();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finishAffinity();
            startActivity(new Intent(ctx, MainActivity.class));
        }
    }


    private void getAddress() {
        // The user id is appended to the query without encoding.
        String user_id = sessionManager.getData("user_id");

        Utility.showLoader(ctx);
        AndroidNetworking.get(WebApi.BASE_URL + "useraddress.php?action=useraddress" + "&UserId=" + user_id).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Utility.hideLoader();

                setResponse(response);
            }

            @Override
            public void onError(ANError error) {
                Utility.hideLoader();
                Utility.toastView(ctx, error.toString());
            }
        });

    }

    /**
     * Each entry's AddressType value is held in the local user_id and passed as the fourth Address
     * argument. A missing key in any entry stops the loop through JSONException, so rows added
     * before it stay in the list but no adapter is set.
     */
    private void setResponse(JSONObject response) {
        try {
            String success = response.getString("success");
            String message = response.getString("message");

            if (success.equals("1")) {
                JSONArray array = response.getJSONArray("result");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject result = array.getJSONObject(i);
                    String address_id = result.getString("UserAddressId");
                    String user_id = result.getString("AddressType");
                    String name = result.getString("UserName");
                    String mobile = result.getString("UserPhone");
                    String houseno = result.getString("UserHouse");
                    String area = result.getString("UserArea");
                    String city = result.getString("UserCity");
                    String state = result.getString("UserState");
                    String landmark = result.getString("UserLandmark");
                    String zipcode = result.getString("UserZip");

                    list.add(new Address(address_id, name, mobile, user_id, houseno, area, city, state, landmark, zipcode));
                }
                // The adapter is bound only when at least one address was parsed; a non-success
                // reply hides the recycler instead.
                if (list.size() > 0) {
                    adress_type = true;
                    setAdapter(list);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter over the shared list on each call, with a vertical linear layout.
     */
    private void setAdapter(ArrayList<Address> list) {
        AdapterAddress adapter = new AdapterAddress(ctx, list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Delivery is free ("00") only when the subtotal is above 400, else "25"; for example, a
     * subtotal of exactly 400 still pays 25. The final total here excludes any coupon, e.g. 380 +
     * 25 = 405.0.
     */
    private void setData(List<ProductDB> mycart_list) {
        this.mycart_list = mycart_list;

        item_tv.setText("" + mycart_list.size());
        total_tv.setText("₹ " + getTotal());

        if (getTotal() > 400) {
            del_charges_tv.setText("00");
        } else {
            del_charges_tv.setText("25");
        }

        float total = getTotal() + getDeliveryCharge();
        finaltotal_tv.setText("₹ " + total);
    }

    /**
     * Parses the label written by setData, so "00" becomes 0; it must run after setData.
     */
    private int getDeliveryCharge() {
        return Integer.parseInt(del_charges_tv.getText().toString());
    }

    /**
     * Sums price times quantity over the cart rows, e.g. 120.0×2 + 60.0×1 = 300.0. An empty cart
     * gives 0, and non-numeric strings throw NumberFormatException.
     */
    private float getTotal() {
        float total = 0;
        for (int i = 0; i < mycart_list.size(); i++) {
            total = total + (Float.parseFloat(mycart_list.get(i).getSprice())) * Integer.parseInt(mycart_list.get(i).getQty());
        }

        return total;
    }

    /**
     * Reads every cart row off the main thread, then hands them to setData on the UI thread.
     */
    class getCart extends AsyncTask<Void, Void, List<ProductDB>> {

        @Override
        protected List<ProductDB> doInBackground(Void... voids) {
            List<ProductDB> taskList = DatabaseClient.getInstance(ctx).getAppDatabase()
                    .taskDao()
                    .getAll();

            return taskList;
        }

        @Override
        protected void onPostExecute(List<ProductDB> taskList) {
            super.onPostExecute(taskList);

            setData(taskList);
        }
    }

    /**
     * Builds a non-cancelable add-address dialog and rebinds the activity's address fields to its
     * views so getData reads them. Cancel only dismisses it.
     */
    private void showPopup() {
        final Dialog dialog = new Dialog(ctx);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_address);

        home_rb = dialog.findViewById(R.id.rb_address_home);
        other_rb = dialog.findViewById(R.id.rb_address_other);
        name_et = dialog.findViewById(R.id.et_address_name);
        mobile_et = dialog.findViewById(R.id.et_address_mobile);
        house_et = dialog.findViewById(R.id.et_address_houseno);
        area_et = dialog.findViewById(R.id.et_address_area);
        city_et = dialog.findViewById(R.id.et_address_city);
        state_et = dialog.findViewById(R.id.et_address_state);
        landmark_et = dialog.findViewById(R.id.et_address_landmark);
        zipcode_et = dialog.findViewById(R.id.et_address_zipcode);


        submit_bt = dialog.findViewById(R.id.bt_address_submit);
        cancel_bt = dialog.findViewById(R.id.bt_address_cancel);

        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, Submit does nothing and the dialog stays open with no message.
                if (ConnectionDetector.isConnected()) {
                    getData(dialog);
                }
            }
        });
        dialog.show();
    }
}

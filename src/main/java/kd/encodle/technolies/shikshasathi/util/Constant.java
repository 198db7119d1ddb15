/*
 * Holds fixed values shared across the app as public static final fields: two timing values, HTTP
 * status codes, product list keys, product type names, used and new flags, a contact number and
 * payment settings. The class has no methods or state, and because each field is a compile-time
 * constant, its value is compiled directly into any code that reads it.
 */
package kd.encodle.technolies.shikshasathi.util;

public class Constant {

    public static final int SPLASH_TIMEOUT =3000;

    public static final int SLIDER_INTERVAL =5000;

    /**
     * These are the standard HTTP status numbers: 200 OK, 201 Created, 400 Bad Request and 404 Not
     * Found.
     */
    public static final int RES_CODE_SUCCESS =200;
    public static final int RES_CODE_BAD_REQUEST =400;
    public static final int RES_CODE_NOT_FOUNT =404;
    public static final int RES_CODE_CREATED =201;
    /**
     * These lowercase keys are separate from the ProductType names below, so a value from one set
     * cannot be used in place of the other.
     */
    public static final String PRODUCTS_COMPETITIVE="competitive";
    public static final String PRODUCTS_SCHOOL="school";
    public static final String PRODUCTS_SEARCHING="searching_product";
    public static final String PRODUCTS_TRENDING="toptrending";
    public static final String PRODUCTS_UNIVERSITY="university";
    public static final String PRODUCTS_UNIVERSITY_SEMESTER="universitysemester";

    public static final String WHATSAPP_NUMBER = "+91 5550000000";

    //ProductType
    public static final String PRODUCT_SCHOOL_BOOK="Books";
    public static final String PRODUCT_COMP_BOOK="CompBooks";
    public static final String PRODUCT_COLG_BOOK="CollegeBooks";
    public static final String PRODUCT_OTHER="Other";
    public static final String PRODUCT_STATIONARY="Stationary";

    // Product Type Used & New
    public static final String PRODUCT_USED="used";
    public static final String PRODUCT_NEW="new";

    public static final String PAYMENT_MERCHANT_KEY="YOUR_MERCHANT_KEY";
    public static final String PAYMENT_SALT_KEY="YOUR_SALT_KEY";
    public static final String PAYMENT_MODE="production";

}

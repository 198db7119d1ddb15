/*
 * Builds every shop endpoint URL once, when the class is initialised, by joining BASE_URL with a
 * script name and its fixed query parameters. Setting the webapi.base_url property after the class
 * has loaded changes none of these constants. Most of the constants end in "=" or "&", so callers
 * complete the query string themselves.
 */
package kd.encodle.technolies.shikshasathi.util;

public class WebApi {

    // The service base can be pointed elsewhere, e.g. at a server on this machine, with -Dwebapi.base_url=...
    public static final String BASE_URL = System.getProperty("webapi.base_url", "https://bookshop.example/webservices/");
    /**
     * Constants with no trailing "=" or "&", such as this one, API_HOME and API_SCHOOLS, are
     * complete query strings. Any further parameter would need its own leading "&".
     */
    public static final String API_UNIVERSITY = BASE_URL + "university.php?action=university";
    /**
     * A constant ending in "=" expects only a value to be appended. For example, appending 7 gives
     * BASE_URL + "course.php?action=course&UniversityId=7".
     */
    public static final String API_UNIVERSITY_COURSES = BASE_URL + "course.php?action=course&UniversityId=";
    public static final String API_UNIVERSITY_SEMESTER = BASE_URL + "semester.php?action=semester&CourseId=";
    /**
     * A constant ending in "&" expects whole name=value pairs joined by "&". API_PRODUCTS and
     * API_SCHOOL_PRODUCT hold exactly the same string as this one.
     */
    public static final String API_SEMESTER_PRODUCT = BASE_URL + "products.php?action=products&";
    public static final String API_LOGIN = BASE_URL + "login.php?action=login&";
    public static final String API_REGISTER = BASE_URL + "registration.php?action=registration&";
    public static final String API_USER_ADDRESS = BASE_URL + "useraddress.php?action=useraddress&UserId=";
    public static final String API_ADD_ADDRESS = BASE_URL + "newaddress.php?action=newaddress";
    public static final String API_CATEGORY = BASE_URL + "category.php?action=category&CategoryType=";
    public static final String API_CATEGORY_PRODUCTS = BASE_URL + "products.php?action=products&CategoryId=";
    public static final String API_PRODUCT_DETAILS = BASE_URL + "products.php?action=products&ProductType=Detail&ProductId=";
    /**
     * The appended product name goes into the URL exactly as passed, so spaces or "&" in a search
     * term must be URL-encoded by the caller first.
     */
    public static final String API_SEARCH_PRODUCT = BASE_URL + "products.php?action=products&ProductType=Search&ProductName=";
    public static final String API_HOME = BASE_URL + "home.php?action=home";
    public static final String API_TOP_TRENDING = BASE_URL + "products.php?action=products&ProductType=Trending&CourseId=";
    public static final String API_TOP_TRENDING_SEMESTER = BASE_URL + "tsemester.php?action=tsemester&CourseId=";
    public static final String API_PLACE_ORDER = BASE_URL + "orders.php?action=orders&";
    public static final String API_PRODUCTS = BASE_URL + "products.php?action=products&";
    public static final String API_COMPETITVE = BASE_URL + "comcourse.php?action=course";
    /**
     * Products URLs differ only in their fixed ProductType: Detail, Search, Trending, Filter or
     * Books here. API_PRODUCTS leaves ProductType for the caller to supply.
     */
    public static final String API_PRODUCTS_ = BASE_URL + "products.php?action=products&ProductType=Books&";
    public static final String API_ORDER_LIST = BASE_URL + "orderlist.php?action=orderlist&UserId=";
    public static final String API_FORGOT_PASSWORD = BASE_URL + "forgotpassword.php?action=forgotpassword&";
    public static final String API_SCHOOL_CLASS = BASE_URL + "school.php?action=school";
    public static final String API_SCHOOL_PRODUCT = BASE_URL + "products.php?action=products&";
    public static final String API_SCHOOLS = BASE_URL + "school.php?action=school";
    public static final String API_SCHOOLS_CLASSES = BASE_URL + "class.php?action=class&SchoolId=";
    public static final String API_PROJECT_ENQUIRY = BASE_URL + "projectenquiry.php?action=projectenquiry&";
    public static final String API_FILTER = BASE_URL + "filter.php?action=filter&CategoryId=";
    public static final String API_FILTER_PRODUCTS = BASE_URL + "products.php?action=products&ProductType=Filter&";
    public static final String API_CHANGE_PASSWORD = BASE_URL + "changepassword.php?action=changepassword&";
    public static final String API_PROFILE = BASE_URL + "profile.php?action=profile&UserId=";
    public static final String API_UPDATE_PROFILE = BASE_URL + "updateprofile.php?action=updateprofile&";
    public static final String API_SEARCHING = BASE_URL + "search.php?action=search&ProductName=";
    public static final String API_NOTIFICATION = BASE_URL + "notification.php?action=notification&UserId=";
    public static final String API_APPLY_COUPON = BASE_URL + "coupon.php?action=coupon&";
    /**
     * The social links are absolute and do not depend on BASE_URL.
     */
    public static final String SOCIAL_FB = "https://www.facebook.com/bookshop-page/?ref=bookmarks";
    public static final String SOCIAL_INSTA = "https://www.instagram.com/bookshop/?hl=en";

    /**
     * MY_URL is a separate fixed host, and the webapi.base_url property does not affect it or
     * Check.
     */
    public static final String MY_URL = "http://helper-api.example/api_list/";
    public static final String Check = MY_URL + "check_status.php";

}

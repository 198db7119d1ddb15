/*
 * Stores login details, app flags and arbitrary string and int values in one SharedPreferences
 * file named sessionmanager. The constructor opens the file and keeps a single editor that every
 * write method reuses and commits at once. The read methods use fixed defaults when a key is
 * absent. The logout and time-out methods clear the whole file, which also resets the introduction
 * and lock flags.
 */
package kd.encodle.technolies.shikshasathi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;

import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.SigninActivity;

public class SessionManager {

    private static final String PREF_NAME = "sessionmanager";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_LOCKED = "locked";
    private  static  final  String IS_FRESH = "IsFresh";
    public static final String KEY_NAME ="fname";
    public static final String KEY_MOBILE="mobile";
    public static final String KEY_EMAIL="email";
    public static final String KEY_USER_ID="user_id";

    public static final String KEY_CLASS_ID="class_id";
    public static final String KEY_COURSE_ID="course_id";
    public static final String KEY_SEMESTER_ID="sem_id";
    public static final String KEY_SCHOOL_ID="school_id";
    public static final String KEY_UNIVERSITY_ID="univ_id";

    public static final String KEY_TREND_COURSE_ID="trend_course_id";
    public static final String KEY_TREND_SEMESTER_ID="trend_semster_id";

    public static final String KEY_CATEGORY_ID="cate_id";
    public static final String KEY_CATEGORY_TYPE="cate_type";
    public static final String KEY_BRAND_DATA ="array_data";

    public static final String KEY_SEARCHING_TEXT="searchong_text";
    public static final String KEY_USED_NEW="new_used";


    public static final String KEY_MAIN_FRAGMENT = "maincurrentfragment";
    public static final String KEY_MAIN_FRAGMENT_HOME ="home";
    public static final String KEY_MAIN_FRAGMENT_OTHER ="other";

    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE =0;
    Context ctx;
    SharedPreferences pref;
    SharedPreferences.Editor editor;



    /**
     * The editor is created once and shared by every setter. commit writes synchronously, so a
     * value can be read back as soon as a setter returns.
     */
    public SessionManager(Context ctx) {

        this.ctx=ctx;
        pref=ctx.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }

    /**
     * Sets IS_LOGIN to true together with the user fields in a single commit, so isLoggedIn
     * becomes true only once these values are written.
     */
    public void createLoginSession(String name, String mobile, String email,String uid){

        editor.putBoolean(IS_LOGIN,true);
        editor.putString(KEY_NAME,name);
        editor.putString(KEY_MOBILE,mobile);
        editor.putString(KEY_EMAIL,email);
        editor.putString(KEY_USER_ID,uid);
        editor.commit();

    }

    public void setData(String key, String val){
        editor.putString(key,val);
        editor.commit();
    }

    public void setintData(String key, int val){
        editor.putInt(key,val);
        editor.commit();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity even when ctx is not an Activity.
     */
    public void checkLogin(){
        if (!this.isLoggedIn()){
            Intent i=new Intent(ctx,MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);

        }

    }

    /**
     * clear removes every key in the file, not only the login fields. After logout,
     * isFirstTimeOPen and isLocked both return false. The affinity's activities are then finished
     * and the sign-in screen is started.
     */
    public void logoutUser(Activity activity){
        editor.clear();
        editor.commit();

        ActivityCompat.finishAffinity(activity);
        Intent i=new Intent(ctx.getApplicationContext(), SigninActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    public void sessionlogoutUser(Activity activity){
        editor.clear();
        editor.commit();

        ActivityCompat.finishAffinity(activity);
        Intent i=new Intent(ctx.getApplicationContext(), SigninActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /**
     * Clears the same keys as logoutUser but starts no activity, so the caller must handle
     * navigation.
     */
    public void timeOutSession(){
        editor.clear();
        editor.commit();

    }

    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN,false);
    }

    public boolean isLocked(){
        return pref.getBoolean(IS_LOCKED,false);
    }

    /**
     * Returns false until introductionDone has stored true.
     */
    public boolean isFirstTimeOPen(){
        return pref.getBoolean(IS_FRESH,false);
    }

    public void introductionDone(){
        editor.putBoolean(IS_FRESH,true);
        editor.commit();
    }

    public void appLocked(boolean res){
        editor.putBoolean(IS_LOCKED,res);
        editor.commit();
    }

    /**
     * Returns null for a missing key, and getintData returns 0. The caller cannot tell a stored 0
     * from an absent key.
     */
    public String getData(String key){
        return pref.getString(key,null);
    }

    public int getintData(String key){
        return pref.getInt(key,0);
    }
}

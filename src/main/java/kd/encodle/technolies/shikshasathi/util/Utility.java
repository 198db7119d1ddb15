/*
 * Gathers static helpers for the UI: toasts, fragment swaps, image loading, a loading dialog,
 * input checks and share and rate intents. The loading dialog is the only shared state, one static
 * Dialog that showLoader replaces and hideLoader dismisses and clears. Callers should pair each
 * showLoader with a hideLoader. The fragment helpers cast the context to one specific activity, so
 * each must be called from that activity.
 */
package kd.encodle.technolies.shikshasathi.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.ProductsActivity;

public class Utility {
    /**
     * This holds the single loader dialog shown at any time. Only showLoader sets it and only
     * hideLoader clears it.
     */
    private static Dialog dialog;

    static String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    public static void  toastView(Context context,String messge)
    {
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(context,messge,duration).show();
    }

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The same rule
     * holds for ProductsActivity in setProductFragment.
     */
    public static void setMainFragment(Fragment fragment, Context context) {

        FragmentManager fm = ((MainActivity)context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_main_framelayout, fragment);
        ft.commit();

    }

    public static void setProductFragment(Fragment fragment, Context context) {

        FragmentManager fm = ((ProductsActivity)context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_products_frame, fragment);
        ft.commit();

    }

    /**
     * Picasso shows no_image while loading and keeps it if the load fails.
     */
    public static void loadImage(Context context,String imgurl, ImageView imageView){
        Picasso.get().load(imgurl)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView);
    }

    public static void loadzoomImage(Context context, String imgurl, ZoomageView imageView) {

        Picasso.get().load(imgurl)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(imageView);


    }

    /**
     * Any loader already showing is dismissed first, so a second call never leaves an earlier
     * dialog stuck on screen. Because the dialog is cancelable, the back button can close it
     * before hideLoader runs.
     */
    public static void showLoader(Context context){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.progress_dialogview);
        dialog.show();
    }

    public static void hideLoader(){
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    public static boolean emailCheck(String mail){
        String emailvalue = mail.replace(" ","");
        if (emailvalue.matches(emailPattern)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Any failure, such as no app able to receive the intent, is caught and ignored, so the user
     * sees nothing.
     */
    public static void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Raktdoot");
            String shareMessage = "Checkout this application, Best App for find your nearest blood donors" + "\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(shareIntent, "Select one"));
        } catch (Exception e) {
        }
    }

    /**
     * A device with no app store for the market scheme is caught and ignored, as in shareApp.
     */
    public static void rateUs(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * Returns true for null, for the literal text "null" and for the empty string. A string of
     * spaces has a length above 0, so it returns false.
     */
    public static boolean isNullOrBlank(String param) {
        boolean returnValue = false;
        if (param == null || param.equals(null) || param.equals("null") || param.equals("")) {
            returnValue = true;
        } else if (param.length() > 0) {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * A password passes only if it has at least 8 characters including at least one lowercase
     * letter, one uppercase letter and one digit. For example, Abcdefg1 passes but abcdefg1 fails.
     * The counters are only set to 1, never counted up.
     */
    public static boolean checkPassword(String pwd){
        boolean isValid = false;

        if(pwd.length() >= 8){
            int countOfUppers = 0, countofLowers = 0, countofNums = 0;
            for(int i = 0; i < pwd.length(); i++){
                Character ch = pwd.charAt(i);
                if(Character.isLowerCase(ch)){
                    countofLowers = 1;
                }
                if(Character.isUpperCase(ch)){
                    countOfUppers = 1;
                }
                if(Character.isDigit(ch)){
                    countofNums = 1;
                }
            }
            if(countofLowers == 1 && countofNums == 1 && countOfUppers == 1){
                isValid = true;
            }
        }

        return isValid;
    }


}

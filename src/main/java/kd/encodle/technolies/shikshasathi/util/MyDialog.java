/*
 * Shows a simple alert with a title, a message and an OK button, built from the dialog_application
 * layout. Both methods fill the same title and message views and wire OK to dismiss the dialog.
 * The second method also colours part of the message red before it is shown. Each call creates a
 * new Dialog, so nothing is shared between calls.
 */
package kd.encodle.technolies.shikshasathi.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kd.encodle.technolies.shikshasathi.R;

public class MyDialog {


    /**
     * The context must be able to host a window, usually an Activity, since Dialog attaches to it
     * when show is called.
     */
    public static void alertDialogShow(Context context, String title, String msg) {

        final Dialog dialogLocal = new Dialog(context);
        dialogLocal.setContentView(R.layout.dialog_application);

        TextView dialogAappTitle = (TextView) dialogLocal.findViewById(R.id.tv_dialogaapp_title);
        TextView dialogAappMsg = (TextView) dialogLocal.findViewById(R.id.tv_dialogaapp_msg);
        dialogAappTitle.setText(title);
        dialogAappMsg.setText(msg);

        Button dialogAppbtOk = (Button) dialogLocal.findViewById(R.id.bt_dialogaapp_ok);

        // The listener keeps a reference to dialogLocal, declared final for that reason, so the
        // dialog dismisses itself.
        dialogAppbtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogLocal.dismiss();
            }
        });

        dialogLocal.show();
    }

    /**
     * Colours msg red from index start (inclusive) to end (exclusive). The call needs 0 <= start <=
     * end <= msg.length(), or setSpan throws IndexOutOfBoundsException. For example, "Total 500"
     * with start 6 and end 9 colours "500".
     */
    public static void dialogwithSpannableShow(Context context, String title, String msg, int start, int end) {

        final Dialog dialogLocal = new Dialog(context);
        dialogLocal.setContentView(R.layout.dialog_application);

        TextView dialogAappTitle = (TextView) dialogLocal.findViewById(R.id.tv_dialogaapp_title);
        TextView dialogAappMsg = (TextView) dialogLocal.findViewById(R.id.tv_dialogaapp_msg);

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);

        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.RED);

        // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the range from taking on
        // the red colour.
        builder.setSpan(foregroundColor, start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogAappTitle.setText(title);
        // The builder is passed itself, not a String copy, because converting it to a String would
        // drop the colour span.
        dialogAappMsg.setText(builder);

        Button dialogAppbtOk = (Button) dialogLocal.findViewById(R.id.bt_dialogaapp_ok);

        dialogAppbtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogLocal.dismiss();
            }
        });

        dialogLocal.show();
    }
}

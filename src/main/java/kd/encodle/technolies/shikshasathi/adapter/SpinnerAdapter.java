/*
 * Binds Filter items to a spinner, drawing both the closed selection and each drop-down row from
 * adp_spinner_view with the item's name. getView and getDropDownView both go through rowview.
 * rowview inflates a row only when no recycled view is passed in, and stores a holder with the
 * row's TextView as the view's tag, so recycled rows skip the findViewById lookup.
 */
package kd.encodle.technolies.shikshasathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kd.encodle.technolies.shikshasathi.R;
import kd.encodle.technolies.shikshasathi.model.Filter;

public class SpinnerAdapter extends ArrayAdapter<Filter> {

    LayoutInflater flater;

    public SpinnerAdapter(Context context, int resourceId, ArrayList<Filter> filters) {
        super(context, resourceId, filters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {
        final Filter filter = getItem(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, layout params declared on the row's root element are not applied,
            // and the row is returned unattached for the spinner to add.
            rowview = flater.inflate(R.layout.adp_spinner_view, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tv_adpspinner_name);

            rowview.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so only the text
            // below needs refreshing.
            holder = (viewHolder) rowview.getTag();
        }
        holder.txtTitle.setText(filter.getName());
        return rowview;
    }


    private class viewHolder {
        TextView txtTitle;
    }

}

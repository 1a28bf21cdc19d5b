/*
 * Turns payment menu items into list rows, each with an optional icon and an HTML title; the
 * superclass only supplies the row count.
 */
package com.vallevik.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.vallevik.R;
import com.vallevik.ui.InlineImageTextView;

import java.util.List;

final class PaymentMenuAdapter extends ArrayAdapter<String>
{
    private PaymentMenuHolder holder;

    private final Context context;
    private final List<PaymentMenuItem> items;
    
    public PaymentMenuAdapter(Context context, List<PaymentMenuItem> items)
    {
        // An array of nulls sized to items gives the adapter the right count, while the row
        // content comes from items.
        super(context, R.layout.view_payment_menu_list_item, new String[items.size()]);

        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;

        // New rows are inflated and tagged with their holder; recycled rows reuse the tagged
        // holder instead of looking up the views again.
        if (row == null) {
            row = inflater.inflate(R.layout.view_payment_menu_list_item, null);
            holder  = new PaymentMenuHolder(this);
            holder.icon = (ImageView) row.findViewById(R.id.icon);
            holder.title = (InlineImageTextView) row.findViewById(R.id.title);

            row.setTag(holder);
        }
        else {
            holder = (PaymentMenuHolder)row.getTag();
        }

        PaymentMenuItem item = items.get(position);
        holder.title.setHtmlText(item.text);
        // A zero icon id hides the icon; otherwise the image is set and made visible again, since
        // a recycled row may have hidden it.
        if (item.iconResId == 0) {
            holder.icon.setVisibility(View.GONE);
        }
        else {
            holder.icon.setImageResource(item.iconResId);
            holder.icon.setVisibility(View.VISIBLE);
        }
        // Only SINGLE_LINE limits the title to one line; MULTI_LINE or any other value lets it
        // wrap.
        holder.title.setSingleLine(item.textMode == TextMode.SINGLE_LINE);

        return row;
    }
}

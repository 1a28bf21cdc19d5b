/*
 * Builds the rows of a rating list: one row per rating, showing a title and a star count that
 * falls with position, plus a final cancel row. Rows are recycled through a tagged holder, so each
 * bind resets the stars it depends on and switches which of the star, title and cancel views are
 * shown.
 */
package com.vallevik.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.R;

import java.util.List;

public final class RatingListAdapter extends ArrayAdapter<String>
{
    /**
     * Holder of the row most recently bound; reassigned on every getView call.
     */
    private RatingListHolder holder;

    private final Context context;
    private final List <RatingItem> ratings;

    public RatingListAdapter(Context context, List <RatingItem> ratings)
    {
        // One extra row at the end for the cancel entry
        super(context, R.layout.view_voice_call_rating_list_item, new String[ratings.size()+1]);
        this.context = context;
        this.ratings = ratings;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        // The last position, ratings.size(), is the cancel row; with five ratings, that is
        // position 5.
        final boolean cancel = (position == (getCount() - 1));

        if (row == null) {
            row = inflater.inflate(R.layout.view_voice_call_rating_list_item, null);
            this.holder  = new RatingListHolder(this);
            this.holder.starsLayout = (LinearLayout)row.findViewById(R.id.rating_stars);
            this.holder.star1 = (ImageView)row.findViewById(R.id.star_1);
            this.holder.star2 = (ImageView)row.findViewById(R.id.star_2);
            this.holder.star3 = (ImageView)row.findViewById(R.id.star_3);
            this.holder.star4 = (ImageView)row.findViewById(R.id.star_4);
            this.holder.star5 = (ImageView)row.findViewById(R.id.star_5);
            this.holder.titleView = (TextView)row.findViewById(R.id.rating_title);
            this.holder.cancelView = (TextView)row.findViewById(R.id.cancel);
            row.setTag(this.holder);
        }
        else
        {
            this.holder = (RatingListHolder)row.getTag();
        }

        if(!cancel)
        {
            // The int overload of setText treats stars as a string resource id.
            this.holder.titleView.setText(ratings.get(position).stars);
            // Positions 1 to 4 first restore stars 1 to 4, which a recycled row may have hidden;
            // the switch then hides stars from the top down.
            if (position > 0 && position <= 4)
            {
                this.holder.star1.setVisibility(View.VISIBLE);
                this.holder.star2.setVisibility(View.VISIBLE);
                this.holder.star3.setVisibility(View.VISIBLE);
                this.holder.star4.setVisibility(View.VISIBLE);
            }
            // Cases fall through to hide a run of stars: position 0 shows 5 stars, 1 shows 4, 2
            // shows 3, 3 shows 2 and 4 shows 1. For example, position 3 hides star3, then star4
            // and star5.
            switch(position)
            {
                case 0:
                    this.holder.star1.setVisibility(View.VISIBLE);
                    this.holder.star2.setVisibility(View.VISIBLE);
                    this.holder.star3.setVisibility(View.VISIBLE);
                    this.holder.star4.setVisibility(View.VISIBLE);
                    this.holder.star5.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.holder.star5.setVisibility(View.GONE);
                    break;
                // No break here, so execution continues into cases 3 and 2.
                case 4:
                    this.holder.star2.setVisibility(View.GONE);
                case 3:
                    this.holder.star3.setVisibility(View.GONE);
                case 2:
                    this.holder.star4.setVisibility(View.GONE);
                    this.holder.star5.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        }

        // Set after binding, so a recycled cancel row gets its stars and title back, and a
        // recycled rating row loses its cancel text.
        this.holder.starsLayout.setVisibility(cancel ? View.GONE : View.VISIBLE);
        this.holder.titleView.setVisibility(cancel ? View.GONE : View.VISIBLE);
        this.holder.cancelView.setVisibility(cancel ? View.VISIBLE : View.GONE);

        return row;
    }
}

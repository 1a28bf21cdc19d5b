package com.vallevik.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallevik.R;

/**
 * A simple adapter is used to populate the Invite Activity spinner.
 *
 */
public final class InviteSecurityQuestionAdapter extends ArrayAdapter
implements ListAdapter {
    /**
     * Create a new adapter with the given context.
     *
     * @param activity The activity holding the security questions.
     * @param context The context to use.
     */
    public InviteSecurityQuestionAdapter(final InviteActivity activity, final Context context) {
        // No item list is handed to ArrayAdapter. Counts and items come from the activity's arrays
        // instead.
        super(context, R.layout.list_item_security_question_head);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The count follows securityTitles, so securityQuestions must have at least as many
        // entries or getDropDownView runs past its end.
        return activity.securityTitles.length;
    }

    /**
     * Returns the security title at the given position.
     * @param position The position of the title.
     * @return The security title.
     */
    public String getQuestion(final int position) {
        return activity.securityTitles[position];
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return getQuestion(position);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so they are only stable while the title array stays unchanged.
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     *     android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView,
        final ViewGroup parent) {
        SecurityQuestionViewHolder holder;
        View resultView;

        // Views are inflated only when there is none to reuse. A reused view must carry a
        // SecurityQuestionViewHolder as its tag.
        if (convertView == null) {
            holder = new SecurityQuestionViewHolder(this);

            resultView = inflater.inflate(R.layout.list_item_security_question_head,
                    parent, false);

            // The head layout fills only question and badge. The holder's title stays null for
            // these rows.
            holder.question = (TextView)
                    resultView.findViewById(R.id.list_head_security_current);
            holder.badge = (ImageView)
                    resultView.findViewById(R.id.list_head_security_mark);

            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (SecurityQuestionViewHolder) convertView.getTag();
        }

        // Update the ui.
        String title = getQuestion(position);

        // The closed spinner shows the title, not the question text, even though it goes into the
        // question view.
        holder.question.setText(title);

        return resultView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.SpinnerAdapter#getDropDownView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getDropDownView(final int position,
            final View convertView, final ViewGroup parent) {
        SecurityQuestionViewHolder holder;
        View resultView;

        if (convertView == null) {
            holder = new SecurityQuestionViewHolder(this);

            resultView = inflater.inflate(R.layout.list_item_security_question_dropdown,
                    parent, false);

            holder.title = (TextView) resultView.findViewById(R.id.list_security_title);
            holder.question = (TextView) resultView.
                    findViewById(R.id.list_security_question);
            holder.badge = (ImageView) resultView.findViewById(R.id.list_security_badge);

            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (SecurityQuestionViewHolder) convertView.getTag();
        }

        // Update the ui.
        String title = activity.securityTitles[position];
        // The drop-down row shows both the title and the question text from the same position.
        String question = activity.securityQuestions[position];

        holder.title.setText(title);
        holder.question.setText(question);
        // INVISIBLE rather than GONE, so rows keep the same width whether or not they show the
        // badge. Only the row matching securityIndex shows it.
        holder.badge.setVisibility(activity.securityIndex == position
                ? View.VISIBLE : View.INVISIBLE);

        // The activated state marks the current choice the same way as the badge.
        resultView.setActivated(activity.securityIndex == position ? true : false);

        return resultView;
    }

    /** Used to inflate new views when they are needed for the adapter. */
    private final LayoutInflater inflater;

    /** The activity being listened to. */
    private final InviteActivity activity;
}

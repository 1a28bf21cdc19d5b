package com.vallevik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.model.CategoryContents;
import com.vallevik.model.CategoryItem;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.ChatDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the category picker. Each row shows a category name with its entry count and
 * marks the category that holds the current item.
 */
final class SelectCategoryAdapter extends ChatDataSource
{

    final SelectCategoryActivity activity;

    SelectCategoryAdapter( final SelectCategoryActivity activity, final DataSource datasource )
    {
        super( datasource );
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey( final Object obj )
    {
        // Rows are keyed by the category id as a string, the same form used to look up the
        // category's contents.
        return String.valueOf(((CategoryItem)obj ).id);
    }

    /**
     * @param view view created by {@link #createView(int, View, ViewGroup)}
     * @param obj  category to show
     */
    @Override
    protected final void bindView( final View view, final Object obj )
    {
        // The marker starts as View.INVISIBLE, which keeps its layout space, and becomes
        // View.VISIBLE only when the item is in this category.
        int i = View.INVISIBLE;
        final CategoryItem categoryItem = (CategoryItem)obj;
        final SelectCategoryViewHolder viewholder = (SelectCategoryViewHolder)view.getTag();
        // The contents are read with get() while the row is bound, and the list size feeds the
        // count in the title.
        final List<CategoryContents> list = SelectCategoryActivity.model.getCategoryContents( String.valueOf( categoryItem.id ) ).get();
        viewholder.title.setText( activity.getString( R.string.select_category_with_count, new Object[] {
                MessageUtils.getCategoryName( categoryItem ), Integer.valueOf( list.size() )
        } ) );
        // With no itemId there is nothing to mark, so the marker stays hidden.
        boolean flag = false;
        if( activity.itemId != null ) {
            // Entry user uris are collected so membership can be tested against the item id.
            final List<String> arraylist = new ArrayList<String>();
            for( final CategoryContents entry : list ) {
                arraylist.add( entry.userUri );
            }

            flag = SelectCategoryActivity.listContains( arraylist, activity.itemId );
        }
        // Marks the category the item currently belongs to
        final TextView textView = viewholder.currentMarker;
        if( flag ) {
            i = View.VISIBLE;
        }
        textView.setVisibility( i );
    }

    @Override
    protected final View createView( final int i, final View view, final ViewGroup viewgroup )
    {
        final View view1 = LayoutInflater.from( activity ).inflate( R.layout.list_item_select_category, viewgroup, false );
        final SelectCategoryViewHolder viewholder = new SelectCategoryViewHolder( this, (byte)0 );
        viewholder.title = (TextView)view1.findViewById( R.id.category_name );
        viewholder.currentMarker = (TextView)view1.findViewById( R.id.current_category );
        view1.setTag( viewholder );
        return view1;
    }
}

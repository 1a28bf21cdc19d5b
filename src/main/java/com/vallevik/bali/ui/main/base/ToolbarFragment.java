/*
 * Fragment base that turns visibility-hint changes into onVisible and onHidden calls and restores
 * the host's support action bar title. resetToolbarTitle removes a custom child view from the main
 * toolbar and drops listeners on it and on the title view, then shows the default title.
 * findTitleView reaches the toolbar's private title view by reflection.
 */
package com.vallevik.bali.ui.main.base;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.R;
import com.vallevik.Logger;

import java.lang.reflect.Field;

public abstract class ToolbarFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * This is called when the user visibility of the fragment changes.
     * 
     * @param isVisible True if the user is viewing the fragment; false otherwise
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);

        // Hints set before the fragment is added reach the superclass but trigger neither
        // onVisible nor onHidden.
        if (isAdded()) {
            if (isVisible) {
                onVisible();
            } else {
                onHidden();
            }
        }
    }

    /**
     * Override this to add onVisible() behavior.
     */
    public abstract void onVisible();

    /**
     * Override this to add onHidden() behavior.
     */
    public abstract void onHidden();

    public final void setTitle2(String title) {
        Object activity = getActivity();
        // Hosts that are not an AppCompatActivity leave the title untouched.
        if (activity instanceof android.support.v7.app.AppCompatActivity) {
            final android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();

            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    public final void resetToolbarTitle(String defaultTitle) {
        Object activity = getActivity();
        if (activity instanceof android.support.v7.app.AppCompatActivity) {

            Toolbar toolbar = (Toolbar) ((android.support.v7.app.AppCompatActivity) activity).findViewById(R.id.main_toolbar);
            View mToolbarChild = toolbar.findViewById(R.id.bbm_toolbar);

            if (mToolbarChild != null) {
                // A spinner's listener is cleared before removal, so the detached spinner no
                // longer reports selections to this fragment.
                if (mToolbarChild instanceof Spinner) {
                    ((Spinner) mToolbarChild).setOnItemSelectedListener(null);
                }

                toolbar.removeView(mToolbarChild);
            }

            TextView toolbarTextView = findTitleView(toolbar);
            // A null result, from failed reflection or a title view not yet created, skips
            // clearing the click listener.
            if (toolbarTextView != null) {
                toolbarTextView.setOnClickListener(null);
            }

            // Set the title back to the default.
            setTitle2(defaultTitle);
        }

    }

    /**
     * Empty defaults, so subclasses override only the selection callbacks they use.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Finds the ActionBar Toolbars title TextView for further manipulation
     * 
     * @param toolbar
     * @return the text view, or null otherwise
     */
    public static TextView findTitleView(Toolbar toolbar) {
        TextView mTitleView = null;

        try {
            // getDeclaredField looks only in the runtime class, so for a Toolbar subclass it
            // throws NoSuchFieldException and the method returns null.
            Field mTitleField = toolbar.getClass().getDeclaredField("mTitleTextView");
            mTitleField.setAccessible(true);
            mTitleView = (TextView) mTitleField.get(toolbar);

        } catch (NoSuchFieldException e) {
            Logger.error("ToolBar Title View NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            Logger.error("ToolBar Title View IllegalAccessException", e);
        } catch (Exception e) {
            Logger.error(e);
        }

        // Any failure is logged and yields null rather than propagating.
        return mTitleView;
    }

}

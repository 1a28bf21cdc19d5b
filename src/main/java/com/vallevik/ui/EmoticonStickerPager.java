/*
 * Hosts an emoticon picker and a paged sticker picker with a scrolling tab strip, and switches
 * between the two. The pager adapter, the tab adapter and the helper listeners are each given this
 * view, and the package-private fields are the state they share with it. Choosing a sticker tab
 * goes through setStickerPickerSelected, which shows the pager, scrolls the tab strip through
 * setTabBarPosition and may show a preview hint. showEmoticons hides the pager and sets the tab
 * position back to -1. The static helpers take the pager as an argument and change its state, for
 * example marking the packs as loaded or turning the hint off.
 */
package com.vallevik.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.util.image.ImageLoader;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class EmoticonStickerPager extends LinearLayout {

    /**
     * Preference key whose value is read into showPreviewHint; a missing value counts as true, so
     * the hint shows unless false has been stored.
     */
    private static final String PREF_HAS_SHOWN_STICKER_PREVIEW_HINT =
            "stickers_preview_show_hint";
    private final HListView pageIndicatorScroller;
    private final View tabButtons;
    private final ImageButton emoticonButton;
    private final EmoticonPicker emoticonPicker;
    final StickerPickerPagerAdapter pagerAdapter;
    final ViewPager viewPager;
    final StickerTabAdapter indicatorAdapter;
    ImageLoader imageWorker;

    StickerPickerListener stickerPickerListener;

    final View shopButtonSplat;

    StickerPicker stickerPicker;
    View.OnClickListener cartClickListener;
    ImageView cartIconView;

    StickerPreviewLayout stickerPreviewLayout;

    /**
     * Set by refreshStickerTabs. Until then, an empty recent list does not force
     * setStickerPickerSelected back to the emoticon picker.
     */
    boolean stickersLoaded;
    final ArrayList<String> recentStickerIds = new ArrayList<String>();
    final ArrayList<String> stickerIds = new ArrayList<String>();

    /**
     * Index of the selected sticker tab, or -1 while the emoticon picker is shown; the tab adapter
     * is notified each time it changes.
     */
    int tabBarPosition = -1;

    final ContactSelectionList<String> stickerChangeListener =
            new StickerPackIdLoader(this);


    boolean showPreviewHint;
    View previewHintView;

    /**
     * Within this class, only setMonitorState activates or disposes this listener; setVisibility
     * leaves it alone.
     */
    private LifecycleListener monitorStateListener = new StickerVisibilityTask(this);
    PopupWindow popupWindow;

    public EmoticonStickerPager(Context context) {
        this(context, null);
    }

    public EmoticonStickerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonStickerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_emoticon_sticker_pager, this, true);

        tabButtons = findViewById(R.id.tab_buttons);
        ImageButton shopButton = (ImageButton) findViewById(R.id.shop_button);
        shopButtonSplat = findViewById(R.id.shop_button_splat);
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);

        indicatorAdapter = new StickerTabAdapter(this, context);
        pageIndicatorScroller = (HListView) findViewById(R.id.page_indicator_scroller);
        pageIndicatorScroller.setAdapter(indicatorAdapter);
        pageIndicatorScroller.setOnItemClickListener(new StickerTabSelectListener(this, context));

        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        viewPager = (ViewPager) findViewById(R.id.emoticon_sticker_viewpager);
        pagerAdapter = new StickerPickerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new StickerPagerChangeListener(this));

        // The emoticon picker is the side shown first, so its button starts out selected.
        emoticonButton.setSelected(true);
        StickerPagerClickListener clickListener = new StickerPagerClickListener(this);
        emoticonButton.setOnClickListener(clickListener);
        shopButton.setOnClickListener(clickListener);

        showPreviewHint = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance())
                .getBoolean(PREF_HAS_SHOWN_STICKER_PREVIEW_HINT, true);

        // The preview area is the input pane height minus the tab bar height. For example, a 300
        // px pane with a 48 px tab bar leaves 252 px for the preview handler.
        int previewViewHeight = getResources().getDimensionPixelSize(
                R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height) - getResources()
                .getDimensionPixelSize(R.dimen.emoticon_sticker_tab_bar_height);
        int previewImageHeight = getResources()
                .getDimensionPixelSize(R.dimen.sticker_picker_preview_image_height);
        stickerPreviewLayout =
                new StickerPreviewHandler(this, previewImageHeight, previewViewHeight);
    }

    /** The packs have loaded: the pages and tabs are rebuilt for them. */
    static void refreshStickerTabs(EmoticonStickerPager pager) {
        pager.stickersLoaded = true;
        // Null while the adapter is being made (packs already loaded): the view pager reads it once given it.
        if (pager.pagerAdapter != null) {
            pager.pagerAdapter.notifyDataSetChanged();
        }
        pager.indicatorAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the sticker preview popup if one exists; while popupWindow is still null, nothing
     * happens.
     */
    static void dismissStickerPreview(EmoticonStickerPager pager) {
        if (pager.popupWindow != null) {
            pager.popupWindow.dismiss();
        }
    }

    /** The preview hint is not shown again. */
    static void clearPreviewState(EmoticonStickerPager pager) {
        pager.showPreviewHint = false;
    }

    public EmoticonPicker getEmoticonPicker() {
        return emoticonPicker;
    }

    /**
     * EMOTICONS_ONLY hides the tab buttons, so the user cannot switch to stickers. STICKERS_FIRST
     * opens sticker page 0, and every other mode shows the emoticons.
     */
    public void setPickerMode(int pickerMode) {
        tabButtons.setVisibility(pickerMode == PickerMode.EMOTICONS_ONLY ?
                GONE : VISIBLE);
        if (pickerMode == PickerMode.STICKERS_FIRST) {
            setStickerPickerSelected(0);
        } else {
            showEmoticons();
        }
        // The same adapters are set again, so the pager and the tab strip lay out their items anew
        // from the adapters.
        viewPager.setAdapter(pagerAdapter);
        pageIndicatorScroller.setAdapter(indicatorAdapter);
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
        // The caller's listener is wrapped together with this pager before it is stored, so
        // sticker events reach it through the wrapper.
        this.stickerPickerListener = new StickerItemListenerWrapper(this, listener);
    }

    public void setOnCartClickedListener(View.OnClickListener cartClickListener) {
        this.cartClickListener = cartClickListener;
    }

    public void setImageWorker(ImageLoader worker) {
        this.imageWorker = worker;
    }

    final void showEmoticons() {
        emoticonPicker.setVisibility(VISIBLE);
        emoticonButton.setSelected(true);
        if (viewPager != null) {
            viewPager.setVisibility(GONE);
            setTabBarPosition(-1);
            if (previewHintView != null) {
                previewHintView.setVisibility(GONE);
            }
        }
    }

    /**
     * If the packs have loaded and the recent list is empty, this falls back to the emoticon
     * picker. Otherwise the pager shows page index, and the hint view follows showPreviewHint.
     */
    final void setStickerPickerSelected(int index) {
        if (stickersLoaded && recentStickerIds.isEmpty()) {
            showEmoticons();
        } else {
            emoticonPicker.setVisibility(GONE);
            emoticonButton.setSelected(false);
            if (viewPager != null) {
                viewPager.setVisibility(VISIBLE);
                viewPager.setCurrentItem(index, true);
                setTabBarPosition(index);
                if (showPreviewHint) {
                    // The hint view is looked up and given its touch and close listeners only the
                    // first time it is needed; later calls only change its visibility.
                    if (previewHintView == null) {
                        previewHintView = findViewById(R.id.preview_hint);
                        previewHintView.setOnTouchListener(new StickerTouchConsumer(this));
                        previewHintView.findViewById(R.id.preview_hint_close)
                                .setOnClickListener(new StickerPreviewHintDismissListener(this));
                    }
                    previewHintView.setVisibility(VISIBLE);
                } else if (previewHintView != null) {
                    previewHintView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only VISIBLE turns on the adapter's monitoring; INVISIBLE and GONE both turn it off.
        boolean enabled = visibility == VISIBLE;
        pagerAdapter.setMonitorEnabled(enabled);
    }

    /**
     * Unlike setVisibility, this also activates or disposes the lifecycle listener, as well as
     * switching the adapter's monitoring.
     */
    public void setMonitorState(boolean enabled) {
        pagerAdapter.setMonitorEnabled(enabled);
        if (monitorStateListener != null) {
            if (enabled)
                this.monitorStateListener.activate();
            else
                this.monitorStateListener.dispose();
        }

    }

    /**
     * Returning false means this layout never intercepts touches, so the pager, the tab strip and
     * the buttons receive their own gestures.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    public void setTabBarPosition(int tabBarPosition) {

        // A position of -1 skips the scroll and only records the value.
        if (tabBarPosition != -1) {
            // The item one past the page index is checked. For page 2, if item 3 equals that
            // string, the strip scrolls to item 3; otherwise it scrolls to item 2.
            int index = tabBarPosition + 1;
            Object curItem = pageIndicatorScroller.getItemAtPosition(index);
            pageIndicatorScroller.smoothScrollToPosition(
                    !curItem.equals("com.vallevik.VgSettings") ?
                            tabBarPosition
                            : index);
        }

        this.tabBarPosition = tabBarPosition;
        // The tab adapter is notified so its views are rebuilt against the new position.
        indicatorAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows a sticker's image in a popup over the pager during a preview and hides it afterwards. The
 * popup and its ImageView are built on first use, or rebuilt if either is null, and stored on the
 * pager so later previews reuse them. Example: a previewSize of 100 gives a popup 200 wide and 100
 * high.
 */
package com.vallevik.ui;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vallevik.R;
import com.vallevik.model.Sticker;

final class StickerPreviewHandler implements StickerPreviewLayout {
    final int bottomOffset;
    final EmoticonStickerPager pager;
    final int previewSize;

    StickerPreviewHandler(EmoticonStickerPager emoticonStickerPager, int previewSize, int bottomOffset) {
        this.pager = emoticonStickerPager;
        this.previewSize = previewSize;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final void showPreview(Sticker sticker) {
        Uri parse = Uri.parse(sticker.imageUrl);
        if (this.pager.popupWindow == null || this.pager.cartIconView == null) {
            this.pager.cartIconView = new ImageView(this.pager.getContext());
            this.pager.cartIconView.setLayoutParams(new LinearLayout.LayoutParams(this.previewSize * 2, this.previewSize));
            this.pager.cartIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.pager.popupWindow = new PopupWindow(this.pager.cartIconView, this.previewSize * 2, this.previewSize);
            this.pager.popupWindow.setAnimationStyle(R.style.StickerPreviewAnimation);
        }
        this.pager.imageWorker.loadImage(parse.toString(), this.pager.cartIconView);
        // The popup is placed relative to the pager, with bottomOffset as its vertical offset.
        this.pager.popupWindow.showAtLocation(this.pager, 81, 0, this.bottomOffset);
    }

    @Override
    public final void hidePreview() {
        // hidePreview expects showPreview to have run first, because it uses both of the stored
        // objects.
        this.pager.popupWindow.dismiss();
        this.pager.cartIconView.setImageDrawable(null);
    }
}

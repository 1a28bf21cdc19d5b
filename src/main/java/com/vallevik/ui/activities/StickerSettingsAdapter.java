/*
 * Lists sticker packs, each with an icon, a description and a visibility checkbox. Each row caches
 * its views in a StickerViewHolder stored as the row tag. The checkbox tag holds the row position
 * so the shared listener can find the pack. A user's check change sends one stickerPack list
 * change that sets the pack's hidden flag.
 */
package com.vallevik.ui.activities;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.StickerPack;
import com.vallevik.events.DataSource;
import com.vallevik.ui.ChatDataSource;
import com.vallevik.ui.SquaredObservingImageView;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

final class StickerSettingsAdapter extends ChatDataSource implements CompoundButton.OnCheckedChangeListener {
    final StickerSettingsActivity activity;

    public StickerSettingsAdapter(StickerSettingsActivity activity, DataSource source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        // Items are keyed by pack id.
        return ((StickerPack) item).id;
    }

    @Override
    protected final View createView(int pos, View row, ViewGroup parent) {
        // A new row is inflated on every call, and the passed row is not reused here.
        row = LayoutInflater.from(this.activity).inflate(R.layout.list_item_sticker_settings, parent, false);
        StickerViewHolder viewHolder = new StickerViewHolder(this);
        viewHolder.icon = (SquaredObservingImageView) row.findViewById(R.id.stickerpack_icon);
        viewHolder.description = (TextView) row.findViewById(R.id.stickerpack_description);
        viewHolder.visibleCheckBox = (CheckBox) row.findViewById(R.id.stickerpack_visible_button);
        // The position is set only at creation; getView refreshes it for recycled rows.
        viewHolder.visibleCheckBox.setTag(Integer.valueOf(pos));
        row.setTag(viewHolder);
        return row;
    }

    @Override
    protected final void bindView(View row, Object object) {
        StickerPack sticker = (StickerPack) object;
        StickerViewHolder viewHolder = (StickerViewHolder) row.getTag();
        Uri uri = Uri.parse(sticker.iconUrl);
        viewHolder.icon.setObservableImage(uri.getPath());
        viewHolder.description.setText(sticker.description);
        // Hidden packs are drawn at 0.3 alpha and visible ones at full alpha.
        float f = sticker.hidden ? 0.3f : 1.0f;
        viewHolder.icon.setAlpha(f);
        // The listener is removed before setChecked so that binding does not trigger
        // onCheckedChanged and send a change request.
        viewHolder.visibleCheckBox.setOnCheckedChangeListener(null);
        viewHolder.visibleCheckBox.setChecked(!sticker.hidden);
        viewHolder.visibleCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row keeps the position of its previous item, so the checkbox tag is updated
        // before the base class binds it.
        if (convertView != null) {
            ((StickerViewHolder) convertView.getTag()).visibleCheckBox.setTag(Integer.valueOf(pos));
        }
        return super.getView(pos, convertView, parent);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StickerPack sticker = (StickerPack) getItem(((Integer) buttonView.getTag()).intValue());
        // Checked means visible, so a change is needed only when hidden equals isChecked. For a
        // hidden pack that the user checks, both are true, and hidden false is sent.
        if (sticker.hidden == isChecked) {
            try {
                JSONObject settingData = new JSONObject();
                settingData.put("id", sticker.id).put("hidden", !isChecked);
                Alaska.getBbmdsModel()
                        .send(MessageRequests.listChange(Collections.singletonList(settingData), "stickerPack"));
            } catch (JSONException e) {
                // The JSON error is only logged; the checkbox stays toggled while the pack state
                // is unchanged.
                Logger.error("Sticker Settings unable to change hidden state", new Object[0]);
            }
        }
    }
}

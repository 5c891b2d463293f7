/*
 * A selectable offer card. It inflates its own layout and fills the title, subtitle and details
 * from XML attributes. It draws a rounded background whose fill, text colors and border depend on
 * two flags, highlighted and selected. updateStyle rebuilds that look from scratch, and
 * setHighlighted and setSelected call it only when a flag actually changes. A box built in code
 * without attributes keeps the layout's default look until one of those setters changes a flag.
 */
package es.lormevik.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirmeapp.R;

import androidx.core.content.ContextCompat;

public class PremiumOfferBox extends LinearLayout {

    /**
     * Writing these public fields directly does not restyle the box; only the setters do.
     */
    public boolean highlighted;
    public boolean selected;
    /**
     * Kept so setSubtitle can reach the subtitle view; init fills it for every constructor.
     */
    public TextView subtitleView;

    public PremiumOfferBox(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PremiumOfferBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PremiumOfferBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * All three constructors come here. The layout is inflated with attachToRoot true, so its
     * children belong to this LinearLayout, and that must happen before any findViewById lookup.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_premium_offer_box, this, true);
        subtitleView = findViewById(R.id.fp_txtVw_premium_special_offer_subtitle);

        // Without attributes, updateStyle is not called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PremiumOfferBox, defStyleAttr, 0);

            TextView titleView = findViewById(R.id.fp_txtVw_premium_special_offer_title);
            TextView txtVw_special_offer_details = findViewById(R.id.special_offer_details);

            String title = typedArray.getString(R.styleable.PremiumOfferBox_offerTitle);
            String subtitle = typedArray.getString(R.styleable.PremiumOfferBox_offerSubtitle);
            String details = typedArray.getString(R.styleable.PremiumOfferBox_details);
            highlighted = typedArray.getBoolean(R.styleable.PremiumOfferBox_highlighted, false);
            selected = typedArray.getBoolean(R.styleable.PremiumOfferBox_selected, false);

            // A null title or subtitle leaves the layout's own text in place.
            if (title != null) {
                titleView.setText(title);
            }

            if (subtitle != null) {
                subtitleView.setText(subtitle);
            }

            // The details line is shown only for non-empty text and is hidden, taking no space,
            // when it is null or "".
            if (details != null && !details.isEmpty()) {
                txtVw_special_offer_details.setText(details);
                txtVw_special_offer_details.setVisibility(View.VISIBLE);
            } else {
                txtVw_special_offer_details.setVisibility(View.GONE);
            }

            updateStyle(context);

            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    public final void updateStyle(Context context) {
        TextView titleView = findViewById(R.id.fp_txtVw_premium_special_offer_title);
        TextView subtitleView = findViewById(R.id.fp_txtVw_premium_special_offer_subtitle);
        TextView txtVw_special_offer_details = findViewById(R.id.special_offer_details);

        // A fresh drawable is built on each call, so no earlier color or stroke carries over.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.premium_offer_box_corner_radius));

        // Highlighted boxes pair the highlight fill with darker text; others pair the neutral fill
        // with lighter text.
        if (highlighted) {
            background.setColor(ContextCompat.getColor(context, R.color.premium_offer_highlight_bg));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.marca_dark));
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.marca_darker));
            txtVw_special_offer_details.setTextColor(ContextCompat.getColor(context, R.color.marca_dark));
        } else {
            background.setColor(ContextCompat.getColor(context, R.color.premium_offer_neutral_bg));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.marca_light));
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.marca));
            txtVw_special_offer_details.setTextColor(ContextCompat.getColor(context, R.color.marca_light));
        }

        // Selection alone decides the border width.
        int strokeWidth;
        if (selected) {
            strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.premium_offer_box_selected_stroke_width);
        } else {
            strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.premium_offer_box_normal_stroke_width);
        }

        // This color is used only when the box is not selected.
        int strokeColor;
        if (highlighted) {
            strokeColor = ContextCompat.getColor(context, R.color.premium_offer_highlight_stroke);
        } else {
            strokeColor = ContextCompat.getColor(context, R.color.premium_offer_neutral_stroke);
        }

        // Selected boxes always take the selected border color, whatever highlighted is. For
        // example, highlighted true and selected false gives the normal width with the highlight
        // stroke color.
        if (selected) {
            background.setStroke(strokeWidth, ContextCompat.getColor(context, R.color.premium_offer_selected_stroke));
        } else {
            background.setStroke(strokeWidth, strokeColor);
        }

        setBackground(background);
    }

    public void setHighlighted(boolean highlighted) {
        // Does nothing when the value is unchanged, which avoids rebuilding the background.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            updateStyle(getContext());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The View's own selected state is passed on every time, but the custom style is rebuilt
        // only when the flag changes.
        super.setSelected(selected);
        if (this.selected != selected) {
            this.selected = selected;
            updateStyle(getContext());
        }
    }

    public void setSubtitle(String subtitle) {
        // Replaces the text and forces the subtitle visible even if it was hidden before.
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }
}

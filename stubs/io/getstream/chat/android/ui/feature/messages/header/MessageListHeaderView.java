// Stand-in for the Stream UI kit's MessageListHeaderView: a bar with a back button and the title
// of the channel.
package io.getstream.chat.android.ui.feature.messages.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageListHeaderView extends LinearLayout {
    private final ImageButton backButton;
    private final TextView titleView;

    public interface BackButtonClickListener {
        void onClick();
    }

    public MessageListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageButton(context);
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(backButton);
        addView(titleView);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBackButtonClickListener(BackButtonClickListener listener) {
        backButton.setOnClickListener(v -> listener.onClick());
    }
}

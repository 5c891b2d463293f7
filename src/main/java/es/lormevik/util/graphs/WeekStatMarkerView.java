/*
 * Draws the MPAndroidChart popup for a highlighted point, showing its value and the seven-day date
 * range that point stands for. The range is worked out from the base date given to the
 * constructor. The chart calls refreshContent each time a point is highlighted, then getOffset to
 * place the popup.
 */
package es.lormevik.util.graphs;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.mirmeapp.R;

import org.joda.time.DateTime;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class WeekStatMarkerView extends MarkerView {
    public TextView valueView;
    public TextView datesView;
    public DateTime date;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource
     */
    public WeekStatMarkerView(final Context context, int layoutResource, DateTime date) {
        super(context, layoutResource);

        valueView = findViewById(R.id.tvWeekStatMarkerValue);
        datesView = findViewById(R.id.tvWeekStatMarkerDates);

        this.date = date;

    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(final Entry e, Highlight highlight) {
        // Two decimals in the default locale, so the decimal separator follows the device.
        valueView.setText(String.format("%.2f", e.getY()));
        // X is a day offset from the base date to the middle of the week, and the range runs from
        // 3 days before it to 3 days after. With a base of 1 January and x = 10, start is 8
        // January and end is 14 January, shown as "8/1 - 14/1". The cast drops any fraction of x.
        DateTime startDate = date.plusDays((int)e.getX()-3);
        datesView
                .setText(String.format("%d/%d - %d/%d", startDate.getDayOfMonth(), startDate.getMonthOfYear(),
                        startDate.plusDays(6).getDayOfMonth(), startDate.plusDays(6).getMonthOfYear()));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the popup over the point and raises it by its height minus 2 px, so its bottom
        // edge overlaps the point by 2 px.
        setOffset(-(getWidth() / 2), -getHeight()+2);
        return super.getOffset();
    }
}

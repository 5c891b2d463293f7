/*
 * Covers four separate components under Robolectric: the practice reminder run through
 * WorkManager, the week chart marker, the bounce scroll view's over-scroll limit, and the premium
 * offer box built from XML attributes or in code. Only the reminder test touches shared state: it
 * installs a WorkManager delegate on synchronous executors, and tearDown clears it so later tests
 * never get that instance.
 */
package es.lormevik.misc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.mirmeapp.R;

import es.lormevik.util.BounceScrollView;
import es.lormevik.util.graphs.WeekStatMarkerView;
import es.lormevik.views.PremiumOfferBox;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import unnamed.NotificationRegistrar;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void reminderPostsOnlyAfterADayUnopenedAndAlwaysSchedulesTheNext() throws Exception {
        // WorkManager on synchronous executors: the worker runs when the main looper idles.
        Configuration conf = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Installed as the process-wide delegate, so WorkManager.getInstance in
        // NotificationRegistrar, in the worker and in pending() all return this synchronous
        // instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, conf, new WorkManagerTaskExecutor(conf.getTaskExecutor()), true));
        ShadowNotificationManager notifications = shadowOf(ctx.getSystemService(NotificationManager.class));
        // Opened one minute ago: the worker runs but posts nothing.
        runWorkerOpenedAgo(TimeUnit.MINUTES.toMillis(1));
        assertEquals(0, notifications.size());
        // Opened 25 hours ago, more than a day: the worker posts the reminder, and get(0) is it,
        // because the earlier run posted none.
        runWorkerOpenedAgo(TimeUnit.HOURS.toMillis(25));
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("¿Practicamos hoy?", n.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Stores the last-open time as millis before now, schedules the unique work with no delay, and
     * lets the main looper run it. Afterwards exactly one entry must remain, enqueued, under a new
     * id, which means the run scheduled its successor whether or not it posted.
     */
    private void runWorkerOpenedAgo(long millis) throws Exception {
        // es.lormevik is instrumented: the worker's System.currentTimeMillis() is Robolectric's clock.
        ctx.getSharedPreferences("notification_prefs", 0).edit()
                .putLong("last_app_open_time", ShadowSystem.currentTimeMillis() - millis).commit();
        new NotificationRegistrar(ctx).schedule(0);
        UUID ran = pending().getId();
        ShadowLooper.idleMainLooper();
        assertEquals(WorkInfo.State.ENQUEUED, pending().getState());
        assertNotEquals(ran, pending().getId());
    }

    private WorkInfo pending() throws Exception {
        List<WorkInfo> all = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(NotificationRegistrar.WORK_NAME).get();
        // Exactly one entry is expected under the unique name after each step.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void markerShowsValueAndWeekAroundTheDayAboveThePoint() {
        WeekStatMarkerView marker = new WeekStatMarkerView(ctx, R.layout.week_stat_marker, new DateTime(2024, 3, 1, 0, 0));
        // x = 1, y = 7.5: the value is shown with two decimals.
        marker.refreshContent(new Entry(1, 7.5f), null);
        assertEquals("7.50", marker.valueView.getText().toString());
        // A seven-day span around the day, as day/month without leading zeros; 2024 is a leap
        // year, so the span is 28/2, 29/2, then 1/3 to 5/3.
        assertEquals("28/2 - 5/3", marker.datesView.getText().toString());
        MPPointF offset = marker.getOffset();
        assertTrue(marker.getWidth() > 0);
        // x = -width/2 centres the marker on the point; y = 2 - height puts its bottom edge 2 px
        // below the point, so it sits above it.
        assertEquals(-(marker.getWidth() / 2), offset.x, 0);
        assertEquals(2 - marker.getHeight(), offset.y, 0);
    }

    @Test
    public void bounceIsLimitedTo100dpVerticallyAtAnyDensity() {
        // dpi is the density factor: 1 at mdpi, 3 at xxhdpi.
        for (int dpi : new int[] {1, 3}) {
            RuntimeEnvironment.setQualifiers(dpi == 1 ? "+mdpi" : "+xxhdpi");
            BounceScrollView view = new BounceScrollView(RuntimeEnvironment.getApplication());
            view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            // Asks for 1000 px up and to the left, with the caller allowing 30 px horizontally and
            // 0 vertically.
            view.overScrollBy(-1000, -1000, 0, 0, 0, 0, 30, 0, true);
            assertEquals(-30, view.getScrollX()); // the caller's horizontal limit
            // The vertical limit comes from the view itself, 100 dp, despite the 0 passed in: -100
            // px at mdpi and -300 px at xxhdpi.
            assertEquals(-100 * dpi, view.getScrollY());
        }
    }

    @Test
    public void offerBoxTakesItsAttributesAndStyles() {
        // Title, subtitle and highlighted come from attributes; with no details attribute, the
        // details line stays hidden.
        PremiumOfferBox box = new PremiumOfferBox(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.offerTitle, "Mensual")
                .addAttribute(R.attr.offerSubtitle, "4,99 €").addAttribute(R.attr.highlighted, "true").build());
        TextView title = box.findViewById(R.id.fp_txtVw_premium_special_offer_title);
        TextView subtitle = box.findViewById(R.id.fp_txtVw_premium_special_offer_subtitle);
        assertEquals("Mensual", title.getText().toString());
        assertEquals("4,99 €", subtitle.getText().toString());
        assertEquals(View.GONE, box.findViewById(R.id.special_offer_details).getVisibility());
        // Highlighted gives the title its own colour and the background the highlight stroke.
        assertEquals(ctx.getColor(R.color.marca_dark), title.getCurrentTextColor());
        assertEquals(ctx.getColor(R.color.premium_offer_highlight_stroke), stroke(box).getStrokeColor());
        box.setSubtitle("2,99 €");
        assertEquals("2,99 €", subtitle.getText().toString());

        box = new PremiumOfferBox(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.details, "Ahorra un 20%").addAttribute(R.attr.selected, "true").build());
        TextView details = box.findViewById(R.id.special_offer_details);
        assertEquals("Ahorra un 20%", details.getText().toString());
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(ctx.getColor(R.color.marca_light), details.getCurrentTextColor());
        assertEquals(ctx.getColor(R.color.premium_offer_selected_stroke), stroke(box).getStrokeColor());

        box = new PremiumOfferBox(ctx);   // made in code: the subtitle still shows
        box.setSubtitle("9,99 €");
        assertEquals("9,99 €", ((TextView) box.findViewById(R.id.fp_txtVw_premium_special_offer_subtitle)).getText().toString());
    }

    /**
     * Reads the stroke of the box's background, which must be a GradientDrawable for the cast to
     * hold.
     */
    private static ShadowGradientDrawable stroke(View box) {
        return shadowOf((GradientDrawable) box.getBackground());
    }
}

/*
 * Tests the custom ad path from files on disk: the interstitial screen for one ad, and
 * CustomAdManager's choice of ad for each placement. Both read the app's private adverts folder,
 * which the helpers fill with 8 x 8 PNG images and an adverts.json list. Opt-outs live in the
 * default preferences as Dont_show_ad_ followed by the ad id.
 */
package es.lormevik.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mirmeapp.R;

import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.util.admanager.CustomAd;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CustomAdManager;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts an image into the "adverts" folder, as the ad server's download would. */
    static void putImage(String name) throws Exception {
        File dir = app().getDir("adverts", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The ad server's list: objects of id, placement, image name, start and end date, active. */
    static void putAdList(Object[]... ads) throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Each ad array holds id, placement, image file name, start day, end day and active; the
        // id also forms the link, the days cover whole days, and every ad gets the same weight of
        // 1.
        for (Object[] ad : ads) {
            // A comma goes before every object but the first, because length is 1 only while the
            // builder holds just the opening bracket.
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"id\":%s,\"emplazamiento\":%s,\"URL_imagen\":\"https://ads.example/img/%s\",\"URL_link\":\"https://example.com/%s\","
                            + "\"startDate\":\"%s 00:00:00\",\"endDate\":\"%s 23:59:59\",\"active\":%s,\"peso\":1}",
                    ad[0], ad[1], ad[2], ad[0], ad[3], ad[4], ad[5]));
        }
        File file = new File(app().getDir("adverts", Context.MODE_PRIVATE), "adverts.json");
        // Written in the same folder as the images.
        Files.write(file.toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void interstitialShowsTheImageOpensTheLinkAndCanBeTurnedOff() throws Exception {
        putImage("curso.png");
        // Only id, image URL and link are set; the last part of the URL matches the file written
        // just above.
        CustomAd ad = new CustomAd();
        ad.id = 7;
        ad.imageUrl = "https://ads.example/img/curso.png";
        ad.gotoUrl = "https://example.com/curso";
        Intent intent = new Intent(app(), InterstitialActivity.class).putExtra("CustomAd", ad);
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();

        ImageView image = activity.findViewById(R.id.interstitial_advert_view);
        // The drawable is present right after setup, so the image comes from the folder with no
        // waiting.
        assertNotNull(image.getDrawable());
        image.performClick();
        // Tapping the image starts an activity on the ad's link.
        assertEquals(Uri.parse("https://example.com/curso"), shadowOf(activity).getNextStartedActivity().getData());

        activity.onBackPressed();
        // Back is ignored: the screen is left only through its close button.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.interstitial_close_view).performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Declining in the close prompt stores the opt-out for ad 7 and closes the screen.
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(PreferenceHelper.getDefaultPreferences(app()).getBoolean("Dont_show_ad_7", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adChoiceKeepsPlacementDatesActiveImageAndOptOut() throws Exception {
        putImage("a.png");
        putImage("b.png");
        // Only ad 1 is usable at placement 3: ad 2 is at placement 1, ad 3's end has passed, ad 4
        // has not started, ad 5 is inactive, and ad 6 names an image that was never written.
        putAdList(new Object[]{1, 3, "a.png", "2020-01-01", "2099-12-31", true},
                new Object[]{2, 1, "b.png", "2020-01-01", "2099-12-31", true},
                new Object[]{3, 3, "a.png", "2020-01-01", "2021-12-31", true},
                new Object[]{4, 3, "a.png", "2098-01-01", "2099-12-31", true},
                new Object[]{5, 3, "a.png", "2020-01-01", "2099-12-31", false},
                new Object[]{6, 3, "missing.png", "2020-01-01", "2099-12-31", true});
        CustomAdManager ads = CustomAdManager.getInstance();
        ads.load(app());
        // Ten draws all return ad 1, so none of the excluded ads gets in despite the equal
        // weights.
        for (int i = 0; i < 10; i++) {
            assertEquals(1, ads.getAd(3).id);
        }
        assertEquals(2, ads.getAd(1).id);
        // No ad has placement 2.
        assertNull(ads.getAd(2));

        PreferenceHelper.getDefaultPreferences(app()).edit().putBoolean("Dont_show_ad_1", true).commit();
        // Opting out of ad 1 leaves placement 3 with no ad at all, rather than falling back to an
        // excluded one.
        assertNull(ads.getAd(3));
    }
}

// Stand-in for the server of the app's own ads: plain, no network. It hands over the ad list as JSON
// (CustomAd field names) from the file "adverts.json" in the app's "adverts" folder, beside the ad
// images; whoever tries the ads puts both there.
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {
    private static final String LIST_FILE = "adverts.json";

    /** The ad list, or null when the server has none. */
    public static String fetchAdList(Context context) throws IOException {
        File file = new File(context.getDir("adverts", Context.MODE_PRIVATE), LIST_FILE);
        if (!file.exists()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

/*
 * Builds the favourites URI by appending table "favorite" to ExamsContract.BASE_URI, so favourites
 * use the same provider as exams.
 */
package unnamed;

import android.net.Uri;

/** URI of the favourite questions in the exams database's provider. */
public final class FavoritesContract {
    public static final class Favorites {
        public static final Uri CONTENT_URI = ExamsContract.BASE_URI.buildUpon().appendPath(FavoritesColumns.TABLE).build();
    }

    private FavoritesContract() {
    }
}

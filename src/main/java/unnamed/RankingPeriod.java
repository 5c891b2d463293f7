/*
 * Maps each ranking period to the Firestore collection that holds its board, so each new week or
 * month reads a different collection.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

/** The ranking boards, in tab order. Each period's board is a Firestore collection of the current week or month. */
public enum RankingPeriod {
    WEEKLY, MONTHLY, GLOBAL;

    public String collectionPath() {
        Calendar now = Calendar.getInstance(new Locale("es", "ES"));
        switch (this) {
            case WEEKLY:
                // Week rules come from the es_ES calendar. getWeekYear, rather than YEAR, keeps
                // the days that fall in the first week of the next year on that year's board, and
                // %02d pads week 5 to 05.
                return String.format(Locale.US, "ranking_weekly_%d_%02d", now.getWeekYear(), now.get(Calendar.WEEK_OF_YEAR));
            case MONTHLY:
                // MONTH counts from 0, so the third month gives 2 + 1 = 3 and the suffix 03.
                return String.format(Locale.US, "ranking_monthly_%d_%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
            default:
                return "ranking_global";
        }
    }
}

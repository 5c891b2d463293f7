/*
 * Content URIs of the questions provider: one base authority with three paths below it, plus a
 * builder for the URI of a single question.
 */
package es.lormevik.data.provider;

import android.content.ContentUris;
import android.net.Uri;

/** URIs of QuestionsDataProvider. */
public class QuestionsContract {
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.mirmeapp.questionsDDBB");

    public static class QuestionInfo {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("preguntas").build();
        public static final Uri YEARS_URI = BASE_CONTENT_URI.buildUpon().appendPath("years").build();
        // The questions joined with their subjects.
        public static final Uri SIGNATURES_URI = BASE_CONTENT_URI.buildUpon().appendPath("signatures").build();

        public static Uri buildQuestionUri(long id) {
            // Appends the id as the last path segment, so id 42 gives the preguntas URI followed
            // by /42.
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}

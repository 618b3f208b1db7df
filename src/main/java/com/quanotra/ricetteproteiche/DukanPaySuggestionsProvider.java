/*
 * Saves recent search queries for search suggestions; query-only mode stores the query text with
 * no second line.
 */
package com.quanotra.ricetteproteiche;

import android.content.SearchRecentSuggestionsProvider;

public class DukanPaySuggestionsProvider extends SearchRecentSuggestionsProvider {
    final static String AUTHORITY = "com.quanotra.ricetteproteiche.DukanPaySuggestionsProvider";
    final static int MODE = DATABASE_MODE_QUERIES;

    public DukanPaySuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}

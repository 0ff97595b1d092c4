/*
 * Builds a navigation intent aimed only at the Google Maps app. The location is URI-encoded so its
 * comma survives in the query.
 */
package net.symetra.mobile.droid.lib.util

import android.content.Intent
import android.net.Uri

object GeoUtil {
    /** Turn-by-turn navigation in Google Maps to a "lat,lng" location. */
    fun getGoogleMapsNavIntent(location: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(location)))
            .setPackage("com.google.android.apps.maps")
}

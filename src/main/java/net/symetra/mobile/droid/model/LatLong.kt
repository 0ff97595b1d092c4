package net.symetra.mobile.droid.model

/** A location's latitude and longitude as the text they were given in. */
data class LatLong(val lat: String, val lng: String)

/*
 * Builds POIs from v1 network models. convert drops any POI whose name contains a dash and joins
 * each remaining POI to its type by type id. It then picks a supplier whose name appears in the
 * type name, falling back to fixed supplier ids. Each POI keeps its position as one "lat,lng"
 * string, which latLng, loc and latLong split again on every read.
 */
package net.symetra.mobile.droid.model.data.components.allinfo

import android.location.Location
import android.util.SparseArray
import com.google.android.gms.maps.model.LatLng
import net.symetra.mobile.droid.model.LatLong
import net.symetra.mobile.droid.model.data.components.base.IdNameBaseModel
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1POI
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1POIType
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1Supplier

class POI(
        id: Long,
        name: String,
        var typeID: Int = 0,
        var typeName: String = "",
        var supplierId: Int = 0,
        var supplierName: String = "",
        var location: String? = null
) : IdNameBaseModel(id, name) {

    // location is stored as "lat,lng"
    val latLng: LatLng
        get() {
            // location must be non-null and hold at least two comma-separated parts, or !! or the
            // index throws. Trailing empty parts are dropped, so "1.5,2.5," still gives lat 1.5
            // and lng 2.5.
            val loc = location!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lat = java.lang.Double.valueOf(loc[0])
            val lng = java.lang.Double.valueOf(loc[1])
            return LatLng(lat, lng)
        }

    val loc: Location
        get() {
            val loc = location!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lat = java.lang.Double.valueOf(loc[0])
            val lng = java.lang.Double.valueOf(loc[1])

            // The provider string embeds the id, so id 7 ends in "point_poi_7".
            val l = Location("net.symetra.mobile.builders.sales.point_poi_$id")
            l.latitude = lat
            l.longitude = lng

            return l
        }

    val displayName: String
        get() = "$typeName $name"


    val latLong: LatLong
        get() {
            val locStr = location!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // LatLong gets the raw substrings without parsing them, so no number check happens
            // here, unlike latLng and loc.
            return LatLong(locStr[0], locStr[1])
        }

    val isPlumblinkStock: Boolean
        get() = supplierId == SUPPLIER_ID_PLUMBLINK

    /**
     * The supplier id is narrowed from Long to Int with toInt.
     */
    constructor(poi: v1POI, type: v1POIType, supplier: v1Supplier) : this(
            poi.id,
            poi.name,
            poi.poiTypeId,
            type.name,
            supplier.id.toInt(),
            supplier.name,
            poi.location
    )

    companion object {
        const val SUPPLIER_ID_PLUMBLINK: Int = 1
        const val SUPPLIER_ID_SUNCOL: Int = 2
        const val SUPPLIER_ID_BUILDERS: Int = 3

        @JvmStatic
        fun convert(v1POIs: List<v1POI>, v1PoiTypes: List<v1POIType>, suppliers: List<v1Supplier>): List<POI> {
            val pois = ArrayList<POI>()

            // Make spare array for easier lookup
            val v1POITypesSA = SparseArray<v1POIType>()
            for (t in v1PoiTypes) {
                // Type ids are narrowed to Int as keys; a duplicate id keeps the type put last.
                v1POITypesSA.put(t.id.toInt(), t)
            }
            val activeV1POIs = cleanInactive(v1POIs)
            for (p in activeV1POIs) {
                // !! throws if a POI names a type id that is missing from v1PoiTypes.
                val t = v1POITypesSA.get(p.poiTypeId)!!
                val s = findSupplier(t, suppliers)
                pois.add(POI(p, t, s))
            }
            return pois
        }

        private fun findSupplier(type: v1POIType, v1Suppliers: List<v1Supplier>): v1Supplier {
            for (sup in v1Suppliers) {
                // The first supplier in list order whose name is a substring of the type name
                // wins, so type "Plumblink Store" matches supplier "Plumblink".
                if (type.name.contains(sup.name)) {
                    return sup
                }
            }

            return getFallBackHardCodedSupplier(type)
        }

        private fun cleanInactive(v1POIs: List<v1POI>): List<v1POI> {
            val activeV1POIs = ArrayList<v1POI>()
            for (p in v1POIs) {
                // Any name containing a dash is skipped, so convert builds no POI for it.
                if (p.name.contains("-")) continue
                activeV1POIs.add(p)
            }
            return activeV1POIs
        }

        private fun getFallBackHardCodedSupplier(type: v1POIType): v1Supplier {
            // The checks run in order, so a type name holding both "Plumblink" and "Suncol" gets
            // Plumblink. No match gives id 0 and name "Unknown".
            return if (type.name.contains("Plumblink")) v1Supplier(SUPPLIER_ID_PLUMBLINK.toLong(), "Plumblink")
            else if (type.name.contains("Suncol")) v1Supplier(SUPPLIER_ID_SUNCOL.toLong(), "Suncol")
            else if (type.name.contains("Builders")) v1Supplier(SUPPLIER_ID_BUILDERS.toLong(), "Builders")
            else v1Supplier(0, "Unknown")
        }
    }
}

/*
 * Checks how model classes convert between JSON, XML and objects, and how they copy and compare.
 * Each test builds its input inline, runs one conversion, copy or comparison, and asserts on the
 * result. The XML cases parse through DataObject.fromXML and its element tree before the program's
 * helpers see them. No test shares state with another, so they can run in any order.
 */
package net.symetra.mobile.droid

import androidx.lifecycle.MutableLiveData
import com.duck.bradley.dataobject.DataObject
import com.google.gson.Gson
import net.symetra.mobile.droid.helper.gson.gsonFromJson
import net.symetra.mobile.droid.helper.gson.xmlToJobCardRequest
import net.symetra.mobile.droid.helper.gson.xmlToJsonObject
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.model.BoqCategory
import net.symetra.mobile.droid.model.JobCountListItem
import net.symetra.mobile.droid.model.data.components.CustomSettings
import net.symetra.mobile.droid.model.data.components.allinfo.ClaimTypeModel
import net.symetra.mobile.droid.model.data.components.allinfo.POI
import net.symetra.mobile.droid.model.enums.JobListType
import net.symetra.mobile.droid.model.isEqual
import net.symetra.mobile.droid.network.volley.v1.body.models.JobCardRequest
import net.symetra.mobile.droid.network.volley.v1.body.models.NewJobExcess
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1POI
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1POIType
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric gives the tests working Android framework classes, such as the XmlPullParserFactory
 * that DataObject.fromXML calls.
 */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    @Test
    fun excessFlagRoundTripsAsOneOrZero() {
        // With collected = true, the JSON must hold the number 1 rather than the boolean true, so
        // the contains check looks for "collected":1.
        val json = Gson().toJson(NewJobExcess().apply { collected = true })
        assertTrue(json.contains("\"collected\":1"))
        assertTrue(Gson().fromJson(json, NewJobExcess::class.java).collected)
        // Reading 0 back must give false, so both directions of the 1/0 mapping are covered.
        assertFalse(Gson().fromJson("{\"collected\":0}", NewJobExcess::class.java).collected)
    }

    @Test
    fun excessReadsAnObjectOrAList() {
        // A lone excess object must come back as a one-element list.
        val one = Gson().fromJson("{\"excess\":{\"amount\":\"50\"}}", JobCardRequest::class.java)
        assertEquals(listOf("50"), one.excess!!.map { it.amount })
        // An array must keep every element in order, so both shapes reach the same excess list
        // field.
        val two = Gson().fromJson("{\"excess\":[{\"amount\":\"1\"},{\"amount\":\"2\"}]}", JobCardRequest::class.java)
        assertEquals(listOf("1", "2"), two.excess!!.map { it.amount })
    }

    @Test
    fun indentedXmlKeepsEveryValue() {
        // Newlines and indentation sit between the tags, so whitespace text must not replace or
        // drop the values read from each tag.
        val xml = "<job_card>\n  <job_id>12</job_id>\n  <claim_mid>M-1</claim_mid>\n  <state_id>23</state_id>\n</job_card>"
        assertEquals("M-1", xmlToJsonObject(xml).getString("claim_mid"))
        val request = xmlToJobCardRequest(xml)
        // The same XML also binds to a typed request: "12" becomes the Long 12 and "23" becomes
        // the Int 23.
        assertEquals(12L, request.jobId)
        assertEquals(23, request.stateId)
    }

    @Test
    fun claimTypeReadsArrayTagsAndClonesDeeply() {
        // Each list tag appears only once here, which is the case where a single element could be
        // read as an object rather than a one-item list.
        val xml = "<claim_type><id>28</id><name>Geyser</name><skill_groups><id>3</id><name>Plumbing</name>" +
            "<sp_skills><id>20</id><name>Leak</name></sp_skills></skill_groups></claim_type>"
        val claimType = ClaimTypeModel.deserialize(DataObject.fromXML(xml))
        assertEquals(28L, claimType.id)
        assertEquals("Leak", claimType.skillGroups.single().spSkills.single().name)
        // The tag names mark the list fields. In DataElement.toJsonObject, a tag in arrayTags
        // becomes a JSON array even with one element, while a single untagged skill_groups would
        // become an object.
        val fromJson: ClaimTypeModel = gsonFromJson(DataObject.fromXML(xml), "skill_groups", "sp_skills")
        assertEquals(3L, fromJson.skillGroups.single().id)
        // The clone must be deep. Renaming the copy's group leaves the original at "Plumbing", and
        // the copy's spSkills list is a different instance.
        val copy = claimType.clone()
        copy.skillGroups[0].name = "changed"
        assertEquals("Plumbing", claimType.skillGroups[0].name)
        assertNotSame(claimType.skillGroups[0].spSkills, copy.skillGroups[0].spSkills)
    }

    @Test
    fun poiConvertDropsInactiveAndFindsTheSupplier() {
        // POI 2 has the name "Old - closed" and no location. The test expects it gone, so only ids
        // 1 and 3 remain.
        val pois = POI.convert(
            listOf(v1POI(1, "Main", 10, "-26.1,28.0"), v1POI(2, "Old - closed", 10, null), v1POI(3, "Depot", 11, "1,2")),
            listOf(v1POIType(10, "Plumblink store"), v1POIType(11, "Suncol depot")),
            listOf(v1Supplier(7, "Plumblink")),
        )
        assertEquals(listOf(1L, 3L), pois.map { it.id })
        // POI 1, of type 10, is expected to take supplier 7 from the list. POI 3, of type 11, has
        // no supplier there and is expected to get SUPPLIER_ID_SUNCOL.
        assertEquals(7, pois[0].supplierId)
        assertEquals(POI.SUPPLIER_ID_SUNCOL, pois[1].supplierId)
        // The location "-26.1,28.0" splits into latitude -26.1 and longitude 28.0, compared within
        // 1e-9.
        assertEquals(-26.1, pois[0].latLng.latitude, 1e-9)
        assertEquals(28.0, pois[0].latLng.longitude, 1e-9)
    }

    @Test
    fun customSettingsCopyOwnsMobileAndSharesGeneral() {
        // The JSON has both sections so the copy can be checked on each.
        val settings = Gson().fromJson(
            "{\"mobile\":{\"can_pause_states\":[23,32]},\"general\":{\"internet_peripherals\":[{\"id\":1,\"name\":\"Router\"}]}}",
            CustomSettings::class.java,
        )
        val copy = CustomSettings(settings)
        assertEquals(listOf(23, 32), copy.mobile.canPauseStates)
        // The copy gets its own mobile object, so changing it leaves the source alone.
        assertNotSame(settings.mobile, copy.mobile)
        // The general peripherals list is the same instance in both, so a change made through
        // either object shows in the other.
        assertSame(settings.general.internetPeripherals, copy.general.internetPeripherals)
    }

    @Test
    fun jobCountItemsCompareByTypeAndCount() {
        // Items with different pages but the same list type and count must be equal and hash
        // alike, as the equals/hashCode contract needs.
        val a = JobCountListItem(FlowPage.DoHaveStock, JobListType.Active, MutableLiveData(2))
        assertEquals(a, JobCountListItem(FlowPage.WorkDone, JobListType.Active, MutableLiveData(2)))
        assertEquals(a.hashCode(), JobCountListItem(FlowPage.WorkDone, JobListType.Active, MutableLiveData(2)).hashCode())
        assertNotEquals(a, JobCountListItem(FlowPage.DoHaveStock, JobListType.Paused, MutableLiveData(2)))
        // The counts are held in separate MutableLiveData instances, so equality must compare the
        // held values (2 against 3), not the LiveData objects.
        assertNotEquals(a, JobCountListItem(FlowPage.DoHaveStock, JobListType.Active, MutableLiveData(3)))
    }

    @Test
    fun boqCategoriesAreEqualByIdsInAnyOrder() {
        // isEqual compares by id regardless of order. A different id or a different length makes
        // it false.
        val cats = arrayOf(BoqCategory(1), BoqCategory(2))
        assertTrue(cats.isEqual(arrayOf(BoqCategory(2), BoqCategory(1))))
        assertFalse(cats.isEqual(arrayOf(BoqCategory(1), BoqCategory(3))))
        assertFalse(cats.isEqual(arrayOf(BoqCategory(1))))
    }
}

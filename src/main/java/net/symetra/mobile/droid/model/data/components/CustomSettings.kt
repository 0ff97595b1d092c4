/*
 * Models the custom settings payload as two Gson-mapped sections, mobile and general, each
 * starting as an empty instance. The copy constructor builds new section objects from another
 * instance. The Key object holds the string names of the sections and of individual mobile
 * settings.
 */
package net.symetra.mobile.droid.model.data.components

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.allinfo.customsettings.Mobile
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1MCInternetSupplier
import net.symetra.mobile.droid.network.volley.v1.response.models.allInfo.v1MCRouterPeripheral

class CustomSettings {
  @SerializedName("mobile")
  var mobile: Mobile = Mobile()

  @SerializedName("general")
  var general: General = General()

  /**
   * The no-argument constructor keeps the empty section defaults, so a section missing from the
   * JSON stays an empty object.
   */
  constructor()

  /**
   * Makes new Mobile and General objects, so reassigning a section on the copy leaves the source
   * untouched.
   */
  constructor(customSettings: CustomSettings) {
    mobile = Mobile(customSettings.mobile)
    general = General(customSettings.general)
  }

  class General {
    @SerializedName("internet_peripherals")
    var internetPeripherals: List<v1MCRouterPeripheral> = emptyList()

    @SerializedName("internet_supplier_details")
    var internetSupplierDetails: List<v1MCInternetSupplier> = emptyList()

    constructor()

    /**
     * Only the list references are copied, so both General objects share the same lists.
     */
    constructor(general: General) {
      internetPeripherals = general.internetPeripherals
      internetSupplierDetails = general.internetSupplierDetails
    }
  }

  object Key {
    const val MOBILE = "mobile"

    /**
     * Inside Key this name means Key.Mobile, not the imported Mobile data class.
     */
    object Mobile {
      // Versions Codes
      const val VERSION_MIN = "min_version_code"
      const val VERSION_CURRENT = "current_version_code"
      const val SUMMARY_FETCH_INTERVAL = "mobi_summary_fetch_interval"
      const val USE_NEW_GEYSER_COMPONENT_FLOW = "use_new_geyser_component_flow"
      const val IS_NOTES_BY_CLAIM_OR_JOB = "is_notes_by_claim_or_job"

      // Flow states
      const val CAN_NOTIFY_STATES = "can_notify_states"
      const val CAN_PAUSE_STATES = "can_pause_states"
      const val CAN_QUOTE_IF_ALLOCATED_STATES = "can_quote_if_allocated_states"
      const val CAN_QUOTE_STATES = "can_quote_states"
      const val DO_QUOTING = "do_quoting"
      const val DO_BOQ_SKILLS = "do_boq_skills"
      const val NO_QUOTE_SKILLS = "no_quote_skills"
      const val CANCEL_BUT_PAY_STATES = "cancel_but_pay_states"
      const val NEED_FORCE_SP_ROLES = "need_force_sp_roles"
      const val SEND_FCM_TOKEN = "send_fcm_token"

      // Photo size restriction
      const val PHOTO_MAX_DIMEN = "photo_max_dimen"
      const val PHOTO_THUMB_MAX_DIMEN = "photo_thumb_max_dimen"

      // Misc
      const val ELECTRONIC_REPAIR_ITEMS = "electronic_repair_items"
      const val GEYSER_POLICY_WARNING_TEXT = "geyser_policy_warning_text"
      const val HEAT_PUMP_POLICY_WARNING_TEXT = "heat_pump_policy_warning_text"
      const val SIL_COMP_POL_START = "sil_comp_pol_start"
    }

    const val GENERAL = "general"
  }

  companion object {
    /**
     * Both parts are constants, so this compiles to "mobile_".
     */
    const val mobilePrefix = Key.MOBILE + "_"
  }
}

package net.symetra.mobile.droid.model.data.components.allinfo.customsettings

import com.google.gson.annotations.SerializedName
import net.symetra.mobile.droid.model.data.components.CustomSettings.Key.Mobile as K

/** The mobile custom settings, named by CustomSettings.Key.Mobile. */
class Mobile {
    @SerializedName(K.VERSION_MIN) var minVersionCode: Int = 0
    @SerializedName(K.VERSION_CURRENT) var currentVersionCode: Int = 0
    @SerializedName(K.SUMMARY_FETCH_INTERVAL) var summaryFetchInterval: Int = 0
    @SerializedName(K.USE_NEW_GEYSER_COMPONENT_FLOW) var useNewGeyserComponentFlow: Boolean = false
    @SerializedName(K.IS_NOTES_BY_CLAIM_OR_JOB) var isNotesByClaimOrJob: String = ""
    @SerializedName(K.CAN_NOTIFY_STATES) var canNotifyStates: List<Int> = emptyList()
    @SerializedName(K.CAN_PAUSE_STATES) var canPauseStates: List<Int> = emptyList()
    @SerializedName(K.CAN_QUOTE_IF_ALLOCATED_STATES) var canQuoteIfAllocatedStates: List<Int> = emptyList()
    @SerializedName(K.CAN_QUOTE_STATES) var canQuoteStates: List<Int> = emptyList()
    @SerializedName(K.DO_QUOTING) var doQuoting: Boolean = false
    @SerializedName(K.DO_BOQ_SKILLS) var doBoqSkills: List<Int> = emptyList()
    @SerializedName(K.NO_QUOTE_SKILLS) var noQuoteSkills: List<Int> = emptyList()
    @SerializedName(K.CANCEL_BUT_PAY_STATES) var cancelButPayStates: List<Int> = emptyList()
    @SerializedName(K.NEED_FORCE_SP_ROLES) var needForceSpRoles: List<Int> = emptyList()
    @SerializedName(K.SEND_FCM_TOKEN) var sendFcmToken: Boolean = false
    @SerializedName(K.PHOTO_MAX_DIMEN) var photoMaxDimen: Int = 0
    @SerializedName(K.PHOTO_THUMB_MAX_DIMEN) var photoThumbMaxDimen: Int = 0
    @SerializedName(K.ELECTRONIC_REPAIR_ITEMS) var electronicRepairItems: List<String> = emptyList()
    @SerializedName(K.GEYSER_POLICY_WARNING_TEXT) var geyserPolicyWarningText: String = ""
    @SerializedName(K.HEAT_PUMP_POLICY_WARNING_TEXT) var heatPumpPolicyWarningText: String = ""
    @SerializedName(K.SIL_COMP_POL_START) var silCompPolStart: String = ""

    constructor()

    /** A copy whose lists are its own. */
    constructor(other: Mobile) {
        minVersionCode = other.minVersionCode
        currentVersionCode = other.currentVersionCode
        summaryFetchInterval = other.summaryFetchInterval
        useNewGeyserComponentFlow = other.useNewGeyserComponentFlow
        isNotesByClaimOrJob = other.isNotesByClaimOrJob
        canNotifyStates = other.canNotifyStates.toList()
        canPauseStates = other.canPauseStates.toList()
        canQuoteIfAllocatedStates = other.canQuoteIfAllocatedStates.toList()
        canQuoteStates = other.canQuoteStates.toList()
        doQuoting = other.doQuoting
        doBoqSkills = other.doBoqSkills.toList()
        noQuoteSkills = other.noQuoteSkills.toList()
        cancelButPayStates = other.cancelButPayStates.toList()
        needForceSpRoles = other.needForceSpRoles.toList()
        sendFcmToken = other.sendFcmToken
        photoMaxDimen = other.photoMaxDimen
        photoThumbMaxDimen = other.photoThumbMaxDimen
        electronicRepairItems = other.electronicRepairItems.toList()
        geyserPolicyWarningText = other.geyserPolicyWarningText
        heatPumpPolicyWarningText = other.heatPumpPolicyWarningText
        silCompPolStart = other.silCompPolStart
    }
}

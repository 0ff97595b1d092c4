/*
 * Pause reasons for a job, each tied to the exact text shown for it; the lookups go from that text
 * back to the constant.
 */
package net.symetra.mobile.droid.classes

class AppEnums {
    enum class JobPauseReason(val reasonText: String) {
        DamagedItem("Damaged item"),
        CustomerNotAvailable("Customer not available"),
        IncorrectItem("Incorrect item"),
        AddressNotCorrect("Address not correct"),
        CustomerUnableToPayExcess("Customer unable to pay excess"),
        ComplicatedInstallation("Complicated installation"),
        NeedsApprovalForInstallationInCommunalSpace("Needs approval for installation in communal space"),
        WeatherPreventsInstallation("Weather prevents installation"),
        LoadShedding("Load shedding"),
        Other("Other"),
        ClientNoExcess("Client has no excess"),
        ClientReschedule("Client asked to reschedule"),
        ClientCancelledClaim("Client cancelled the claim"),
        UnableToContactCustomer("Unable to contact customer");

        companion object {
            /**
             * Gives null when no reason has exactly this text; the match is case-sensitive, so
             * "other" finds nothing.
             */
            fun getByReasonText(text: String): JobPauseReason? = values().firstOrNull { it.reasonText == text }
        }
    }

    /**
     * A smaller set of pause reasons that also carry a numeric id, read through getID. Unlike the
     * lookup above, an unmatched text here never gives null.
     */
    enum class MultichoiceJobPauseReason(private val id: Int, val reasonText: String) {
        CustomerNotAvailable(1, "Customer not available"),
        WeatherPreventsInstallation(2, "Weather prevents installation"),
        LoadShedding(3, "Load shedding"),
        Other(4, "Other");

        fun getID(): Int = id

        companion object {
            /** An unknown text reads as Other. */
            fun getByReasonText(text: String): MultichoiceJobPauseReason =
                values().firstOrNull { it.reasonText == text } ?: Other
        }
    }
}

/*
 * Names the flow's pages and the kinds of answer. A recorded answer holds its page and kind by
 * name, so these names end up in the saved job JSON.
 */
package net.symetra.mobile.droid.lib.util.enumerable

class EnumTypes {
    /** The pages of a job's flow. */
    enum class FlowPage {
        Landing,
        DoHaveStock,
        EnRoute,
        WorkPaused,
        ReasonForPausing,
        CanSetAppointmentNow,
        CancelJobConfirm,
        CanGetNewStock,
        StockDamagedCount,
        PhotoCapture,
        CustomerPayDifference,
        CanCompleteAssessment,
        SelectItemsToRepair,
        BOQComplete,
        WorkDone,
        FSIAComplete,
        CanAddOtherSkill,
        AddJobs,
        FinalizeJob,
        DSTVInternetConfirmReplacementStock,
        CaptureSimRouterSerial,
        ValidateDeviceRica,
        DSTVIndicateOtherItemsUsed,
        Review,
    }

    /**
     * One button choice, several button choices, or one text; setAnswer records the kind beside
     * the answer list.
     */
    enum class AnswerType {
        SingleButton,
        MultiButton,
        SingleText,
    }
}

/*
 * Plain public fields with no logic; nothing here keeps currentJob and jobId in agreement.
 */
package net.symetra.mobile.droid.datacontracts.receive;

/**
 * The user's current job: held in currentJob, or known only by jobId until it is loaded.
 */
public class UserExtras {
    public Job currentJob;
    public long jobId;
}

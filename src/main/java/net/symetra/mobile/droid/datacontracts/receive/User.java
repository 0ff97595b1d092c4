/*
 * Holds the signed-in user in a static instance, which signIn replaces with a new user carrying
 * the id from the settings. getCurrentJob loads the inherited currentJob from the database by
 * jobId when it is not yet held, and returns the held copy after that.
 */
package net.symetra.mobile.droid.datacontracts.receive;

import android.content.Context;

import net.symetra.mobile.droid.AppSettings;
import net.symetra.mobile.droid.helper.JobHelper;

/**
 * The signed-in user. Sign-in is a service this program does not hold: signIn is a stand-in
 * that takes the user id from the settings.
 */
public class User extends KUserExtras {
    public static User instance = new User();

    private long id;

    public static User getInstance() {
        return instance;
    }

    public static void signIn(Context context) {
        instance = new User();
        instance.id = AppSettings.getUserId(context);
    }

    public long getId() {
        return id;
    }

    /** A job can be viewed by the user it is assigned to. */
    public boolean canView(Job job) {
        return job.getUserIdValue() == id;
    }

    /** The current job, loaded from the database by jobId when it is not held. */
    public Job getCurrentJob(Context context) {
        if (currentJob == null && jobId != 0) {
            Job job = new Job();
            job.id = jobId;
            // A load that finds no row leaves currentJob null, so the next call queries the
            // database again.
            currentJob = new JobHelper(job).loadJobFromDB(context);
        }
        return currentJob;
    }
}

/*
 * Job target for Firebase JobDispatcher that only logs a line. Returning false from onStartJob
 * marks the work as done at once, and returning false from onStopJob asks for no retry.
 */
package com.valsavex.dancebugs.FirebaseService;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}

// Stand-in for Firebase JobDispatcher's GooglePlayDriver: runs a job at once by starting its JobService.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        context.startService(new Intent(context, job.service).putExtra(JobService.EXTRA_TAG, job.tag));
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}

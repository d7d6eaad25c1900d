// Stand-in for Firebase JobDispatcher's Driver: the backend that runs scheduled jobs.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}

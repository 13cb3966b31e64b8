/*
 * A WorkManager worker that reads a title and a body from its input data, passes them to a new
 * NotificationPoster, and always reports success, so the work is never retried.
 */
package com.minovo.delta.localnotification;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import notifications.NotificationPoster;

public class NotificationSchedule extends Worker {
    Context appContext;
    WorkerParameters workerParams;

    public NotificationSchedule(Context context, WorkerParameters params) {
        super(context, params);
        this.appContext = context;
        this.workerParams = params;
    }

    @Override
    public Result doWork() {
        Data data = workerParams.getInputData();

        // Either value is null when its key was not put in the input data.
        String title = data.getString("title");
        String message = data.getString("body");

        new NotificationPoster(appContext, title, message);

        return Result.success();
    }
}

// Stand-in for androidx.work's Worker: the constructor and doWork() this project's worker uses.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    /**
     * Both arguments are dropped, unlike WorkManager's Worker, which keeps them for getInputData()
     * and getApplicationContext().
     */
    public Worker(Context context, WorkerParameters workerParams) {}

    public abstract Result doWork();
}

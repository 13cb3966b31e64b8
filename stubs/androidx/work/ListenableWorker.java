// Stand-in for androidx.work's ListenableWorker: only the nested Result type this project returns.
package androidx.work;

public abstract class ListenableWorker {
    public static final class Result {
        private static final Result success = new Result();

        private Result() {}

        /**
         * Returns one shared instance, while WorkManager's success() builds a new Result on each
         * call.
         */
        public static Result success() {
            return success;
        }
    }
}

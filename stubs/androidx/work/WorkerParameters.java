// Stand-in for androidx.work's WorkerParameters: carries the input Data a worker reads.
package androidx.work;

public class WorkerParameters {
    private final Data inputData;

    /**
     * WorkManager's own constructor is library-internal and takes many more arguments.
     */
    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}

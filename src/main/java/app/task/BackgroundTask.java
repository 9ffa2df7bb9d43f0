package app.task;

/**
 * A job for RxSubscriptions.subscribeTransformInIo: doInIOThread runs on an IO thread with the
 * input given to the constructor, then doInUIThread gets its result on the main thread.
 */
public abstract class BackgroundTask<T, R> {
    private final T inData;
    private R outData;

    public BackgroundTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    public R getOutData() {
        return outData;
    }

    public void setOutData(R outData) {
        this.outData = outData;
    }

    public abstract R doInIOThread(T in);

    public abstract void doInUIThread(R out);
}

package app.task;

/** A job for RxSubscriptions.subscribeInIo: only doInIOThread, on an IO thread. */
public abstract class IoVoidTask<T> extends BackgroundTask<T, Void> {

    public IoVoidTask(T inData) {
        super(inData);
    }

    @Override
    public void doInUIThread(Void out) {
    }
}

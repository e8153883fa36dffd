/*
 * Declares a task that can be started, cancelled and executed into a DataSink with a LoadCallback,
 * and that reports its type and priority.
 */
package app.core;

public interface DataFetchTask {
    void cancel();

    void execute(DataSink dataSink, LoadCallback loadCallback);

    Class getType();

    int getPriority();

    void start();
}

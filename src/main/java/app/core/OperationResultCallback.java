package app.core;

/**
 * A callback interface for receiving the result of an asynchronous operation.
 */
public interface OperationResultCallback {
    /**
     * Called upon completion of the operation.
     *
     * @param connectionResult The result of the operation.
     */
    void onResult(OperationResult connectionResult);
}

package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS's Task (com.huawei.hmf:tasks, not served): the outcome of an HMS call, a result
 * or the exception it failed with.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}

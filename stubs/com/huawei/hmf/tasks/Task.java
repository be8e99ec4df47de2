// Stand-in for Huawei's task API (not public), with the short member names its caller uses: the
// finished result of an account call (c adds a success listener, b a failure listener, g tells
// success, e gives the result, d the failure).
package com.huawei.hmf.tasks;

import d.c.b.a.e_2;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> c(e_2<T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> b(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public boolean g() {
        return exception == null;
    }

    public T e() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}

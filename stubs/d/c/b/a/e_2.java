// Stand-in for Huawei's task API (not public), under the short name its caller uses: a task's success listener.
package d.c.b.a;

public interface e_2<T> {
    void onSuccess(T result);
}

// Stand-in for Braze's Android SDK (not served by any reachable registry): the SDK's internal
// interface for objects that write themselves as JSON.
package bo.app;

public interface f2<T> {
    T forJsonPut();
}

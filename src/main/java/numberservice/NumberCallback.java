/*
 * A Binder subclass, so an instance can be written into a Parcel as a strong binder.
 */
package numberservice;

import android.os.Binder;

/**
 * The caller's side of a number query. Its binder travels with the query to the service; the
 * client calls onServiceNotReady itself when no service is bound yet and the query is queued.
 */
public abstract class NumberCallback extends Binder {
    public abstract void onServiceNotReady();
}

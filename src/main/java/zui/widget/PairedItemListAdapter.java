/*
 * Supplies indexed title and message pairs, and tells registered observers when they change
 * through a DataSetObservable. Subclasses implement the three accessors and call
 * notifyDataSetChanged after changing their data.
 */
package zui.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Source of "title: message" pairs for a message dialog. The dialog observes it while showing, so
 * notifyDataSetChanged rebuilds the pairs on screen.
 */
public abstract class PairedItemListAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract CharSequence getItemTitle(int position);

    /**
     * May return null, in which case only the title is shown.
     */
    public abstract CharSequence getItemMessage(int position);

    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws IllegalStateException when the same observer registers twice,
        // or when unregistering one that is not registered.
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        // Observers are called synchronously on the caller's thread, from the last registered to
        // the first.
        mDataSetObservable.notifyChanged();
    }
}

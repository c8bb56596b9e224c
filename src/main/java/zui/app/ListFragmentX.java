/*
 * Gives a list fragment its view by inflating one fixed layout resource, replacing the view the
 * base list fragment would otherwise build.
 */
package zui.app;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;

/**
 * A ListFragment that inflates its own layout.
 */
public class ListFragmentX extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the container to the fragment manager; the layout must
        // hold the list view that ListFragment looks up.
        return inflater.inflate(LayoutRes.listFragment, container, false);
    }
}

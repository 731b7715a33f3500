// Stand-in for the support library's dialog fragment: hands on to the platform DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** The fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The dialog. */
    public Dialog d() {
        return getDialog();
    }

    /** The context. */
    public Context n() {
        return getActivity();
    }

    /** Dismiss. */
    public void c() {
        dismiss();
    }

    /** Start an activity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Show. */
    public void a(l manager, String tag) {
        show(manager.manager, tag);
    }
}

/*
 * Wraps the stables screen's inflated root, which is the only view it keeps. inflate hands parent
 * and attachToParent straight to LayoutInflater and stores whatever view it returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsavel.bdobreedingcalculator.R;

/**
 * View binding for fragment_stables.
 */
public final class StablesBinding {
    @NonNull
    private final View rootView;

    private StablesBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StablesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new StablesBinding(inflater.inflate(R.layout.fragment_stables, parent, attachToParent));
    }
}

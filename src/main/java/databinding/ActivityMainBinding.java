/*
 * Wraps the inflated activity_main layout and its drawer slider, so MainActivity can set the root
 * as its content and add drawer items to the slider. inflate builds the view tree without a parent
 * and then looks up the slider by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;
import com.obsavel.bdobreedingcalculator.R;

/**
 * View binding for activity_main.
 */
public final class ActivityMainBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final MaterialDrawerSliderView slider;

    private ActivityMainBinding(@NonNull View rootView, @NonNull MaterialDrawerSliderView slider) {
        this.rootView = rootView;
        this.slider = slider;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is only attached when setContentView receives it.
        View rootView = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding(rootView, rootView.<MaterialDrawerSliderView>findViewById(R.id.slider));
    }
}

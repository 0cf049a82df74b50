/*
 * Holds the breeding form's views: a tier, a level and a model spinner for each parent, plus the
 * calculate button. bind takes a root that is already inflated and looks up each view by id once.
 * The fragment then reads these fields instead of searching the tree again. The constructor is
 * private, so bind is the only way to get an instance.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.obsavel.bdobreedingcalculator.R;

/**
 * View binding for fragment_breed.
 */
public final class BreedBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Spinner spTierMale;
    @NonNull
    public final Spinner spTierFemale;
    @NonNull
    public final Spinner spLevelMale;
    @NonNull
    public final Spinner spLevelFemale;
    @NonNull
    public final Spinner spModelMale;
    @NonNull
    public final Spinner spModelFemale;
    @NonNull
    public final Button btnCalculate;

    private BreedBinding(@NonNull View rootView, @NonNull Spinner spTierMale, @NonNull Spinner spTierFemale,
                         @NonNull Spinner spLevelMale, @NonNull Spinner spLevelFemale, @NonNull Spinner spModelMale,
                         @NonNull Spinner spModelFemale, @NonNull Button btnCalculate) {
        this.rootView = rootView;
        this.spTierMale = spTierMale;
        this.spTierFemale = spTierFemale;
        this.spLevelMale = spLevelMale;
        this.spLevelFemale = spLevelFemale;
        this.spModelMale = spModelMale;
        this.spModelFemale = spModelFemale;
        this.btnCalculate = btnCalculate;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The root must already hold the fragment_breed views, because this method only looks them up
     * and inflates nothing.
     */
    @NonNull
    public static BreedBinding bind(@NonNull View rootView) {
        return new BreedBinding(rootView,
                rootView.<Spinner>findViewById(R.id.sp_tier_male),
                rootView.<Spinner>findViewById(R.id.sp_tier_female),
                rootView.<Spinner>findViewById(R.id.sp_level_male),
                rootView.<Spinner>findViewById(R.id.sp_level_female),
                rootView.<Spinner>findViewById(R.id.sp_model_male),
                rootView.<Spinner>findViewById(R.id.sp_model_female),
                rootView.<Button>findViewById(R.id.btn_calculate));
    }
}

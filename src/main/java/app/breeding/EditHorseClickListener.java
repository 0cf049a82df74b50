/*
 * Opens a modal dialog for editing the horse at the stored position, filled in with its name, sex,
 * level, stable and tier. Each widget found in the dialog is stored on the HorseAdapter, and
 * SaveHorseAction and the select listeners get that same adapter and position. Stables come from
 * stables_locations in name order, models from SpinnerValues.getModels and tiers from
 * SpinnerValues.getRange. The dialog is shown only after every widget has been filled and given
 * its listener.
 */
package app.breeding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.obsavel.bdobreedingcalculator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import values.SpinnerValues;

/**
 * Built with the adapter, the row position and the database helper used for the stable and model
 * lookups.
 */
public final class EditHorseClickListener implements View.OnClickListener {
    public final HorseAdapter owner;
    public final int position;
    public final BreedingDbHelper dbHelper;

    @Override
    public final void onClick(View view) {
        HorseAdapter horseAdapter = this.owner;
        int i = this.position;
        BreedingDbHelper breedingDbHelper = this.dbHelper;
        // Marks which horse the dialog is editing before any widget is filled.
        horseAdapter.selectedIndex = i;
        Context context = horseAdapter.context;
        Intrinsics.checkNotNull(context);
        MaterialDialog dialog = new MaterialDialog(context, ModalDialog.INSTANCE);
        dialog.title(R.string.horse_modify, null);
        DialogCustomViewExtKt.customView(dialog, R.layout.view_addhorse, null, false, false, false, false);
        // The Update button runs SaveHorseAction for this adapter and position.
        dialog.positiveButton(R.string.update, null, new SaveHorseAction(horseAdapter, i));
        View dialogView = DialogCustomViewExtKt.getCustomView(dialog);
        horseAdapter.nameEditText = dialogView.findViewById(R.id.add_horsename_et);
        EditText editText = horseAdapter.nameEditText;
        Intrinsics.checkNotNull(editText);
        editText.setText(horseAdapter.horses.get(i).getName());
        horseAdapter.maleRadio = dialogView.findViewById(R.id.radio_male);
        horseAdapter.femaleRadio = dialogView.findViewById(R.id.radio_female);
        String str = horseAdapter.horses.get(i).getSex();
        // A horse with a null sex makes checkNotNull throw before the dialog is shown.
        Intrinsics.checkNotNull(str);
        Locale locale = Locale.getDefault();
        // Sex is compared after lowercasing, so "Male" and "MALE" both check the male radio; a
        // value that is neither "male" nor "female" leaves both radios unchecked.
        String lowerCase = str.toLowerCase(locale);
        if (Intrinsics.areEqual(lowerCase, "male")) {
            RadioButton radioButton = horseAdapter.maleRadio;
            Intrinsics.checkNotNull(radioButton);
            radioButton.setChecked(true);
        } else {
            String str2 = horseAdapter.horses.get(i).getSex();
            Intrinsics.checkNotNull(str2);
            Locale locale2 = Locale.getDefault();
            String lowerCase2 = str2.toLowerCase(locale2);
            if (Intrinsics.areEqual(lowerCase2, "female")) {
                RadioButton radioButton2 = horseAdapter.femaleRadio;
                Intrinsics.checkNotNull(radioButton2);
                radioButton2.setChecked(true);
            }
        }
        horseAdapter.levelSpinner = dialogView.findViewById(R.id.add_level_spinner);
        Context context2 = horseAdapter.context;
        Intrinsics.checkNotNull(context2);
        ArrayList<String> levels = new ArrayList<>();
        // Builds the strings "1" to "30", so level n sits at index n - 1; for example level 12 is
        // at index 11.
        for (int i2 = 1; i2 < 31; i2++) {
            levels.add(String.valueOf(i2));
        }
        ArrayAdapter levelAdapter = new ArrayAdapter(context2, android.R.layout.simple_spinner_item, levels);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = horseAdapter.levelSpinner;
        Intrinsics.checkNotNull(spinner);
        spinner.setAdapter(levelAdapter);
        Spinner spinner2 = horseAdapter.levelSpinner;
        Intrinsics.checkNotNull(spinner2);
        // The level is preselected by its string form; a level outside 1 to 30 makes getPosition
        // return -1.
        spinner2.setSelection(levelAdapter.getPosition(String.valueOf(horseAdapter.horses.get(i).getLevel())));
        Spinner spinner3 = horseAdapter.levelSpinner;
        Intrinsics.checkNotNull(spinner3);
        // The listener gets the adapter and position so a changed level is tied to this horse.
        spinner3.setOnItemSelectedListener(new LevelSelectListener(horseAdapter, i, levelAdapter));
        horseAdapter.locationSpinner = dialogView.findViewById(R.id.add_location_spinner);
        Context context3 = horseAdapter.context;
        Intrinsics.checkNotNull(context3);
        SQLiteDatabase readableDatabase = breedingDbHelper.getReadableDatabase();
        ArrayList<StableItem> stables = new ArrayList<>();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM stables_locations ORDER BY name ASC", null);
        // Both paths close the cursor: closeFinally with a cause closes it, adds any close failure
        // to that cause as suppressed, and the original Throwable is rethrown.
        if (rawQuery != null) {
            try {
                if (rawQuery.moveToFirst()) {
                    do {
                        StableItem stableItem = new StableItem();
                        // Each stables_locations row becomes a StableItem holding only its id and
                        // name.
                        stableItem.id = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("id"));
                        stableItem.name = rawQuery.getString(rawQuery.getColumnIndexOrThrow("name"));
                        stables.add(stableItem);
                    } while (rawQuery.moveToNext());
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(rawQuery, th);
                throw th;
            }
            CloseableKt.closeFinally(rawQuery, null);
        }
        StablesAdapter stablesAdapter = new StablesAdapter(context3, android.R.layout.simple_spinner_item, stables);
        stablesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner4 = horseAdapter.locationSpinner;
        Intrinsics.checkNotNull(spinner4);
        spinner4.setAdapter(stablesAdapter);
        Spinner spinner5 = horseAdapter.locationSpinner;
        Intrinsics.checkNotNull(spinner5);
        int locationId = horseAdapter.horses.get(i).getLocation();
        // This is the fallback when no stable's id equals the horse's location id; indexOf then
        // searches items for it by equals.
        StableItem selectedStable = new StableItem();
        // The first stable whose id equals the horse's location wins.
        for (StableItem stable : stablesAdapter.items) {
            if (stable.id == locationId) {
                selectedStable = stable;
                break;
            }
        }
        spinner5.setSelection(stablesAdapter.items.indexOf(selectedStable));
        Spinner spinner6 = horseAdapter.locationSpinner;
        Intrinsics.checkNotNull(spinner6);
        spinner6.setOnItemSelectedListener(new LocationSelectListener(stablesAdapter, horseAdapter, i));
        horseAdapter.modelSpinner = dialogView.findViewById(R.id.add_model_spinner);
        Context context4 = horseAdapter.context;
        Intrinsics.checkNotNull(context4);
        SQLiteDatabase readableDatabase2 = breedingDbHelper.getReadableDatabase();
        // Unlike level, stable and tier, the model spinner gets no preselection here, so it starts
        // on its adapter's first item.
        ImageListAdapter imageListAdapter = new ImageListAdapter(context4, SpinnerValues.getModels(readableDatabase2, 1));
        Spinner spinner7 = horseAdapter.modelSpinner;
        Intrinsics.checkNotNull(spinner7);
        spinner7.setAdapter(imageListAdapter);
        Spinner spinner8 = horseAdapter.modelSpinner;
        Intrinsics.checkNotNull(spinner8);
        spinner8.setOnItemSelectedListener(new ModelSelectListener(imageListAdapter, horseAdapter, i));
        horseAdapter.tierSpinner = dialogView.findViewById(R.id.add_tier_spinner);
        Context context5 = horseAdapter.context;
        Intrinsics.checkNotNull(context5);
        List<String> tiers = SpinnerValues.getRange(9);
        ArrayAdapter tierAdapter = new ArrayAdapter(context5, android.R.layout.simple_spinner_item, tiers);
        tierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner9 = horseAdapter.tierSpinner;
        Intrinsics.checkNotNull(spinner9);
        spinner9.setAdapter(tierAdapter);
        Spinner spinner10 = horseAdapter.tierSpinner;
        Intrinsics.checkNotNull(spinner10);
        // The tier is preselected by matching the horse's tier, as a string, against the tier
        // list; getPosition gives -1 when it is absent.
        spinner10.setSelection(tierAdapter.getPosition(String.valueOf(horseAdapter.horses.get(i).getTier())));
        Spinner spinner11 = horseAdapter.tierSpinner;
        Intrinsics.checkNotNull(spinner11);
        // Besides the tier adapter, this listener receives the model adapter and the database
        // helper.
        spinner11.setOnItemSelectedListener(new TierSelectListener(horseAdapter, i, tierAdapter, imageListAdapter, breedingDbHelper));
        // Shown last, so the user sees the dialog only after all fields and listeners are set.
        dialog.show();
    }

    public EditHorseClickListener(HorseAdapter horseAdapter, int i, BreedingDbHelper breedingDbHelper) {
        this.owner = horseAdapter;
        this.position = i;
        this.dbHelper = breedingDbHelper;
    }
}

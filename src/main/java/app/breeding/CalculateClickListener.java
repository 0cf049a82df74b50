/*
 * Reads each parent's level and tier from the breed screen's spinners, looks up the grade for each
 * tier in breeding_potential, and derives their average grade. That average selects a
 * breeding_offspring row, whose result range goes into a new BreedingState. The state and both
 * parents' color objects become serializable arguments of a ResultsFragment, which replaces the
 * flFragments container with a back stack entry, so Back returns to the breed screen.
 */
package app.breeding;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import com.obsavel.bdobreedingcalculator.R;

import databinding.BreedBinding;

/**
 * Keeps the fragment and its view binding, so a click can read the spinners as well as the
 * fragment's color objects and database helper.
 */
public final class CalculateClickListener implements View.OnClickListener {
    public final BreedFragment owner;
    public final BreedBinding binding;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BreedFragment breedFragment = this.owner;
        BreedBinding breedBinding = this.binding;
        // Level spinner items are parsed as integers; an item that is not a plain number throws
        // NumberFormatException here.
        breedFragment.maleColors.setLevel(Integer.parseInt(breedBinding.spLevelMale.getSelectedItem().toString()));
        breedFragment.femaleColors.setLevel(Integer.parseInt(breedBinding.spLevelFemale.getSelectedItem().toString()));
        SQLiteOpenHelper sQLiteOpenHelper = breedFragment.dbHelper;
        // Kotlin's checkNotNull throws a NullPointerException if the fragment has no helper at the
        // moment of the click.
        Intrinsics.checkNotNull(sQLiteOpenHelper);
        String maleTier = breedBinding.spTierMale.getSelectedItem().toString();
        String[] strArr = {maleTier};
        Cursor maleCursor = sQLiteOpenHelper.getWritableDatabase().rawQuery("SELECT male_grade FROM breeding_potential WHERE tier = ?", strArr);
        // When the tier has no row, setPotential is not called, so maleColors keeps whatever
        // potential it already held.
        if (maleCursor.moveToFirst()) {
            breedFragment.maleColors.setPotential(Integer.parseInt(maleCursor.getString(maleCursor.getColumnIndexOrThrow("male_grade"))));
        }
        maleCursor.close();
        SQLiteOpenHelper sQLiteOpenHelper2 = breedFragment.dbHelper;
        Intrinsics.checkNotNull(sQLiteOpenHelper2);
        String femaleTier = breedBinding.spTierFemale.getSelectedItem().toString();
        String[] strArr2 = {femaleTier};
        Cursor femaleCursor = sQLiteOpenHelper2.getWritableDatabase().rawQuery("SELECT female_grade FROM breeding_potential WHERE tier = ?", strArr2);
        // Same lookup as for the male, reading female_grade for the female tier.
        if (femaleCursor.moveToFirst()) {
            breedFragment.femaleColors.setPotential(Integer.parseInt(femaleCursor.getString(femaleCursor.getColumnIndexOrThrow("female_grade"))));
        }
        femaleCursor.close();
        // With female potential 100 at level 10 and male potential 120 at level 20, the average
        // below is (100 + 140 + 120 + 280) / 2 = 320.0; dividing by 2.0 keeps the half when the
        // sum is odd.
        BreedingState breedingState = new BreedingState();
        // average of both parents: grade plus 14 per level
        breedingState.averageGrade = (((breedFragment.femaleColors.getPotential() + (breedFragment.femaleColors.getLevel() * 14)) + breedFragment.maleColors.getPotential()) + (breedFragment.maleColors.getLevel() * 14)) / 2.0d;
        SQLiteOpenHelper sQLiteOpenHelper3 = breedFragment.dbHelper;
        Intrinsics.checkNotNull(sQLiteOpenHelper3);
        // The average grade is bound as text in its double form, for example "255.0".
        String averageGradeText = String.valueOf(breedingState.averageGrade);
        String[] strArr3 = {averageGradeText};
        Cursor offspringCursor = sQLiteOpenHelper3.getWritableDatabase().rawQuery("SELECT * FROM breeding_offspring WHERE average_grade <= ?", strArr3);
        // The last row with average_grade at or below the average grade is used; the query has no
        // ORDER BY, so which row that is follows the table's scan order. With no match, minGrade
        // and maxGrade keep the values new BreedingState() gave them.
        if (offspringCursor.moveToLast()) {
            Integer.parseInt(offspringCursor.getString(offspringCursor.getColumnIndexOrThrow("id")));
            Integer.parseInt(offspringCursor.getString(offspringCursor.getColumnIndexOrThrow("average_grade")));
            breedingState.minGrade = Integer.parseInt(offspringCursor.getString(offspringCursor.getColumnIndexOrThrow("resultmin_grade")));
            breedingState.maxGrade = Integer.parseInt(offspringCursor.getString(offspringCursor.getColumnIndexOrThrow("resultmax_grade")));
        }
        offspringCursor.close();
        FragmentManager parentFragmentManager = breedFragment.getParentFragmentManager();
        // Runs any transactions still queued on the parent manager, so the replace below is
        // applied after them.
        parentFragmentManager.executePendingTransactions();
        Bundle bundle = new Bundle();
        bundle.putSerializable("horsedetails", breedingState);
        bundle.putSerializable("malehorse", breedFragment.maleColors);
        bundle.putSerializable("femalehorse", breedFragment.femaleColors);
        Fragment resultsFragment = new ResultsFragment();
        resultsFragment.setArguments(bundle);
        FragmentManager parentFragmentManager2 = breedFragment.getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager2.beginTransaction();
        // The enter and exit animations are fades; the pop animations are 0, so going Back has no
        // animation.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.animator.fade_out, 0, 0);
        // The same "Results" string is used as the fragment tag and the back stack name.
        transaction.replace(R.id.flFragments, resultsFragment, "Results");
        transaction.addToBackStack("Results");
        // commit only schedules the transaction; the screen changes after this method returns.
        transaction.commit();
    }

    public CalculateClickListener(BreedFragment breedFragment, BreedBinding breedBinding) {
        this.owner = breedFragment;
        this.binding = breedBinding;
    }
}

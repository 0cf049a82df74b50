/*
 * Deletes the horse at the stored adapter position, both from the horsesdetails table by its id
 * and from the adapter's list, then tells the adapter that this row is gone.
 */
package app.breeding;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteHorseClickListener implements View.OnClickListener {
    public final HorseAdapter owner;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HorseAdapter horseAdapter = this.owner;
        int i = this.position;
        // selectedIndex is written first and read back after the removal as the removed position.
        horseAdapter.selectedIndex = i;
        HorseDetails horseDetails = horseAdapter.horses.get(i);
        Context context = horseAdapter.context;
        Intrinsics.checkNotNull(context);
        // The delete matches rows by id alone, so every row with that id is removed.
        BreedingDbHelper.getInstance(context).getWritableDatabase().delete("horsesdetails", "id = ?", new String[]{String.valueOf(horseDetails.getId())});
        horseAdapter.horses.remove(horseDetails);
        int i2 = horseAdapter.selectedIndex;
        horseAdapter.notifyItemRangeRemoved(i2, 1);
        // Rebinds the cards after it, so their listeners take their shifted positions.
        horseAdapter.notifyItemRangeChanged(i2, horseAdapter.horses.size() - i2);
    }

    public DeleteHorseClickListener(HorseAdapter horseAdapter, int i) {
        this.owner = horseAdapter;
        this.position = i;
    }
}

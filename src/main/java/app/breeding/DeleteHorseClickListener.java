package app.breeding;

import android.content.Context;
import android.view.View;

import b5.e_2;

/**
 * Deletes the horse at position from the horsesdetails table, then from the adapter's list.
 */
public final class DeleteHorseClickListener implements View.OnClickListener {
    public final HorseAdapter owner;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HorseAdapter horseAdapter = this.owner;
        int i = this.position;
        e_2.o(horseAdapter, "this$0");
        horseAdapter.selectedIndex = i;
        // position must still index horses, or get throws IndexOutOfBoundsException.
        HorseDetails horseDetails = horseAdapter.horses.get(i);
        e_2.n(horseDetails, "horses[pos]");
        HorseDetails horseDetails2 = horseDetails;
        Context context = horseAdapter.context;
        e_2.m(context);
        BreedingDbHelper.getInstance(context).getWritableDatabase().delete("horsesdetails", "id = ?", new String[]{String.valueOf(horseDetails2.id)});
        // The list entry is removed even when the delete matched no row.
        horseAdapter.horses.remove(horseDetails2);
        int i2 = horseAdapter.selectedIndex;
        horseAdapter.a.e(i2, 1);
    }

    public DeleteHorseClickListener(HorseAdapter horseAdapter, int i) {
        this.owner = horseAdapter;
        this.position = i;
    }
}

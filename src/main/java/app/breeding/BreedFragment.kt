/*
 * Builds a breeding screen with paired male and female spinners for tier, level and model, and a
 * calculate button. Choosing a tier queries the horsescolors table for enabled rows of that tier
 * and refills that side's model spinner with name and id pairs. Choosing a model looks up its row
 * by id and copies its red, white and black counts into maleColors or femaleColors. The button's
 * CalculateClickListener receives this fragment and the binding, so these fields serve as shared
 * state. dbHelper is assigned before any listener is attached, and every listener dereferences it
 * with !!.
 */
package app.breeding

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import databinding.BreedBinding
import com.obsavel.bdobreedingcalculator.R

class BreedFragment : Fragment() {

    /**
     * Stays null until onCreateView runs, so a listener that fires before then throws.
     */
    @JvmField var dbHelper: BreedingDbHelper? = null

    /**
     * Updated in place on each male model selection; if the looked-up id has no row, the previous
     * values are kept.
     */
    @JvmField var maleColors: HorseDetails = HorseDetails()
    @JvmField var femaleColors: HorseDetails = HorseDetails()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_breed, container, false)

        val binding = BreedBinding.bind(v)

        dbHelper = BreedingDbHelper.getInstance(this.requireActivity())

        // Rebuilds the male model spinner from the tier chosen here.
        binding.spTierMale.onItemSelectedListener = TierSpinnerListener(
            binding,
            this
        )

        // Rebuilds the female model spinner from the tier chosen here.
        binding.spTierFemale.onItemSelectedListener = SecondTierSpinnerListener(
            binding,
            this
        )

        // Create tiers
        var tierList = ArrayList<String>()
        // Tiers are stored as strings and parsed back with toInt by the tier listeners, so every
        // entry must stay numeric.
        for (i in 1..8)
            tierList.add(i.toString())

        // Create Levels
        var levelList = ArrayList<String>()
        for (i in 1..30)
            levelList.add(i.toString())

        // Tier spinners
        var tierItemsAdapter = ArrayAdapter(this.requireActivity(), R.layout.spinner_layout, tierList)
        tierItemsAdapter.setDropDownViewResource(R.layout.spinner_item);
        binding.spTierMale.adapter = tierItemsAdapter;
        binding.spTierFemale.adapter = tierItemsAdapter;

        //Level spinners
        var levelItemsAdapter = ArrayAdapter(this.requireActivity(), R.layout.spinner_layout, levelList)
        levelItemsAdapter.setDropDownViewResource(R.layout.spinner_item);
        binding.spLevelMale.adapter = levelItemsAdapter;
        binding.spLevelFemale.adapter = levelItemsAdapter;

        binding.spModelMale.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Guards against a negative position before the item is read.
                if (position >= 0) {
                    // The cast holds because the tier listener fills this spinner only with
                    // StringWithTag items whose tag is the row's Int id; for example, tag 12 gives
                    // "SELECT * FROM horsescolors WHERE id = 12".
                    val item = parent.getItemAtPosition(position) as StringWithTag
                    val sqlQuery =
                        "SELECT * FROM horsescolors WHERE id = " + (item.tag as Int)
                    val db = dbHelper!!.writableDatabase
                    val cursor = db.rawQuery(sqlQuery, null)
                    // Only the first matching row is read; with no row the colors are left as they
                    // were.
                    if (cursor.moveToFirst()) {
                        // The column is read as text and parsed, so a non-numeric value throws
                        // NumberFormatException.
                        maleColors.redColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorred")
                        ).toInt()

                        maleColors.whiteColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorwhite")
                        ).toInt()

                        maleColors.blackColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorblack")
                        ).toInt()

                    }
                    // Closed on both paths, whether or not a row was found.
                    cursor.close()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

        }

        // Same lookup as the male model listener, writing into femaleColors instead.
        binding.spModelFemale.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (position >= 0) {
                    val item = parent.getItemAtPosition(position) as StringWithTag
                    val sqlQuery =
                        "SELECT * FROM horsescolors WHERE id = " + (item.tag as Int)
                    val db = dbHelper!!.writableDatabase
                    val cursor = db.rawQuery(sqlQuery, null)
                    if (cursor.moveToFirst()) {
                        femaleColors.redColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorred")
                        ).toInt()

                        femaleColors.whiteColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorwhite")
                        ).toInt()

                        femaleColors.blackColor = cursor.getString(
                            cursor
                                .getColumnIndexOrThrow("colorblack")
                        ).toInt()

                    }
                    cursor.close()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }

        }


        // Calculate on button press
        binding.btnCalculate.setOnClickListener(
            CalculateClickListener(
                this,
                binding
            )
        )

        // The root view is returned; the binding survives only through the listeners that captured
        // it.
        return v
    }


    /**
     * Fills the male model spinner with the enabled rows of the selected tier.
     */
    class TierSpinnerListener(private val binding: BreedBinding, private val fragment: BreedFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            if (position >= 0) {
                // Reads the tier from the spinner's selected item text, not from position, so "3"
                // becomes 3.
                val tier = binding.spTierMale.selectedItem.toString().toInt()

                // Select All Query
                val db: SQLiteDatabase = fragment.dbHelper!!.writableDatabase
                val models = ArrayList<StringWithTag>()
                // For example, tier 3 gives "SELECT * FROM horsescolors WHERE enabled =
                // 1 AND tier = 3". A tier of 0 or less drops the tier filter and lists every
                // enabled row.
                val selectQuery = ("SELECT * FROM horsescolors"
                        + " WHERE enabled = 1" + if (tier > 0) " AND tier = " + tier else "")
                val cursor = db.rawQuery(selectQuery, null)
                // The safe call with "== true" covers both a null cursor and an empty result;
                // either way models stays empty and the spinner gets an adapter with no items.
                if (cursor?.moveToFirst() == true) {
                    do {
                        // Each row becomes a label from "name" with its "id" as tag, which the
                        // model listeners later cast back to Int.
                        models.add(
                            StringWithTag(
                                cursor.getString(
                                    cursor
                                        .getColumnIndexOrThrow("name")
                                ),
                                cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                            )
                        )
                    } while (cursor.moveToNext())
                }
                cursor?.close()

                // A new adapter replaces the previous one on every tier change, dropping the old
                // model list; activity!! requires the fragment to be attached.
                val adapter = ImageListAdapter(fragment.activity!!, models)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spModelMale.adapter = adapter
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            TODO("Not yet implemented")
        }
    }

    /**
     * Female counterpart of TierSpinnerListener, reading spTierFemale and filling spModelFemale.
     */
    class SecondTierSpinnerListener(private val binding: BreedBinding, private val fragment: BreedFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long
        ) {
            if (position >= 0) {
                val tier = binding.spTierFemale.selectedItem.toString().toInt()

                // Select All Query
                val db: SQLiteDatabase = fragment.dbHelper!!.writableDatabase
                val models = ArrayList<StringWithTag>()

                // Builds the same tier-filtered query as the male listener.
                val selectQuery = ("SELECT * FROM horsescolors"
                        + " WHERE enabled = 1" + if (tier > 0) " AND tier = " + tier else "")

                val cursor = db.rawQuery(selectQuery, null)
                if (cursor?.moveToFirst() == true) {
                    do {
                        models.add(
                            StringWithTag(
                                cursor.getString(
                                    cursor
                                        .getColumnIndexOrThrow("name")
                                ),
                                cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                            )
                        )
                    } while (cursor.moveToNext())
                }
                cursor?.close()

                val adapter = ImageListAdapter(fragment.activity!!, models)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spModelFemale.adapter = adapter
            }
        }

        /**
         * Leaves the female model spinner as it is when nothing is selected.
         */
        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

}

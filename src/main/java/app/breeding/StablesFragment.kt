/*
 * Shows the horses stored in a SQLite database as a scrollable list, lets the user filter them by
 * a name prefix from a search view, and adds, deletes and sorts them. loadHorses reads the joined
 * horse, colour and location rows into the shared horses list and puts a fresh HorseAdapter and
 * swipe handler on the RecyclerView. The add dialog behind the speed dial and the swipe handler
 * both change that same list and the database, then tell the adapter. onCreateView must set
 * binding and dbHelper before the first loadHorses, because every later database or view access
 * unwraps them with !!.
 */
package app.breeding

import android.app.SearchManager
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import databinding.StablesBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.obsavel.bdobreedingcalculator.R
import values.SpinnerValues

class StablesFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; loadHorses unwraps it, so it may only
     * run while the view exists.
     */
    private var binding: StablesBinding? = null
    /**
     * Null or empty means no name filter; set by the search listener on every text change and
     * reset to null when the view is destroyed.
     */
    private var searchQuery: String? = null

    /**
     * Set once per view in onCreateView from BreedingDbHelper.getInstance; all reads and writes
     * here go through it.
     */
    private var dbHelper: BreedingDbHelper? = null

    /**
     * The list backing the adapter: loadHorses clears and refills it, the add dialog appends to it
     * and a swipe removes from it, so the adapter must always wrap this same object.
     */
    private var horses = arrayListOf<HorseDetails>()
    /**
     * Placeholder adapter over the list; loadHorses replaces it on every load, and the sort menu
     * and add dialog notify whichever one is current.
     */
    private var adapter: HorseAdapter = HorseAdapter(horses)

    /**
     * Builds the list query; the LEFT JOINs keep horses that have no matching colour or location
     * row, and the single ? placeholder is added only when loadHorses also passes one argument, so
     * the two checks must stay the same.
     */
    private fun horsesQuery(): String {
        val query = "SELECT hd.*, hc.name as modelfile, hc.speed, hc.acceleration, hc.rotation, hc.braking, sl.name as locname FROM horsesdetails AS hd LEFT JOIN horsescolors AS hc ON hd.model = hc.id LEFT JOIN stables_locations AS sl ON sl.id = hd.location"
        if (!searchQuery.isNullOrEmpty()) {
            return query + " WHERE hd.name LIKE ?"
        } else {
            return query
        }
    }

    /**
     * Runs the query, rebuilds the horses list in place, then wires a new adapter and a
     * swipe-to-delete helper onto the RecyclerView each time it is called.
     */
    private fun loadHorses() {
        val q = horsesQuery()
        // the search text is bound as an argument of the LIKE filter
        val args = if (!searchQuery.isNullOrEmpty()) arrayOf("$searchQuery%") else null

        // Cleared in place rather than replaced, so the list the adapters hold keeps pointing at
        // the current rows.
        horses.clear()

        // use closes the cursor even if a column lookup throws.
        dbHelper!!.readableDatabase.rawQuery(q, args).use { cursor ->
            cursor.moveToFirst()
            // getColumnIndexOrThrow throws if a name is missing, so the aliases modelfile and
            // locname must stay in step with horsesQuery.
            while (!cursor.isAfterLast) {
                val hd = HorseDetails()
                // potential holds the model id.
                hd.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                hd.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                hd.sex = cursor.getString(cursor.getColumnIndexOrThrow("sex"))
                hd.tier = cursor.getInt(cursor.getColumnIndexOrThrow("tier"))
                hd.potential = cursor.getInt(cursor.getColumnIndexOrThrow("model"))
                hd.modelFile = cursor.getString(cursor.getColumnIndexOrThrow("modelfile"))
                hd.level = cursor.getInt(cursor.getColumnIndexOrThrow("level"))
                hd.breeds =
                    cursor.getInt(cursor.getColumnIndexOrThrow("breeds"))
                hd.deaths = cursor.getInt(cursor.getColumnIndexOrThrow("deaths"))
                hd.location = cursor.getInt(cursor.getColumnIndexOrThrow("location"))
                hd.locationName = cursor.getString(cursor.getColumnIndexOrThrow("locname"))
                hd.purpose = cursor.getString(cursor.getColumnIndexOrThrow("purpose"))
                hd.speed =
                    cursor.getFloat(cursor.getColumnIndexOrThrow("speed"))
                hd.acceleration =
                    cursor.getFloat(cursor.getColumnIndexOrThrow("acceleration"))
                hd.rotation =
                    cursor.getFloat(cursor.getColumnIndexOrThrow("rotation"))
                hd.braking =
                    cursor.getFloat(cursor.getColumnIndexOrThrow("braking"))

                horses.add(hd)
                cursor.moveToNext()
            }
        }

        // The RecyclerView is looked up from the current binding on every load, so it always
        // belongs to the live view.
        val recyclerView = binding!!.root.findViewById<RecyclerView>(R.id.card_recycler_view)
        // Tells the RecyclerView that its own size does not change with the item count.
        recyclerView.setHasFixedSize(true)

        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = mLayoutManager

        // The new adapter wraps the same horses list that was just refilled.
        adapter = HorseAdapter(horses)

        recyclerView.adapter = adapter

        // Drag flags are 0, so rows cannot be moved; swiping left or right removes a horse.
        val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback =
            object :
                ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Returning false refuses any move, which matches the disabled drag flags.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
                    // Position of the swiped row within this adapter, used to index both the list
                    // and the notify calls.
                    val position = viewHolder.bindingAdapterPosition

                    val horse: HorseDetails = horses[position]

                    val db = dbHelper!!.writableDatabase

                    // Only horses with a stored row id are deleted from the table. Rows read in
                    // loadHorses carry their id, and insertOrThrow stores the new id there,
                    // so both kinds are removed from disk.
                    if (horse.id > 0) {
                        db.execSQL(
                            "DELETE FROM horsesdetails WHERE id = ?",
                            arrayOf(horse.id.toString())
                        )
                    }

                    // Removes the row from memory whether or not it was in the table; the range
                    // change then rebinds the rows that moved up, e.g. with five horses, swiping
                    // index 1 leaves four and rebinds from index 1 onward.
                    horses.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    adapter.notifyItemRangeChanged(position, horses.size)
                }
            }

        // attaching the touch helper to recycler view
        ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(recyclerView)
    }

    /**
     * Inflates the stables menu and connects its SearchView so each change of text reloads the
     * list with the new filter.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_stables, menu)

        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView

        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // Uses the searchable configuration of the hosting activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String): Boolean {
                // Empty text is stored as "", which makes horsesQuery leave out the WHERE clause
                // and show every horse again.
                searchQuery = if (TextUtils.isEmpty(query)) {
                    ""
                } else {
                    query
                }
                loadHorses()
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting does nothing extra because the list is already filtered on every
                // change of text.
                return false
            }
        })

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Inflates the layout, takes the database helper, sets up the speed-dial add dialog and does
     * the first load, in that order, because loadHorses needs both binding and dbHelper.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StablesBinding.inflate(inflater, container, false)
        dbHelper = BreedingDbHelper.getInstance(requireActivity())
        // Shows menu_stables' search and sort entries.
        setHasOptionsMenu(true)

        // The speed dial holds one action item; any selection other than close_fab opens the
        // add-horse dialog.
        val speedDialView = binding!!.root.findViewById<SpeedDialView>(R.id.fab)
        val action0 = SpeedDialActionItem.Builder(R.id.SHOW_ALL, R.drawable.ic_horse)
        speedDialView.addActionItem(action0.create())

        speedDialView.setOnActionSelectedListener(object : SpeedDialView.OnActionSelectedListener {
            override fun onActionSelected(actionItem: SpeedDialActionItem?): Boolean {
                return when (actionItem?.id) {
                    R.id.close_fab -> {
                        false
                    }

                    else -> {
                        // Created before the dialog opens; the spinner listeners below fill its
                        // tier, level, model and location, and the save button reads it, so every
                        // choice is held in this one object.
                        val horse = HorseDetails()
                        val context = context

                        MaterialDialog(context!!)
                            .title(R.string.horse_add)
                            .customView(R.layout.view_addhorse).apply {
                                // On save, reads the name and sex fields, refuses an empty name,
                                // inserts the row, fetches the joined model stats and appends the
                                // horse to the list.
                                positiveButton(R.string.save) { dialog ->
                                    val dialogView = dialog.getCustomView()
                                    val horseName =
                                        dialogView.findViewById<EditText>(R.id.add_horsename_et)
                                    horse.name = horseName.text.toString()

                                    // If neither radio button is checked, sex keeps whatever value
                                    // the new HorseDetails started with.
                                    var rbButton = dialogView.findViewById<RadioButton>(R.id.radio_male)
                                    if (rbButton.isChecked) {
                                        horse.sex = "male"
                                    } else {
                                        rbButton = dialogView.findViewById<RadioButton>(R.id.radio_female)
                                        if (rbButton.isChecked) {
                                            horse.sex = "female"
                                        }
                                    }

                                    // An empty name shows a toast and writes nothing to the
                                    // database.
                                    if (!TextUtils.isEmpty(horse.name)) {
                                        val db = dbHelper!!.writableDatabase

                                        // The columns match the ones loadHorses reads; the model
                                        // column stores potential, the id chosen in the model
                                        // spinner.
                                        val cv = ContentValues()
                                        cv.put("name", horse.name)
                                        cv.put("tier", horse.tier)
                                        cv.put("level", horse.level)
                                        cv.put("model", horse.potential)
                                        cv.put("deaths", horse.deaths)
                                        cv.put("breeds", horse.breeds)
                                        cv.put("sex", horse.sex)
                                        cv.put("location", horse.location)
                                        cv.put("purpose", horse.purpose)

                                        // insertOrThrow throws on a failed insert instead of
                                        // returning -1. The new row id is kept in id so a later
                                        // swipe can delete this horse.
                                        horse.id = db.insertOrThrow(
                                            "horsesdetails",
                                            null,
                                            cv
                                        )

                                        // The insert does not give back the joined columns, so
                                        // this query fetches the model file and stats for the
                                        // chosen model; the arguments bind the location first and
                                        // the model id second, in the order of the two
                                        // placeholders.
                                        db.rawQuery(
                                            "SELECT hc.id, hc.name as modelfile, sl.name as locname, hc.speed, hc.acceleration, hc.rotation, hc.braking FROM horsescolors as hc LEFT JOIN stables_locations AS sl ON sl.id = ? WHERE hc.id = ? ",
                                            arrayOf(
                                                horse.location.toString(),
                                                horse.potential.toString()
                                            )
                                        ).use { cHorse ->
                                            cHorse.moveToFirst()
                                            // With no matching colour row the loop does not run
                                            // and the stats keep their initial values; with
                                            // several rows the last one wins.
                                            while (!cHorse.isAfterLast) {

                                                horse.modelFile =
                                                    cHorse.getString(
                                                        cHorse.getColumnIndexOrThrow(
                                                            "modelfile"
                                                        )
                                                    )
                                                horse.speed =
                                                    cHorse.getFloat(
                                                        cHorse.getColumnIndexOrThrow(
                                                            "speed"
                                                        )
                                                    )
                                                horse.acceleration =
                                                    cHorse.getFloat(
                                                        cHorse.getColumnIndexOrThrow(
                                                            "acceleration"
                                                        )
                                                    )
                                                horse.rotation =
                                                    cHorse.getFloat(
                                                        cHorse.getColumnIndexOrThrow(
                                                            "rotation"
                                                        )
                                                    )
                                                horse.braking =
                                                    cHorse.getFloat(
                                                        cHorse.getColumnIndexOrThrow(
                                                            "braking"
                                                        )
                                                    )
                                                cHorse.moveToNext()
                                            }
                                        }

                                        // Appends to the end of the list and notifies only that
                                        // position instead of reloading everything.
                                        horses.add(horse)
                                        adapter.notifyItemInserted(horses.size - 1)

                                        dialog.dismiss()
                                    } else {
                                        Toast.makeText(
                                            context,
                                            getString(R.string.horse_no_name),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                // Inside apply, this is the dialog itself, so its custom view is
                                // already inflated while the spinners are set up before show.
                                val dialogView = this.getCustomView()
                                val levelSpinner =
                                    dialogView.findViewById<Spinner>(R.id.add_level_spinner)
                                // Items are strings from SpinnerValues.getRange(30), parsed back
                                // to Int when one is selected.
                                val spLevel: ArrayAdapter<String> = ArrayAdapter(
                                    context!!,
                                    android.R.layout.simple_spinner_item,
                                    SpinnerValues.getRange(30)
                                )
                                spLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                levelSpinner.adapter = spLevel
                                levelSpinner.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>,
                                            view: View?,
                                            position: Int,
                                            id: Long
                                        ) {
                                            // Guards against a negative position before indexing
                                            // the adapter.
                                            if (position >= 0) {
                                                val level: String =
                                                    spLevel.getItem(position)!!
                                                // toInt throws NumberFormatException if an item is
                                                // not a plain integer.
                                                horse.level = level.toInt()
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>) {
                                        }
                                    }

                                val modelSpinner =
                                    dialogView.findViewById<Spinner>(R.id.add_model_spinner)
                                // Each item's tag carries the colour row id, which the selection
                                // listener casts to Int; the tier listener replaces these items
                                // later.
                                val adapterModels = ImageListAdapter(
                                    context!!,
                                    SpinnerValues.getModels(
                                        dbHelper!!.writableDatabase, 1
                                    )
                                )
                                modelSpinner.adapter = adapterModels
                                modelSpinner.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>,
                                            view: View?,
                                            position: Int,
                                            id: Long
                                        ) {
                                            if (position >= 0) {
                                                val model = adapterModels.getItem(position)
                                                // The tag must be an Int, as the tier listener
                                                // builds it, or the cast throws ClassCastException.
                                                if (model != null) horse.potential = model.tag as Int
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>) {
                                        }
                                    }

                                val locationSpinner =
                                    dialogView.findViewById<Spinner>(R.id.add_location_spinner)
                                // Spinner over StableItem entries; a selection copies both the id
                                // and the display name into the new horse.
                                val adapterLocations = StablesAdapter(
                                    context!!,
                                    android.R.layout.simple_spinner_item,
                                    SpinnerValues.getLocations(dbHelper!!.writableDatabase)
                                )

                                adapterLocations.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                locationSpinner.adapter = adapterLocations
                                locationSpinner.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>,
                                            view: View?,
                                            position: Int,
                                            id: Long
                                        ) {
                                            if (position >= 0) {
                                                val location: StableItem? = adapterLocations.getItem(position)
                                                if (location != null) {
                                                    // The id is what gets stored; the name is kept only
                                                    // for display in the list.
                                                    horse.location = location.id
                                                    horse.locationName = location.name
                                                }
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>) {
                                        }
                                    }

                                val tierSpinner =
                                    dialogView.findViewById<Spinner>(R.id.add_tier_spinner)
                                // Items from SpinnerValues.getRange(9) are parsed with
                                // Integer.parseInt when one is selected.
                                val spTier: ArrayAdapter<String> = ArrayAdapter(
                                    context!!,
                                    android.R.layout.simple_spinner_item,
                                    SpinnerValues.getRange(9)
                                )

                                spTier.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                tierSpinner.adapter = spTier
                                tierSpinner.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>,
                                            view: View?,
                                            position: Int,
                                            id: Long
                                        ) {
                                            if (position >= 0) {
                                                val s: String = spTier.getItem(position)!!
                                                horse.tier = Integer.parseInt(s)

                                                // reload the enabled models of the chosen tier (all tiers for 0)
                                                val db = dbHelper!!.writableDatabase
                                                val tier = horse.tier
                                                val models = ArrayList<StringWithTag>()
                                                // tier is an Int, so putting it into the SQL text
                                                // gives, for tier 3, "... WHERE enabled = 1 AND tier
                                                // = 3"; for 0 the tier condition is dropped.
                                                val c = db.rawQuery(
                                                    "SELECT * FROM horsescolors WHERE enabled = 1" +
                                                            if (tier > 0) " AND tier = $tier" else "",
                                                    null
                                                )
                                                // Each row becomes a StringWithTag whose tag is the
                                                // Int id, the form the model listener later casts.
                                                if (c != null) {
                                                    if (c.moveToFirst()) {
                                                        do {
                                                            val name = c.getString(c.getColumnIndexOrThrow("name"))
                                                            val modelId = c.getInt(c.getColumnIndexOrThrow("id"))
                                                            models.add(StringWithTag(name, modelId))
                                                        } while (c.moveToNext())
                                                    }
                                                    // Closed by hand here because this cursor is not
                                                    // opened with use.
                                                    c.close()
                                                }

                                                // The list of the existing model adapter is replaced
                                                // in place and then notified, so the spinner keeps
                                                // the same adapter object that its listener reads
                                                // from.
                                                adapterModels.items.clear()
                                                adapterModels.items.addAll(models)
                                                adapterModels.notifyDataSetChanged()
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>) {
                                        }
                                    }


                                // Shows the dialog only after all spinners and listeners are
                                // attached.
                                show()
                            }
                        // Returning false lets the speed dial close after the action.
                        return false
                    }
                }
            }
        })

        // First load, after binding and dbHelper have been set above.
        loadHorses()

        return binding!!.root
    }

    /**
     * Drops the binding so the destroyed view is not kept, and clears the filter so the next view
     * starts with every horse.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        searchQuery = null
    }

    /**
     * The sort entry opens a popup whose clicks come back into this method, where the sort ids are
     * handled in the same when.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sortmenu -> {
                // Anchors the popup to the sort entry's view in the activity's toolbar.
                val anchorView = activity?.findViewById<View>(R.id.sortmenu)
                val popup = PopupMenu(
                    requireContext(),
                    anchorView as View
                )
                popup.menuInflater.inflate(R.menu.menu_horse_sorting, popup.menu)
                // Sending popup clicks through onOptionsItemSelected keeps a single handler for
                // the sort ids.
                popup.setOnMenuItemClickListener { sortItem -> onOptionsItemSelected(sortItem) }
                popup.show()
                return true
            }
            R.id.sort_name, R.id.sort_zone, R.id.sort_level -> {
                // Maps each menu id to a key string: sort_name to "name", sort_zone to "zone", and
                // sort_level to "level" through the else branch.
                adapter.sortBy(when (item.itemId) { R.id.sort_name -> "name"; R.id.sort_zone -> "zone"; else -> "level" })
                // Redraws every row because sorting can move any of them.
                adapter.notifyDataSetChanged()
            }
        }

        // Returns true for every item, including ids the when does not match, so all menu
        // selections are treated as handled here.
        return true
    }
}

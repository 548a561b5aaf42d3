/*
 * Shows one month's listing at a time. The shown month is kept in a Calendar, and each previous or
 * next step copies its month and year into App before passing them to the presenter. The
 * presenter's results come back through showData as a list of names.
 */
package com.chad.kenyacalendar.feature.mainnew

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.chad.kenyacalendar.App
import com.chad.kenyacalendar.R
import com.chad.kenyacalendar.models.EventAlarm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The main screen: one month's holidays and events, with previous/next buttons and the Muslim setting. */
class MainNewActivity : Activity(), MainNewView {

    lateinit var presenter: MainNewPresenter

    /** The shown month; it starts at the current one. */
    private val shown = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MainNewPresenter(this)
        presenter.onCreate(this)
        presenter.initData()
    }

    override fun initView() {
        setContentView(R.layout.activity_main_new)
        shown.set(Calendar.DAY_OF_MONTH, 1)
        // Step 0 shows the current month. It needs the layout set above, because showMonth looks
        // up the title view.
        showMonth(0)
    }

    override fun initListener() {
        findViewById<Button>(R.id.previous).setOnClickListener { showMonth(-1) }
        findViewById<Button>(R.id.next).setOnClickListener { showMonth(1) }
        val muslim = findViewById<CheckBox>(R.id.muslim)
        muslim.isChecked = presenter.getIsMuslim()
        muslim.setOnCheckedChangeListener { _, checked -> presenter.setIsMuslim(checked) }
    }

    override fun showData(events: List<EventAlarm>) {
        // The adapter is replaced on each call, so only the latest month's results are listed.
        findViewById<ListView>(R.id.events).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, events.map { it.name })
    }

    private fun showMonth(step: Int) {
        shown.add(Calendar.MONTH, step)
        // This is 0-based, as Calendar gives it, so December is stored as 11.
        App.month = shown.get(Calendar.MONTH)
        App.year = shown.get(Calendar.YEAR)
        findViewById<TextView>(R.id.title).text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.time)
        presenter.getData(App.month, App.year)
    }
}

/*
 * Drives the real launcher activity under Robolectric and checks the stored settings, the month
 * listing and App's per-day slots. Presenter loads run as AsyncTasks, so every launch and click is
 * followed by settle, which waits for the serial executor and then runs the main looper so that
 * the results reach showData.
 */
package com.chad.kenyacalendar.feature.mainnew

import android.content.Context
import android.os.AsyncTask
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.chad.kenyacalendar.App
import com.chad.kenyacalendar.R
import com.chad.kenyacalendar.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MainNewActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.getSharedPreferences("kenyacalendar", Context.MODE_PRIVATE)

    /** Starts the app as Android does, through its launcher Activity, and waits for the month's data. */
    private fun launch(): MainNewActivity {
        // Fails if the manifest's launcher is not MainNewActivity, so the test starts what a user
        // would start.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainNewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainNewActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Waits for the AsyncTasks started so far, then delivers their results on the main thread. */
    private fun settle() {
        val latch = CountDownLatch(1)
        // The serial executor runs tasks in order, so this marker runs only after all earlier
        // tasks have finished.
        AsyncTask.SERIAL_EXECUTOR.execute { latch.countDown() }
        latch.await(10, TimeUnit.SECONDS)
        // Runs the posted result callbacks, which is where the listing reaches the view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainNewActivity.title() = findViewById<TextView>(R.id.title).text.toString()

    private fun MainNewActivity.listed(): List<Any?> {
        val adapter = findViewById<ListView>(R.id.events).adapter
        return (0 until adapter.count).map { adapter.getItem(it) }
    }

    private fun MainNewActivity.click(id: Int) = findViewById<Button>(id).performClick().also { settle() }

    /**
     * Builds the expected 31 slots. For example, slots(2 to "11") puts "11" at index 2, which is
     * day 3, and blanks everywhere else.
     */
    private fun slots(vararg marked: Pair<Int, String>) = List(31) { i -> marked.toMap()[i] ?: "" }

    @Test
    fun startStoresTheHolidayKeysAndClearsTheCacheOnlyOnAVersionChange() {
        // A day flag set before the first launch must be wiped, since no version is stored yet.
        prefs.edit().putBoolean("1/5/2025", true).commit()
        val activity = launch()
        println("The app shows ${activity.title()}: ${activity.listed()}")

        assertEquals("1.1.14", prefs.getString("version", null))
        assertTrue(prefs.getBoolean("1/0/2023", false) && prefs.getBoolean("26/11/2035", false))
        assertFalse(prefs.getBoolean("1/5/2025", true))
        assertEquals(slots(), App.eventAlarm.toList())
        assertTrue(activity.title().isNotEmpty())

        // A second launch with the same version must keep the flag, so clearing happens only when
        // the version changes.
        prefs.edit().putBoolean("1/5/2025", true).commit()
        launch()
        assertTrue(prefs.getBoolean("1/5/2025", false))
    }

    @Test
    fun muslimCheckBoxStoresTheChoiceAcrossRestarts() {
        val box = launch().findViewById<CheckBox>(R.id.muslim)
        assertFalse(box.isChecked)
        box.performClick()
        assertTrue(prefs.getBoolean("ismuslim", false))
        assertTrue(launch().findViewById<CheckBox>(R.id.muslim).isChecked)
    }

    @Test
    fun firstDayIsTheStoredValueOrZero() {
        val presenter = launch().presenter
        assertEquals(0, presenter.getFirstDay())
        prefs.edit().putInt("firstday", 1).commit()
        assertEquals(1, presenter.getFirstDay())
    }

    @Test
    fun monthListingShowsTheHolidaysThenTheEventsOfTheShownMonth() {
        val dao = app.daoSession.eventDao
        dao.insert(EventAlarm(name = "Party", day = 17, month = 11, year = 2026))
        val dentist = EventAlarm(name = "Dentist", day = 3, month = 11, year = 2026)
        dao.insert(dentist)
        dao.insert(EventAlarm(name = "Market", day = 5, month = 10, year = 2026))
        prefs.edit().putInt("color_3/11/2026", 4).commit()

        val activity = launch()
        val now = Calendar.getInstance()
        // Counts the months from now to the target month. Starting from month 3 of the same year,
        // that is 8, giving 8 clicks on next; a negative count clicks previous instead.
        val steps = 2026 * 12 + 11 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH))
        repeat(abs(steps)) { activity.click(if (steps > 0) R.id.next else R.id.previous) }

        // Holidays come first, then events sorted by day, even though Party was inserted before
        // Dentist.
        assertEquals("December 2026", activity.title())
        assertEquals(listOf("12:11:2026:off:Jamhuri Day", "25:11:2026:off:Christmas Day",
            "26:11:2026:off:Boxing Day", "Dentist", "Party"), activity.listed())
        // The session's identity scope hands the stored entity itself to the listing.
        assertEquals(4, dentist.colorIndex)
        // Events on days 3 and 17 mark slots 2 and 16 with the month number 11, and each one gets
        // an alarm flag keyed by day, month and year.
        assertEquals(slots(2 to "11", 16 to "11"), App.eventAlarm.toList())
        assertTrue(prefs.getBoolean("alarm_3/11/2026", false) && prefs.getBoolean("alarm_17/11/2026", false))

        activity.click(R.id.previous)
        assertEquals(listOf("Market"), activity.listed())
        // Moving to another month rewrites every slot, so December's marks do not linger.
        assertEquals(slots(4 to "10"), App.eventAlarm.toList())

        activity.click(R.id.next)
        activity.click(R.id.next)
        assertEquals("January 2027", activity.title())
        assertEquals(listOf("1:0:2027:off:New Year's Day"), activity.listed())
        // A month with no stored events leaves all 31 slots blank.
        assertEquals(slots(), App.eventAlarm.toList())
    }
}

/*
 * Calls the presenter of a set-up activity directly. It runs the data task synchronously through
 * get and checks the holiday table for a given year.
 */
package com.chad.kenyacalendar.feature.mainnew

import android.content.Context
import com.chad.kenyacalendar.App
import com.chad.kenyacalendar.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainNewPresenterTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val presenter = Robolectric.buildActivity(MainNewActivity::class.java).setup().get().presenter

    @Test
    fun dataTaskWalksAllThirtyOneDaySlots() {
        // The days are inserted out of order and with a duplicate, to check that results come back
        // sorted by day and that day 31, the last slot, is reached.
        for (day in listOf(31, 1, 2, 2)) app.daoSession.eventDao.insert(EventAlarm(name = "e$day", day = day, month = 0, year = 2027))
        val preferences = app.getSharedPreferences("kenyacalendar", Context.MODE_PRIVATE)
        preferences.edit().putInt("color_31/0/2027", 2).commit()

        val events = presenter.getDataTask(0, 2027).execute().get()

        assertEquals(listOf(1, 2, 2, 31), events.map { it.day })
        // Events with no stored color get 0, and the one under color_31/0/2027 gets 2.
        assertEquals(listOf(0, 0, 0, 2), events.map { it.colorIndex })
        assertEquals(true, preferences.getBoolean("alarm_31/0/2027", false))
        val mark = "${App.month}"
        assertEquals(List(31) { if (it in listOf(0, 1, 30)) mark else "" }, App.eventAlarm.toList())
    }

    @Test
    fun calendarTableListsEachHolidayOnceAndNothingForANullMonth() {
        // getCalendar takes its year from App, so the year is set here and only the month is
        // passed.
        App.year = 2034
        assertEquals(listOf("1:0:2034:off:New Year's Day", "2:0:2034:off:New Year's Day observed"),
            presenter.getCalendar(0).map { it.name })
        assertEquals(emptyList<EventAlarm>(), presenter.getCalendar(null))
    }
}

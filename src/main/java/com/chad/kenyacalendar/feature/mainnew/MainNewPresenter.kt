/*
 * Loads and prepares the data for a month calendar screen and hands it to the view. onCreate must
 * run first: it fills the preference helper and DAO session fields that every other method reads
 * with !!. getData starts a background task that queries stored events for a month and year, marks
 * App.eventAlarm day slots, and writes per-event alarm flags to preferences. On the main thread it
 * then puts the built-in holiday entries from getCalendar ahead of those events and passes the
 * list to mView.showData. initData seeds date-keyed preference flags, clears the day slots and
 * then asks the view to set itself up.
 */
package com.chad.kenyacalendar.feature.mainnew

import android.content.Context
import android.os.AsyncTask
import com.chad.kenyacalendar.App
import com.chad.kenyacalendar.dao.DaoSession
import com.chad.kenyacalendar.dao.EventDao
import com.chad.kenyacalendar.helper.PreferenceHelper
import com.chad.kenyacalendar.models.EventAlarm
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds mView for the life of the presenter; the background task and initData call back into it.
 */
class MainNewPresenter(private val mView: MainNewView) {

    private var context: Context? = null
    /**
     * Null until onCreate; every method below except getCalendar dereferences it.
     */
    private var preferenceHelper: PreferenceHelper? = null
    /**
     * Taken from the App application object in onCreate; only the background query uses it.
     */
    private var daoSession: DaoSession? = null

    /**
     * Throws if context is null (context!!), and throws a ClassCastException if the application
     * context is not an App. The preference helper is built before those checks run.
     */
    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        daoSession = (context!!.applicationContext as App).daoSession
    }

    /**
     * Creates a fresh task on each call because an AsyncTask instance can only be executed once.
     * Nothing is returned here: the merged result reaches the view later through onPostExecute.
     */
    fun getData(month: Int?, year: Int?) {
        getDataTask(month, year).execute()
    }

    /**
     * The flag is stored under "ismuslim" and reads as false until setIsMuslim has written it.
     */
    fun getIsMuslim(): Boolean {
        return preferenceHelper!!.getBoolean("ismuslim", false)
    }

    fun setIsMuslim(isMuslim: Boolean) {
        preferenceHelper!!.putBoolean("ismuslim", isMuslim)
    }

    /**
     * Reads 0 when "firstday" has never been written.
     */
    fun getFirstDay(): Int {
        return preferenceHelper!!.getInt("firstday", 0)
    }

    /**
     * Returns one EventAlarm per table entry whose second field equals month and whose third field
     * equals App.year, compared as strings. For example, with month 3 and App.year 2024, it keeps
     * "1:3:2024:off:Easter Monday" and "10:3:2024:off:Idd ul-Fitr", so the list has two items. A
     * null month turns into the text "null" and matches nothing, which gives an empty list. The
     * whole raw entry string becomes the item's name.
     */
    fun getCalendar(month: Int?): List<EventAlarm>{
        // Entries are "day:month(0-based):year:on/off:title"
        val names =
            arrayOf(
                "1:0:2023:off:New Year's Day",
                "2:0:2023:off:'New Year's Day' observed",
                "23:2:2023:on:Ramadan Start",
                "7:3:2023:off:Good Friday",
                "10:3:2023:off:Easter Monday",
                "21:3:2023:off:Idd ul-Fitr",
                "1:4:2023:off:Labour Day/May Day",
                "1:5:2023:off:Madaraka Day",
                "28:5:2023:on:Eid al-Adha (For Muslims only)",
                "10:9:2023:off:Huduma Day",
                "20:9:2023:off:Mashujaa Day",
                "12:11:2023:off:Jamhuri Day",
                "25:11:2023:off:Christmas Day",
                "26:11:2023:off:Boxing Day",
                "1:0:2024:off:New Year's Day",
                "11:2:2024:on:Ramadan Start",
                "29:2:2024:off:Good Friday",
                "1:3:2024:off:Easter Monday",
                "10:3:2024:off:Idd ul-Fitr",
                "1:4:2024:off:Labour Day",
                "10:4:2024:off:National Tree Planting Day",
                "1:5:2024:off:Madaraka Day",
                "16:5:2024:on:Eid al-Adha (For Muslims only)",
                "17:5:2024:off:Eid al-Adha (For Muslims only) day off",
                "10:9:2024:off:Mazingira Day",
                "20:9:2024:off:Mashujaa Day",
                "21:9:2024:off:Mashujaa Day observed",
                "12:11:2024:off:Jamhuri Day",
                "25:11:2024:off:Christmas Day",
                "26:11:2024:off:Boxing Day",
                "1:0:2025:off:New Year's Day",
                "1:2:2025:on:Ramadan Start",
                "31:2:2025:off:Idd ul-Fitr",
                "18:3:2025:off:Good Friday",
                "21:3:2025:off:Easter Monday",
                "1:4:2025:off:Labour Day",
                "1:5:2025:on:Madaraka Day",
                "2:5:2025:off:Madaraka Day observed",
                "6:5:2025:off:Eid al-Adha",
                "10:9:2025:off:Mazingira Day",
                "20:9:2025:off:Mashujaa Day",
                "12:11:2025:off:Jamhuri Day",
                "25:11:2025:off:Christmas Day",
                "26:11:2025:off:Boxing Day",
                "1:0:2026:off:New Year's Day",
                "18:1:2026:on:Ramadan Start",
                "20:2:2026:off:Idd ul-Fitr",
                "3:3:2026:off:Good Friday",
                "6:3:2026:off:Easter Monday",
                "1:4:2026:off:Labour Day",
                "27:4:2026:on:Eid al-Adha (For Muslims only)",
                "1:5:2026:off:Madaraka Day",
                "10:9:2026:off:Mazingira Day",
                "20:9:2026:off:Mashujaa Day",
                "12:11:2026:off:Jamhuri Day",
                "25:11:2026:off:Christmas Day",
                "26:11:2026:off:Boxing Day",
                "1:0:2027:off:New Year's Day",
                "8:1:2027:on:Ramadan Start",
                "10:2:2027:off:Idd ul-Fitr",
                "26:2:2027:off:Good Friday",
                "29:2:2027:off:Easter Monday",
                "1:4:2027:off:Labour Day",
                "17:4:2027:on:Eid al-Adha (For Muslims only)",
                "1:5:2027:off:Madaraka Day",
                "11:9:2027:off:Mazingira Day day off",
                "20:9:2027:off:Mashujaa Day",
                "12:11:2027:off:Jamhuri Day",
                "13:11:2027:off:Jamhuri Day observed",
                "25:11:2027:off:Christmas Day",
                "26:11:2027:off:Boxing Day",
                "1:0:2028:off:New Year's Day",
                "28:0:2028:on:Ramadan Start",
                "27:1:2028:off:Idd ul-Fitr",
                "14:3:2028:off:Good Friday",
                "17:3:2028:off:Easter Monday",
                "1:4:2028:off:Labour Day",
                "5:4:2028:on:Eid al-Adha (For Muslims only)",
                "1:5:2028:off:Madaraka Day",
                "10:9:2028:off:Mazingira Day",
                "20:9:2028:off:Mashujaa Day",
                "12:11:2028:off:Jamhuri Day",
                "25:11:2028:off:Christmas Day",
                "26:11:2028:off:Boxing Day",
                "1:0:2029:off:New Year's Day",
                "16:0:2029:on:Ramadan Start",
                "15:1:2029:off:Idd ul-Fitr",
                "30:2:2029:off:Good Friday",
                "2:3:2029:off:Easter Monday",
                "24:3:2029:on:Eid al-Adha (For Muslims only)",
                "1:4:2029:off:Labour Day",
                "1:5:2029:off:Madaraka Day",
                "10:9:2029:off:Mazingira Day",
                "20:9:2029:off:Mashujaa Day",
                "12:11:2029:off:Jamhuri Day",
                "25:11:2029:off:Christmas Day",
                "26:11:2029:off:Boxing Day",
                "1:0:2030:off:New Year's Day",
                "6:0:2030:on:Ramadan Start",
                "5:1:2030:off:Idd ul-Fitr",
                "14:3:2030:on:Eid al-Adha (For Muslims only)",
                "19:3:2030:off:Good Friday",
                "22:3:2030:off:Easter Monday",
                "1:4:2030:off:Labour Day",
                "1:5:2030:off:Madaraka Day",
                "10:9:2030:off:Mazingira Day",
                "20:9:2030:off:Mashujaa Day",
                "21:9:2030:off:Mashujaa Day observed",
                "12:11:2030:off:Jamhuri Day",
                "25:11:2030:off:Christmas Day",
                "26:11:2030:off:Boxing Day",
                "1:0:2031:off:New Year's Day",
                "25:0:2031:off:Idd ul-Fitr",
                "3:3:2031:on:Eid al-Adha (For Muslims only)",
                "11:3:2031:off:Good Friday",
                "14:3:2031:off:Easter Monday",
                "1:4:2031:off:Labour Day",
                "1:5:2031:off:Madaraka Day",
                "2:5:2031:off:Madaraka Day observed",
                "10:9:2031:off:Mazingira Day",
                "20:9:2031:off:Mashujaa Day",
                "12:11:2031:off:Jamhuri Day",
                "15:11:2031:on:Ramadan Start",
                "25:11:2031:off:Christmas Day",
                "26:11:2031:off:Boxing Day",
                "1:0:2032:off:New Year's Day",
                "14:0:2032:off:Idd ul-Fitr",
                "22:2:2032:on:Eid al-Adha (For Muslims only)",
                "26:2:2032:off:Good Friday",
                "29:2:2032:off:Easter Monday",
                "1:4:2032:off:Labour Day",
                "1:5:2032:off:Madaraka Day",
                "11:9:2032:off:Mazingira Day",
                "20:9:2032:off:Mashujaa Day",
                "4:11:2032:on:Ramadan Start",
                "12:11:2032:off:Jamhuri Day",
                "13:11:2032:off:Jamhuri Day observed",
                "25:11:2032:off:Christmas Day",
                "26:11:2032:off:Boxing Day",
                "1:0:2033:off:New Year's Day",
                "3:0:2033:off:Idd ul-Fitr",
                "12:2:2033:on:Eid al-Adha (For Muslims only)",
                "15:2:2033:off:Good Friday",
                "18:2:2033:off:Easter Monday",
                "1:4:2033:off:Labour Day",
                "2:4:2033:off:Labour Day observed",
                "1:5:2033:off:Madaraka Day",
                "10:9:2033:off:Mazingira Day",
                "20:9:2033:off:Mashujaa Day",
                "23:10:2033:on:Ramadan Start",
                "12:11:2033:off:Jamhuri Day",
                "23:11:2033:off:Idd ul-Fitr",
                "25:11:2033:off:Christmas Day",
                "26:11:2033:off:Boxing Day",
                "1:0:2034:off:New Year's Day",
                "2:0:2034:off:New Year's Day observed",
                "1:2:2034:on:Eid al-Adha (For Muslims only)",
                "7:3:2034:off:Good Friday",
                "10:3:2034:off:Easter Monday",
                "1:4:2034:off:Labour Day",
                "1:5:2034:off:Madaraka Day",
                "10:9:2034:off:Mazingira Day",
                "20:9:2034:off:Mashujaa Day",
                "12:10:2034:on:Ramadan Start",
                "12:11:2034:off:Idd ul-Fitr",
                "12:11:2034:off:Jamhuri Day",
                "25:11:2034:off:Christmas Day",
                "26:11:2034:off:Boxing Day",
                "1:0:2035:off:New Year's Day",
                "18:1:2035:on:Eid al-Adha (For Muslims only)",
                "23:2:2035:off:Good Friday",
                "26:2:2035:off:Easter Monday",
                "1:4:2035:off:Labour Day",
                "1:5:2035:off:Madaraka Day",
                "10:9:2035:off:Mazingira Day",
                "20:9:2035:off:Mashujaa Day",
                "2:10:2035:on:Ramadan Start",
                "2:11:2035:off:Idd ul-Fitr",
                "12:11:2035:off:Jamhuri Day",
                "25:11:2035:off:Christmas Day",
                "26:11:2035:off:Boxing Day"
        )

        // A new list is built on each call, so callers can add to the result without touching
        // shared state.
        var list = ArrayList<EventAlarm>()

        names.forEach { name ->
            if (name.split(":")[1] == "$month" && name.split(":")[2] == "${App.year}") {
                var c = Calendar.getInstance()
                val eventAlarm = EventAlarm()
                // The id of -1L sets these table entries apart from rows loaded through the DAO.
                eventAlarm.id = -1L
                eventAlarm.name = name
                eventAlarm.day = c.get(Calendar.DAY_OF_MONTH)
                eventAlarm.month = c.get(Calendar.MONTH)
                eventAlarm.year = c.get(Calendar.YEAR)
                eventAlarm.minute = 0
                eventAlarm.hour = 0

                list.add(eventAlarm)
            }
        }

        return list
    }

    /**
     * Runs clearCache only when the stored "version" string differs from "1.1.14", and that
     * includes when no version has been stored yet. Writing the new version right after means
     * clearCache runs once per version change. The putBoolean calls below run on every call,
     * whatever the version check decides.
     */
    fun initData() {
        if (preferenceHelper!!.getString("version") != "1.1.14") {

            clearCache()
        }
        preferenceHelper!!.putString("version", "1.1.14")

        // Keys are "day/month/year" with a 0-based month, the same layout as the holiday table.
        // The twelve 2023 keys match the twelve 2023 entries marked "off" there. The 2023 entries
        // marked "on" (23:2 and 28:5) get no key. The two lists have to be edited together to stay
        // aligned.
        preferenceHelper?.putBoolean("1/0/2023", true)
        preferenceHelper?.putBoolean("2/0/2023", true)
        preferenceHelper?.putBoolean("7/3/2023", true)
        preferenceHelper?.putBoolean("10/3/2023", true)
        preferenceHelper?.putBoolean("21/3/2023", true)
        preferenceHelper?.putBoolean("1/4/2023", true)
        preferenceHelper?.putBoolean("1/5/2023", true)
        preferenceHelper?.putBoolean("10/9/2023", true)
        preferenceHelper?.putBoolean("20/9/2023", true)
        preferenceHelper?.putBoolean("12/11/2023", true)
        preferenceHelper?.putBoolean("25/11/2023", true)
        preferenceHelper?.putBoolean("26/11/2023", true)

        preferenceHelper?.putBoolean("1/0/2024", true)
        preferenceHelper?.putBoolean("29/2/2024", true)
        preferenceHelper?.putBoolean("1/3/2024", true)
        preferenceHelper?.putBoolean("10/3/2024", true)
        preferenceHelper?.putBoolean("1/4/2024", true)
        preferenceHelper?.putBoolean("10/4/2024", true)
        preferenceHelper?.putBoolean("1/5/2024", true)
        preferenceHelper?.putBoolean("17/5/2024", true)
        preferenceHelper?.putBoolean("10/9/2024", true)
        preferenceHelper?.putBoolean("20/9/2024", true)
        preferenceHelper?.putBoolean("21/9/2024", true)
        preferenceHelper?.putBoolean("12/11/2024", true)
        preferenceHelper?.putBoolean("25/11/2024", true)
        preferenceHelper?.putBoolean("26/11/2024", true)

        preferenceHelper?.putBoolean("1/0/2025", true)
        preferenceHelper?.putBoolean("31/2/2025", true)
        preferenceHelper?.putBoolean("18/3/2025", true)
        preferenceHelper?.putBoolean("21/3/2025", true)
        preferenceHelper?.putBoolean("1/4/2025", true)
        // No true is written for 1/5/2025, the 2025 Madaraka Day entry marked "on". The false
        // value that clearCache puts there therefore stays in place after this block.
        preferenceHelper?.putBoolean("2/5/2025", true)
        preferenceHelper?.putBoolean("6/5/2025", true)
        preferenceHelper?.putBoolean("10/9/2025", true)
        preferenceHelper?.putBoolean("20/9/2025", true)
        preferenceHelper?.putBoolean("12/11/2025", true)
        preferenceHelper?.putBoolean("25/11/2025", true)
        preferenceHelper?.putBoolean("26/11/2025", true)

        preferenceHelper?.putBoolean("1/0/2026", true)
        preferenceHelper?.putBoolean("20/2/2026", true)
        preferenceHelper?.putBoolean("3/3/2026", true)
        preferenceHelper?.putBoolean("6/3/2026", true)
        preferenceHelper?.putBoolean("1/4/2026", true)
        preferenceHelper?.putBoolean("1/5/2026", true)
        preferenceHelper?.putBoolean("10/9/2026", true)
        preferenceHelper?.putBoolean("20/9/2026", true)
        preferenceHelper?.putBoolean("12/11/2026", true)
        preferenceHelper?.putBoolean("25/11/2026", true)
        preferenceHelper?.putBoolean("26/11/2026", true)

        preferenceHelper?.putBoolean("1/0/2027", true)
        preferenceHelper?.putBoolean("10/2/2027", true)
        preferenceHelper?.putBoolean("26/2/2027", true)
        preferenceHelper?.putBoolean("29/2/2027", true)
        preferenceHelper?.putBoolean("1/4/2027", true)
        preferenceHelper?.putBoolean("1/5/2027", true)
        preferenceHelper?.putBoolean("11/9/2027", true)
        preferenceHelper?.putBoolean("20/9/2027", true)
        preferenceHelper?.putBoolean("12/11/2027", true)
        preferenceHelper?.putBoolean("13/11/2027", true)
        preferenceHelper?.putBoolean("25/11/2027", true)
        preferenceHelper?.putBoolean("26/11/2027", true)

        preferenceHelper?.putBoolean("1/0/2028", true)
        preferenceHelper?.putBoolean("27/1/2028", true)
        preferenceHelper?.putBoolean("14/3/2028", true)
        preferenceHelper?.putBoolean("17/3/2028", true)
        preferenceHelper?.putBoolean("1/4/2028", true)
        preferenceHelper?.putBoolean("1/5/2028", true)
        preferenceHelper?.putBoolean("10/9/2028", true)
        preferenceHelper?.putBoolean("20/9/2028", true)
        preferenceHelper?.putBoolean("12/11/2028", true)
        preferenceHelper?.putBoolean("25/11/2028", true)
        preferenceHelper?.putBoolean("26/11/2028", true)

        preferenceHelper?.putBoolean("1/0/2029", true)
        preferenceHelper?.putBoolean("15/1/2029", true)
        preferenceHelper?.putBoolean("30/2/2029", true)
        preferenceHelper?.putBoolean("2/3/2029", true)
        preferenceHelper?.putBoolean("1/4/2029", true)
        preferenceHelper?.putBoolean("1/5/2029", true)
        preferenceHelper?.putBoolean("10/9/2029", true)
        preferenceHelper?.putBoolean("20/9/2029", true)
        preferenceHelper?.putBoolean("12/11/2029", true)
        preferenceHelper?.putBoolean("25/11/2029", true)
        preferenceHelper?.putBoolean("26/11/2029", true)

        preferenceHelper?.putBoolean("1/0/2030", true)
        preferenceHelper?.putBoolean("5/1/2030", true)
        preferenceHelper?.putBoolean("19/3/2030", true)
        preferenceHelper?.putBoolean("22/3/2030", true)
        preferenceHelper?.putBoolean("1/4/2030", true)
        preferenceHelper?.putBoolean("1/5/2030", true)
        preferenceHelper?.putBoolean("10/9/2030", true)
        preferenceHelper?.putBoolean("20/9/2030", true)
        preferenceHelper?.putBoolean("21/9/2030", true)
        preferenceHelper?.putBoolean("12/11/2030", true)
        preferenceHelper?.putBoolean("25/11/2030", true)
        preferenceHelper?.putBoolean("26/11/2030", true)

        preferenceHelper?.putBoolean("1/0/2031", true)
        preferenceHelper?.putBoolean("25/0/2031", true)
        preferenceHelper?.putBoolean("11/3/2031", true)
        preferenceHelper?.putBoolean("14/3/2031", true)
        preferenceHelper?.putBoolean("1/4/2031", true)
        preferenceHelper?.putBoolean("1/5/2031", true)
        preferenceHelper?.putBoolean("2/5/2031", true)
        preferenceHelper?.putBoolean("10/9/2031", true)
        preferenceHelper?.putBoolean("20/9/2031", true)
        preferenceHelper?.putBoolean("12/11/2031", true)
        preferenceHelper?.putBoolean("25/11/2031", true)
        preferenceHelper?.putBoolean("26/11/2031", true)

        preferenceHelper?.putBoolean("1/0/2032", true)
        preferenceHelper?.putBoolean("14/0/2032", true)
        preferenceHelper?.putBoolean("26/2/2032", true)
        preferenceHelper?.putBoolean("29/2/2032", true)
        preferenceHelper?.putBoolean("1/4/2032", true)
        preferenceHelper?.putBoolean("1/5/2032", true)
        preferenceHelper?.putBoolean("11/9/2032", true)
        preferenceHelper?.putBoolean("20/9/2032", true)
        preferenceHelper?.putBoolean("12/11/2032", true)
        preferenceHelper?.putBoolean("13/11/2032", true)
        preferenceHelper?.putBoolean("25/11/2032", true)
        preferenceHelper?.putBoolean("26/11/2032", true)

        preferenceHelper?.putBoolean("1/0/2033", true)
        preferenceHelper?.putBoolean("3/0/2033", true)
        preferenceHelper?.putBoolean("15/2/2033", true)
        preferenceHelper?.putBoolean("18/2/2033", true)
        preferenceHelper?.putBoolean("1/4/2033", true)
        preferenceHelper?.putBoolean("2/4/2033", true)
        preferenceHelper?.putBoolean("1/5/2033", true)
        preferenceHelper?.putBoolean("10/9/2033", true)
        preferenceHelper?.putBoolean("20/9/2033", true)
        preferenceHelper?.putBoolean("12/11/2033", true)
        preferenceHelper?.putBoolean("23/11/2033", true)
        preferenceHelper?.putBoolean("25/11/2033", true)
        preferenceHelper?.putBoolean("26/11/2033", true)

        preferenceHelper?.putBoolean("1/0/2034", true)
        preferenceHelper?.putBoolean("2/0/2034", true)
        preferenceHelper?.putBoolean("7/3/2034", true)
        preferenceHelper?.putBoolean("10/3/2034", true)
        preferenceHelper?.putBoolean("1/4/2034", true)
        preferenceHelper?.putBoolean("1/5/2034", true)
        preferenceHelper?.putBoolean("10/9/2034", true)
        preferenceHelper?.putBoolean("20/9/2034", true)
        preferenceHelper?.putBoolean("12/11/2034", true)
        preferenceHelper?.putBoolean("25/11/2034", true)
        preferenceHelper?.putBoolean("26/11/2034", true)

        preferenceHelper?.putBoolean("1/0/2035", true)
        preferenceHelper?.putBoolean("23/2/2035", true)
        preferenceHelper?.putBoolean("26/2/2035", true)
        preferenceHelper?.putBoolean("1/4/2035", true)
        preferenceHelper?.putBoolean("1/5/2035", true)
        preferenceHelper?.putBoolean("10/9/2035", true)
        preferenceHelper?.putBoolean("20/9/2035", true)
        preferenceHelper?.putBoolean("2/11/2035", true)
        preferenceHelper?.putBoolean("12/11/2035", true)
        preferenceHelper?.putBoolean("25/11/2035", true)
        preferenceHelper?.putBoolean("26/11/2035", true)

        // Indices 0 to 30 give 31 slots, one per possible day of the month, where slot i stands
        // for day i+1. They are emptied here, before the view is set up.
        for (i in 0..30) {
            App.eventAlarm[i] = ""
        }

        // The view is initialised only after the preferences and slots above are ready, and its
        // listeners are attached after that.
        mView.initView()
        mView.initListener()
    }

    /**
     * Resets a single key, 1/5/2025, to false. initData calls it before writing its true flags, so
     * any key that initData also writes would be set back to true.
     */
    fun clearCache() {
        preferenceHelper?.putBoolean("1/5/2025", false)
    }

    /**
     * An inner class, so it reads the presenter's daoSession, preferenceHelper and mView directly
     * and keeps the presenter reachable while it runs.
     */
    inner class getDataTask(val month: Int?, val year: Int?) :
        AsyncTask<String?, Void?, List<EventAlarm>>() {

        /**
         * Runs on a worker thread. The vararg strings are ignored because month and year come from
         * the constructor.
         */
        override fun doInBackground(vararg strings: String?): List<EventAlarm> {
            // Matches month and year exactly and sorts by day ascending. The slot walk below
            // relies on that order, because its index j only ever moves forward.
            var list: List<EventAlarm> = daoSession!!.eventDao.queryBuilder()
                .where(
                    EventDao.Properties.month.eq(month),
                    EventDao.Properties.year.eq(year)
                ).orderAsc(EventDao.Properties.day)
                .list()
            for (event in list) {
                // Each event gets the color stored for its date. For example, an event on day 5,
                // month 2, year 2024 reads "color_5/2/2024", so events that share a date also
                // share a color.
                event.colorIndex = preferenceHelper?.getInt("color_${event.day}/${event.month}/${event.year}")
            }
            // Walks the 31 day slots over the day-sorted events, marking the matching day slots and storing an alarm flag per event
            var j = 0
            // Worked case with event days [3, 3, 7]. Slots 0 and 1 are emptied. At slot 2 the day
            // matches, both day-3 events get alarm flags and j stops at 2 after the failed check
            // against 7. Slots 3 to 5 are emptied. At slot 6, event 2 matches and j stays at 2.
            // Slots 7 to 30 are emptied because 7 is not equal to i+1.
            for (i in 0..30) {
                // With no events, all 31 slots are set to the empty string.
                if (!list.isNullOrEmpty()){
                    if (list.get(j).day == i + 1) {
                        // A non-empty slot marks a day that has events. It holds the text of
                        // App.month, not this task's month.
                        App.eventAlarm[i] = "${App.month!!}"
                        // Every event on this day gets its "alarm_" flag set to true here, and j
                        // moves past them all. Nothing in this loop sets it back to false.
                        // j stops at the last index, so once the final event has matched it stays
                        // the comparison target for every remaining slot.
                        do {
                            preferenceHelper?.putBoolean("alarm_${list.get(j).day}/${list.get(j).month}/${list.get(j).year}",true)
                        } while (j < list.size - 1 && list.get(++j).day == i + 1)
                    } else {
                        App.eventAlarm[i] = ""
                    }
                } else {
                    App.eventAlarm[i] = ""
                }
            }
            return list
        }

        /**
         * Runs on the main thread after doInBackground. The table entries come first in table
         * order, then the stored events sorted by day, and the merged list goes to the view.
         */
        override fun onPostExecute(events: List<EventAlarm>) {
            var calendar = ArrayList<EventAlarm>()
            calendar.addAll(getCalendar(month))
            calendar.addAll(events)
            mView.showData(calendar)
        }
    }

}

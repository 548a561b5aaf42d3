package com.chad.kenyacalendar

import android.app.Application
import com.chad.kenyacalendar.dao.DaoMaster
import com.chad.kenyacalendar.dao.DaoSession

class App : Application() {

    lateinit var daoSession: DaoSession

    override fun onCreate() {
        super.onCreate()
        daoSession = DaoMaster(DaoMaster.OpenHelper(this, "kenyacalendar.db").writableDb).newSession()
    }

    companion object {
        /** The shown year and 0-based month, set by the screen before it asks for that month's data. */
        var year: Int? = null
        var month: Int? = null

        /** One slot a day of the shown month (slot i is day i + 1): the month's number where an event falls, else "". */
        val eventAlarm = Array(31) { "" }
    }
}

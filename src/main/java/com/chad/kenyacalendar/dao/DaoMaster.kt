package com.chad.kenyacalendar.dao

import android.content.Context
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.identityscope.IdentityScopeType

/** Master of DAO (schema version 1): knows every DAO class and opens the database, as greenDAO's generator gives it. */
class DaoMaster(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {

    init {
        registerDaoClass(EventDao::class.java)
    }

    override fun newSession() = newSession(IdentityScopeType.Session)

    override fun newSession(type: IdentityScopeType) = DaoSession(db, type, daoConfigMap)

    /** Creates the tables when the database is first opened. */
    class OpenHelper(context: Context, name: String) : DatabaseOpenHelper(context, name, SCHEMA_VERSION) {
        override fun onCreate(db: Database) {
            EventDao.createTable(db)
        }
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}

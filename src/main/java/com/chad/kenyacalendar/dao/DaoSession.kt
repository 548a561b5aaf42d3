/*
 * Builds this session's DAOs from the master's shared configs, so each session gets its own
 * identity scope over a single EventDao.
 */
package com.chad.kenyacalendar.dao

import com.chad.kenyacalendar.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

/** Holds the DAO of each entity, in the form that greenDAO's generator gives. */
class DaoSession(
    db: Database,
    type: IdentityScopeType,
    daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>
) : AbstractDaoSession(db) {

    val eventDao: EventDao

    init {
        // Cloned so that setting this session's identity scope leaves the master's config, which
        // later sessions reuse, unchanged.
        val eventDaoConfig = daoConfigMap.getValue(EventDao::class.java).clone()
        eventDaoConfig.initIdentityScope(type)
        eventDao = EventDao(eventDaoConfig, this)
        registerDao(EventAlarm::class.java, eventDao)
    }
}

/*
 * Maps EventAlarm objects to rows of one SQLite table and back for greenDAO. bindValues fills an
 * insert or update statement by column position, and readEntity rebuilds an object from a cursor
 * at a given column offset. The key methods carry the autoincrement _id between the row and the
 * object. The ordinals in Properties, the bind indices and the CREATE TABLE text all have to
 * agree.
 */
package com.chad.kenyacalendar.dao

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.chad.kenyacalendar.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/** DAO for table "EVENT_ALARM", in the form that greenDAO's generator gives. */
class EventDao(config: DaoConfig, daoSession: DaoSession) : AbstractDao<EventAlarm, Long>(config, daoSession) {

    /** Properties of entity EventAlarm; greenDAO reads them from this class by reflection. */
    object Properties {
        /**
         * Ordinals 0 to 6 must match both the column order in createTable and the offsets that
         * readEntity adds.
         */
        @JvmField val id = Property(0, Long::class.javaObjectType, "id", true, "_id")
        @JvmField val name = Property(1, String::class.java, "name", false, "NAME")
        @JvmField val day = Property(2, Int::class.javaObjectType, "day", false, "DAY")
        @JvmField val month = Property(3, Int::class.javaObjectType, "month", false, "MONTH")
        @JvmField val year = Property(4, Int::class.javaObjectType, "year", false, "YEAR")
        @JvmField val minute = Property(5, Int::class.javaObjectType, "minute", false, "MINUTE")
        @JvmField val hour = Property(6, Int::class.javaObjectType, "hour", false, "HOUR")
    }

    override fun bindValues(stmt: DatabaseStatement, entity: EventAlarm) {
        // Clearing first makes any null field bind as SQL NULL instead of a value left over from
        // the previous entity.
        stmt.clearBindings()
        entity.id?.let { stmt.bindLong(1, it) }
        entity.name?.let { stmt.bindString(2, it) }
        // Bind indices are 1-based and start at 3, after _id and NAME, so day binds to 3 and hour
        // to 7.
        listOf(entity.day, entity.month, entity.year, entity.minute, entity.hour).forEachIndexed { i, value ->
            value?.let { stmt.bindLong(i + 3, it.toLong()) }
        }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: EventAlarm) = bindValues(StandardDatabaseStatement(stmt), entity)

    override fun readKey(cursor: Cursor, offset: Int): Long? = if (cursor.isNull(offset)) null else cursor.getLong(offset)

    override fun readEntity(cursor: Cursor, offset: Int) = EventAlarm().also { readEntity(cursor, it, offset) }

    override fun readEntity(cursor: Cursor, entity: EventAlarm, offset: Int) {
        // Reads a nullable int, so a NULL column gives null rather than a number.
        fun int(i: Int) = if (cursor.isNull(offset + i)) null else cursor.getInt(offset + i)
        entity.id = readKey(cursor, offset)
        entity.name = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.day = int(2)
        entity.month = int(3)
        entity.year = int(4)
        entity.minute = int(5)
        entity.hour = int(6)
    }

    /**
     * Runs after an insert so the object carries its new row id, which later updates and the
     * identity scope rely on.
     */
    override fun updateKeyAfterInsert(entity: EventAlarm, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: EventAlarm?): Long? = entity?.id

    override fun hasKey(entity: EventAlarm) = entity.id != null

    override fun isEntityUpdateable() = true

    companion object {
        const val TABLENAME = "EVENT_ALARM"

        fun createTable(db: Database) {
            db.execSQL("CREATE TABLE \"$TABLENAME\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT," +
                "\"DAY\" INTEGER,\"MONTH\" INTEGER,\"YEAR\" INTEGER,\"MINUTE\" INTEGER,\"HOUR\" INTEGER);")
        }
    }
}

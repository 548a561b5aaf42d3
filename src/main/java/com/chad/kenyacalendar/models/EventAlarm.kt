package com.chad.kenyacalendar.models

/** The greenDAO entity of a stored event; colorIndex is not stored, it is read from the preferences. */
class EventAlarm(
    var id: Long? = null,
    var name: String? = null,
    var day: Int? = null,
    var month: Int? = null,
    var year: Int? = null,
    var minute: Int? = null,
    var hour: Int? = null
) {
    var colorIndex: Int? = null
}

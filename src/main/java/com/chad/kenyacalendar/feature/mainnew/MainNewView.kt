/*
 * Screen-side calls for layout, listeners and the month's events.
 */
package com.chad.kenyacalendar.feature.mainnew

import com.chad.kenyacalendar.models.EventAlarm

interface MainNewView {
    fun initView()
    fun initListener()
    fun showData(events: List<EventAlarm>)
}

package app.weeklyreport

/** A day of the weekly report: its time, the energy used and the energy sold back. */
data class PowerItem(val timestamp: Long, val primaryValue: Double, val secondaryValue: Double)

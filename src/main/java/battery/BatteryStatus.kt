package battery

/** A battery's report: level (percent), stored energy (kWh) or current (A), as sent. */
class BatteryStatus(
    val percent: String? = null,
    val energy: String? = null,
    val current: String? = null,
    val label: String? = null,
    private val setting: Boolean = false,
    val isCharging: Boolean = false,
    val isCharged: Boolean = false,
) {
    fun isSetting() = setting
}

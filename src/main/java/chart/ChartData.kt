package chart

// One chart entry spanning startTime..endTime (epoch milliseconds).
data class ChartData(val startTime: Long, val endTime: Long)

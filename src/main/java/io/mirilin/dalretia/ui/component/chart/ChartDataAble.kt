package io.mirilin.dalretia.ui.component.chart

/** A point a chart can draw: its time, and its value (null: nothing measured then). */
interface ChartDataAble {
    fun timeMillis(): Long
    fun chartValue(): Double?
}

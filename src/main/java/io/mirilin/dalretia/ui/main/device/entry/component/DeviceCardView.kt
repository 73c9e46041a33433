package io.mirilin.dalretia.ui.main.device.entry.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/**
 * The frame of a device card: the device's name, the model's content layout, the battery level and
 * the card's state. In a state other than Normal only the content views that the holder lists for it
 * show.
 */
class DeviceCardView(context: Context, layoutResId: Int, val deviceModel: NDDeviceModel, val type: Int) :
    LinearLayout(context) {

    enum class State { Normal, Setting, Offline, Connecting, Error }

    val nameView = TextView(context)
    val content: View
    val batteryView = TextView(context)
    val stateView = TextView(context)
    var currentState = State.Normal
        private set
    var visibleIds: (State) -> List<Int>? = { null }

    init {
        orientation = VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(nameView)
        content = LayoutInflater.from(context).inflate(layoutResId, this, false)
        addView(content)
        addView(batteryView)
        addView(stateView)
        setLeftBatteryPower(null)
    }

    fun setCurrentState(state: State) {
        currentState = state
        stateView.text = if (state == State.Normal) "" else state.name
        val ids = visibleIds(state)
        (content as? ViewGroup)?.let { group ->
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                child.visibility = if (ids == null || child.id in ids) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /** The battery level in percent; null hides it. */
    fun setLeftBatteryPower(level: Int?) {
        batteryView.text = level?.let { "$it%" }
        batteryView.visibility = if (level == null) View.GONE else View.VISIBLE
    }
}

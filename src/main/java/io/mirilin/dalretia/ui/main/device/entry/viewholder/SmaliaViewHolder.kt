/*
 * Drives a Smalia accessory card in one of two modes chosen at construction. The mode sets the
 * control code that the action button sends, and in mode 1 other taps open a TV control sheet.
 * Binding goes through the base class and then enables the action button only while the device is
 * online. Taps on the button and the icon both go to onClick. onClick sends the code through
 * SmaliaRepository, builds the sheet dialog, or falls back to the base onClick.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.dalretia.holder.DalretiaAccess
import card.CardData
import clicks.setClickAction
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.data.devices.SmaliaRepository
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv.SmaliaTvControlMenuView
import io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv.SmaliaTvControlMenuViewModel
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia.SmaliaAirConDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import kotlinx.coroutines.launch

// Mode 0 is the lighting card, mode 1 the TV card.
class SmaliaViewHolder(
    view: DeviceCardView, val mode: Int
) : DeviceViewHolder(view) {
    val actionButton: RoundButton = view.findViewById(R.id.button1)

    val iconImage: ImageView = view.findViewById(R.id.subTitle)

    val cacheDao = DalretiaDatabase.getInstance().cacheDao()

    /**
     * Holds the single code sent on every action tap: "0" for mode 1 and "183" for any other mode,
     * set once in init.
     */
    val modeCode: String

    init {
        when (mode) {
            1 -> {
                lazy { LayoutInflater.from(view.context) }
                modeCode = "0"
                actionButton.setClickAction { onClick(actionButton) }
                iconImage.setClickAction { onClick(iconImage) }
            }

            else -> {
                lazy { LayoutInflater.from(view.context) }
                modeCode = "183"
                actionButton.setClickAction { onClick(actionButton) }
                iconImage.setClickAction { onClick(iconImage) }
            }
        }
    }

    /**
     * Both branches return null, so visibility in every state is left to DeviceViewHolder.
     */
    override fun getVisibleViewIds(state: DeviceCardView.State): List<Int>? {
        return when (mode) {
            0 -> null
            else -> null
        }
    }

    /**
     * The two mode branches are identical. With null data, the base binding still receives null
     * and the button's enabled state is left unchanged.
     */
    override fun bind(data: CardData?) {
        when (mode) {
            0 -> {
                val accessoryInfo = data as AccessoryInfo?
                super.bindDeviceInfo(accessoryInfo)
                accessoryInfo?.let {
                    launch { actionButton.isEnabled = it.onlineStatus == NDDevice.OnlineStatus.ONLINE }
                }
            }

            else -> {
                val accessoryInfo = data as AccessoryInfo?
                super.bindDeviceInfo(accessoryInfo)
                accessoryInfo?.let {
                    launch { actionButton.isEnabled = it.onlineStatus == NDDevice.OnlineStatus.ONLINE }
                }
            }
        }
    }

    /**
     * Works the same as bind but is reached with a DeviceInfo. A non-null argument that is not
     * AccessoryInfo throws ClassCastException.
     */
    override fun bindDeviceInfo(info: DeviceInfo?) {
        when (mode) {
            0 -> {
                val accessoryInfo = info as AccessoryInfo?
                super.bindDeviceInfo(accessoryInfo)
                accessoryInfo?.let {
                    launch { actionButton.isEnabled = it.onlineStatus == NDDevice.OnlineStatus.ONLINE }
                }
            }

            else -> {
                val accessoryInfo = info as AccessoryInfo?
                super.bindDeviceInfo(accessoryInfo)
                accessoryInfo?.let {
                    launch { actionButton.isEnabled = it.onlineStatus == NDDevice.OnlineStatus.ONLINE }
                }
            }
        }
    }

    /**
     * The action button sends the card's power code (modeCode) to the device; another tap on the TV card (mode 1)
     * opens its remote, the TV control menu, as a sheet at the bottom.
     */
    override fun onClick(v: View) {
        val info = deviceInfo
        // The code is sent only once deviceInfo is bound. An action tap before binding goes to
        // super.onClick through the check below.
        if (v === actionButton && info != null) {
            // The send runs in the holder's coroutine scope, and its result is not read here.
            launch { SmaliaRepository(DalretiaAccess.requireInstance().handler.smaliaService).api.sendControl(info.deviceUuid, listOf(modeCode)) }
            return
        }
        if (mode != 1 || info == null) return super.onClick(v)
        // The view's context must be a FragmentActivity or the cast throws. The view model is
        // scoped to that activity, so each tap reuses it and overwrites its repository and device.
        val activity = v.context as FragmentActivity
        val viewModel = ViewModelProvider(activity)[SmaliaTvControlMenuViewModel::class.java]
        viewModel.smaliaRepository = SmaliaRepository(DalretiaAccess.requireInstance().handler.smaliaService)
        viewModel.setDeviceInfo(SmaliaAirConDashboardInfo(info.deviceUuid))
        // A new sheet and Dialog are built on every tap. The dialog is full width at the bottom,
        // using the sheet's own height or WRAP_CONTENT when the sheet reports none.
        val sheet = SmaliaTvControlMenuView(activity).apply {
            lifecycleOwner = activity
            bind(viewModel, activity)
        }
        Dialog(activity).apply {
            setContentView(sheet.contentView)
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, sheet.sheetHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        }.show()
    }

    override fun refreshDashboardInfo(info: DeviceInfo) {
        // Do nothing.
    }
}

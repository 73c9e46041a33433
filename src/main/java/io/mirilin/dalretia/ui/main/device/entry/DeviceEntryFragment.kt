/*
 * Runs a device's setting screen. onViewCreated binds the layout, follows the shared coach state
 * and starts a cloud sync whose result goes to an ApModeObserver. showDevice then writes the name
 * and rebuilds the menu rows. The coach state lives in the activity's MainActivityViewModel, so a
 * change made here reaches that model's other observers too. presentDialog wraps the app's
 * DialogButton pairs in a platform AlertDialog and passes each tap back with the dialog id.
 */
package io.mirilin.dalretia.ui.main.device.entry

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.observer.UiStateObserver
import callbacks.SyncGatewayCallback
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.databinding.DeviceEntryBinding
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.devicesettings.location.view.DeviceLocationActivity
import io.mirilin.dalretia.ui.devicesettings.network.NetworkSettingActivity
import io.mirilin.dalretia.ui.devicesettings.notification.NotificationSettingActivity
import io.mirilin.dalretia.ui.main.MainActivityViewModel
import io.mirilin.dalretia.ui.main.MainActivityViewModel.CoachViewState
import io.mirilin.dalretia.ui.main.device.settingmenu.SettingMenuView
import io.mirilin.dalretia.ui.main.device.settingmenu.data.SettingMenuItem
import io.mirilin.dalretia.url.LinkPageURL
import observers.ApModeObserver

// A device's setting menu (argument "uuid"), opened by a long press on its home card: it syncs the
// device from the cloud, then lists the menu entries, each running a DeviceEntryMenuAction
// or opening the device's location, notification or network settings.
class DeviceEntryFragment : NDBaseFragment(R.layout.fragment_device_entry) {

    val viewModel by viewModels<DeviceEntryViewModel>()

    /**
     * Read again on each access; it throws if there are no arguments or no uuid.
     */
    val uuid get() = requireArguments().getString("uuid")!!

    // The coach mark: shown with its "got it" item, hidden with its "help" item.
    private val mainViewModel by activityViewModels<MainActivityViewModel>()
    lateinit var binding: DeviceEntryBinding
    /**
     * Null until onCreateOptionsMenu runs, and also null if the menu has no such item.
     */
    var primaryMenuItem: MenuItem? = null
    var secondaryMenuItem: MenuItem? = null

    override fun getMenuResId() = R.menu.menu_device_entry

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        primaryMenuItem = menu.findItem(R.id.action_coach_done)
        secondaryMenuItem = menu.findItem(R.id.action_coach_help)
        // Applies the coach state already held, because the observer set up in onViewCreated may
        // have run before these items existed; a null state applies nothing.
        mainViewModel.coachViewState.value?.let { UiStateObserver(this, 25).onChanged(it) }
    }

    /**
     * Every item counts as handled, including any that the base menu adds.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also {
        // Done hides the coach mark; any other item, help included, shows it.
        mainViewModel.coachViewState.value = if (item.itemId == R.id.action_coach_done) CoachViewState.HIDE else CoachViewState.SHOW
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DeviceEntryBinding(view)
        // Bound to the view's lifecycle, so a recreated view registers a new observer.
        mainViewModel.coachViewState.observe(viewLifecycleOwner, UiStateObserver(this, 25))
        // Each call starts a new fetch and returns a new LiveData, so a recreated view syncs the
        // device again.
        viewModel.syncGatewayInfo(uuid).observe(viewLifecycleOwner, ApModeObserver(5, SyncGatewayCallback(9, this, uuid)))
    }

    /**
     * removeAllViews first lets repeated calls rebuild the menu without stacking rows. The titles
     * array must have an entry for every SettingMenuItem ordinal.
     */
    fun showDevice(info: DeviceInfo) {
        requireView().findViewById<TextView>(R.id.device_entry_name).text = info.deviceName
        val menu = requireView().findViewById<LinearLayout>(R.id.device_entry_menu)
        val titles = resources.getStringArray(R.array.setting_menu_items)
        menu.removeAllViews()
        // Rows follow enum order, and each takes titles[ordinal]; LOCATION, ordinal 3, takes the
        // fourth string.
        SettingMenuItem.values().forEach { item ->
            // The About row opens the FAQ page.
            if (item == SettingMenuItem.ABOUT) return@forEach menu.addView(SettingMenuView(menu, titles[item.ordinal], LinkPageURL.ABOUT_FAQ.URL).root)
            // Every item except ABOUT becomes a plain TextView whose tap is chosen by its item
            // when tapped.
            menu.addView(TextView(requireContext()).apply {
                text = titles[item.ordinal]
                setOnClickListener {
                    when (item) {
                        // Location, notification and network each get the uuid; notification and
                        // network also get the device model.
                        SettingMenuItem.LOCATION -> startActivity(Intent(context, DeviceLocationActivity::class.java).putExtra("uuid", uuid))
                        SettingMenuItem.NOTIFICATION -> startActivity(Intent(context, NotificationSettingActivity::class.java).putExtra("model", info.deviceModel).putExtra("uuid", uuid))
                        SettingMenuItem.NETWORK -> startActivity(Intent(context, NetworkSettingActivity::class.java).putExtra("uuid", uuid).putExtra("model", info.deviceModel))
                        else -> DeviceEntryMenuAction(item, uuid, info, this@DeviceEntryFragment)()
                    }
                }
            })
        }
    }

    /** Shows the coded dialog [id]; each button's action gets the id and which button it was. */
    fun presentDialog(id: Int, type: NDDialog.Type, title: String?, message: String?, positive: DialogButton, negative: DialogButton): AlertDialog =
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(positive.text) { _, _ -> positive.onClick?.invoke(id, DialogActionType.POSITIVE, positive.tag) }
            .setNegativeButton(negative.text) { _, _ -> negative.onClick?.invoke(id, DialogActionType.NEGATIVE, negative.tag) }
            .show()
}

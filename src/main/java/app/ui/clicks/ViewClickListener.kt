/*
 * Single click listener dispatching on handledBy, casting target to the screen type that code
 * expects, so target and code must match or the cast throws ClassCastException. The codes finish
 * or go back from several screens, copy the gateway product ID to the clipboard, reset a detail
 * screen's time range, log and open an FAQ link, route the setup guide by device type, forward to
 * a ViewClickCallback and open search results. Any unlisted code treats target as
 * SearchPostActivity.
 */
package app.ui.clicks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig as BottomSheetDialogItem
import io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder.BottomSheetView
import io.mirilin.dalretia.ui.component.SettingItemCellView
import io.mirilin.dalretia.ui.devicesettings.general.GatewaySettingsFragment
import io.mirilin.dalretia.ui.devicesettings.general.hvsm.HVSMSettingsFragment
import io.mirilin.dalretia.ui.devicesetup.gatewaysetup.CheckCubeBottomView
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupGuideFragment
import io.mirilin.dalretia.ui.devicesetup.general.GeneralCheckViewModel
import io.mirilin.dalretia.ui.main.device.detail.BaseDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity
import io.mirilin.dalretia.ui.main.home.browser.web.WebViewFragment
import io.mirilin.dalretia.ui.main.home.search.PostSearchFragment
import io.mirilin.dalretia.ui.main.home.search.SearchPostActivity
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.appsetting.model.v1.NDAvailableDevice
import java.util.Calendar
import navutil.navigateToId
import app.devicesupport.UrlLauncher
import app.devicesetup.scan.ViewClickCallback
import setupguide.BottomSheetConfig
import app.devicesetup.scan.LiveDataObserver
import sheet.ShowSheetAction
import binding.SheetContentBinding
import app.ui.support.AnnotationMapProvider

class ViewClickListener(
	private val target: Any,
	private val handledBy: Int,
) : View.OnClickListener {
	override fun onClick(v: View) {
		when (handledBy) {
			0 ->
				(target as WebViewFragment).requireActivity().finish()
			1 ->
				(target as GatewaySettingsFragment).run {
					(binding.productIdItem as SettingItemCellView).primaryTextValue?.let {
						requireContext().run {
							val clipBoard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
							clipBoard.setPrimaryClip(ClipData.newPlainText("Product ID", it))
						}
					}
				}
			2 -> {
				(target as BaseDetailFragment).run {
					// timeFrom is midnight today minus dayCount-1 days, so the range spans
					// dayCount calendar days including today; for example, dayCount 7 gives
					// midnight six days ago. A null dayCount leaves timeFrom null.
					val timeFrom: Long? =
						this.dayCount()?.let { time ->
							with(Calendar.getInstance()) {
								set(Calendar.HOUR_OF_DAY, 0)
								set(Calendar.MINUTE, 0)
								set(Calendar.SECOND, 0)
								set(Calendar.MILLISECOND, 0)
								add(Calendar.DAY_OF_MONTH, -(time - 1))
								timeInMillis
							}
						}
					// The range end is the picker's timestamp, or the current time if the picker
					// or its timestamp is null.
					updateTimeRange(
						this.datePickerView()?.currentTimestamp ?: System.currentTimeMillis(),
						timeFrom,
					)
				}
			}
			3 ->
				(target as DeviceDetailActivity).onBackPressed()
			4 ->
				(target as HVSMSettingsFragment).run {
					LinkPageURL.SMART_METER_CAL_ERROR.logFAQEvent()
					UrlLauncher.openUrl(requireContext(), LinkPageURL.HVSM_CAL_ERROR.URL)
				}
			5 ->
				(target as DeviceSetupGuideFragment).run {
					// The route depends on the device type held by the setup view model, and
					// unmatched types go to the default setup screen.
					when (setupViewModelLazy.value.availableDevice) {
						NDAvailableDevice.CUBE -> findNavController().navigateToId(
							R.id.action_guide_to_cube,
							null,
						)
						NDAvailableDevice.THERMO -> findNavController().navigateToId(
							R.id.action_guide_to_thermo,
							null,
						)
						NDAvailableDevice.MOTION -> findNavController().navigateToId(
							R.id.action_guide_to_motion,
							null,
						)
						// SHOCK shares the motion setup route.
						NDAvailableDevice.SHOCK -> findNavController().navigateToId(
							R.id.action_guide_to_motion,
							null,
						)
						// SMH shows a SIM-check bottom sheet instead of navigating, and only while
						// the fragment has a context.
						NDAvailableDevice.SMH -> {
							val config = BottomSheetConfig(
								title = R.string.settings_hvsm_check_sim_card_bottom_sheet_title,
								button = R.string.hvsm_check_sim_done,
								fullImageUrl = R.drawable.hvsm_check_sim_status_diagram,
								imageDesc = R.string.hvsm_check_sim_img_desc,
							)
							if (context != null) {
								// The view model is scoped to this fragment, and its config and
								// event observer are set before the sheet is posted to sheetQueue.
								val checkViewModel by viewModels<GeneralCheckViewModel>()
								// The bottom sheet view is created through its (Context) constructor
								val bottomSheetView = CheckCubeBottomView::class.java
									.getDeclaredConstructor(Context::class.java)
									.newInstance(context) as BottomSheetView<GeneralCheckViewModel>
								checkViewModel.bottomSheetConfig = config
								// checkEvent is observed on the view lifecycle, so observation
								// stops when the fragment's view is destroyed.
								checkViewModel.checkEvent.observe(viewLifecycleOwner, LiveDataObserver(this, 0))
								sheetQueue.setValue(
									BottomSheetDialogItem(
										SheetContentBinding(
											bottomSheetView,
											checkViewModel,
											ShowSheetAction(17, this, null),
										),
										AnnotationMapProvider(this, 0),
									)
								)
							}
						}
						else -> findNavController().navigateToId(
							R.id.action_to_defaultDeviceSetupFragment,
							null,
						)
					}
				}
			// Forwards the clicked view unchanged to the callback.
			6 ->
				(target as ViewClickCallback).onClick(v)
			7 ->
				(target as PostSearchFragment).run {
					findNavController().navigate(ActionOnlyNavDirections(R.id.action_post_search_to_result))
				}
			else ->
				(target as SearchPostActivity).onBackPressed()
		}
	}
}

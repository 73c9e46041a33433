/*
 * Click listener whose behaviour is fixed by handledBy: 0 shows a static-IP warning dialog, and
 * any other value navigates up.
 */
package app.staticip.nav

import android.view.View
import androidx.navigation.fragment.findNavController
import callbacks.FragmentClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.ui.devicesettings.ethernet.staticip.StaticIPFragment

internal class StaticIPClickHandler(
	private val fragment: StaticIPFragment,
	private val handledBy: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (handledBy) {
			0 -> {
				fragment.showDialog(
					0,
					NDDialog.Type.HORIZONTAL_ACTION,
					fragment.getString(R.string.title_warning_static_ip),
					fragment.getString(R.string.desc_warning_static_ip),
					DialogButton(
						fragment.getString(R.string.button_confirm),
					).apply {
						// Confirm routes to the fragment's handler code 12, and the OK button is
						// given no listener here.
						onClick = FragmentClickListener(fragment, 12)
					},
					DialogButton(fragment.getString(R.string.button_ok)),
				)
			}
			else -> {
				fragment.findNavController().navigateUp()
			}
		}
	}
}

/*
 * Handles clicks on a service detail screen: actionId 0 opens the entity's privacy URL, 1 its FAQ
 * URL, and any other value asks the user to confirm removing the service. The URL cases do nothing
 * when the URL is null or the fragment has no context.
 */
package app.ui.click

import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.AlertActionButton
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import util.openUrl

class ServiceDetailClickListener(val entity: ServiceDetailEntity, val fragment: ServiceDetailFragment, val actionId: Int) : View.OnClickListener {

    /**
     * Fixes actionId to 2, which falls through to the removal-confirmation branch.
     */
    constructor(fragment: ServiceDetailFragment, entity: ServiceDetailEntity) : this(entity, fragment, 2)

    override fun onClick(view: View) {
        when(actionId) {
            0 -> entity.privacy?.let { url ->
                fragment.context?.let { c ->
                    c.openUrl(url)
                }
            }
            1 -> entity.faq?.let { url ->
                fragment.context?.let { c ->
                    c.openUrl(url)
                }
            }
            else -> {
                val name = entity.name
                val provider = entity.info.provider
                fragment.apply {
                    val title = getString(R.string.title_remove_service)
                    // The message puts the removal warning, naming the service, and the support
                    // note, naming the provider, on two lines.
                    val message = "${getString(R.string.message_warning_remove_service, name)}\n${getString(R.string.message_service_support, provider)}"
                    val positiveButton = DialogButton(
                        getString(R.string.common_yes_remove),
                        AlertActionButton.ActionStyle.DESTRUCTIVE
                    )
                    // Only the destructive Yes button gets a click handler; the No button is built
                    // with no action style and no handler.
                    positiveButton.onClick = DialogTexts(fragment, 2)
                    showDialog(
                        -1,
                        NDDialog.Type.HORIZONTAL_ACTION,
                        title,
                        message,
                        positiveButton,
                        DialogButton(getString(R.string.common_no), null)
                    )
                }
            }
        }
    }
}

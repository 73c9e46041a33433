/*
 * Acts as one function-typed callback for several unrelated receivers, with the branch fixed at
 * construction choosing how receiver and value are cast and used. The cases enable a confirm
 * button, forward clicks, attach links that open in the system browser, fill attribute and
 * device-type lists, finish an activity, and switch a search screen between loading, list and
 * empty views. Both receiver and value are untyped. A receiver or value that does not match the
 * branch's expected type fails with ClassCastException when invoked.
 */
package app.belsavel

import adapters.ClickHandler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.common.ApiResult
import app.common.ResultWrapper
import devicetype.AddDeviceTypeAdapter
import holders.ArticleFooterHolder
import holders.ArticleHeaderHolder
import holders.ArticleLinkHolder
import io.mirilin.dalretia.architecture.ui.button.FilledButton
import io.mirilin.dalretia.ui.devicesetup.dealer.BelsaVelFragment
import io.mirilin.dalretia.ui.devicesetup.general.AppAttrViewModel
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupFinishFragment
import io.mirilin.dalretia.ui.extension.LinkBehavior
import io.mirilin.dalretia.ui.main.home.entry.viewholder.FooterViewHolder
import io.mirilin.dalretia.ui.main.home.search.PostSearchResultFragment
import links.applyLink

/**
 * receiver is cast per branch, so the same instance type must be paired with its matching branch
 * number.
 */
class DealerUiCallback(val receiver: Any?, val branch: Int) : (Any?) -> Unit {

    /**
     * value must be a Boolean for branch 0, a View for 1, a String for 2 to 5, a result wrapper
     * for 6, a list or null for 7, anything for 8, and CombinedLoadStates otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any?) {

        when (branch) {
            0 -> {
                ((receiver as BelsaVelFragment).binding!!.confirmButton as FilledButton).isEnabled =
                    value as Boolean
            }

            // The clicked view is passed straight to the receiver's own click handler.
            1 -> (receiver as ClickHandler).onClick(value as View)
            // Branches 2 to 5 share one pattern: the string is bound as a link on the holder's
            // text view with the holder as handler, and that view's click is then triggered.
            2 -> (receiver as FooterViewHolder).apply {
                footer.applyLink(LinkBehavior.SystemBrowser, value as String, this)
                onClick(footer)
            }

            3 -> (receiver as ArticleHeaderHolder).apply {
                articleUrls.applyLink(LinkBehavior.SystemBrowser, value as String, this)
                onClick(articleUrls)
            }

            4 -> (receiver as ArticleFooterHolder).apply {
                articleUrls.applyLink(LinkBehavior.SystemBrowser, value as String, this)
                onClick(articleUrls)
            }

            5 -> (receiver as ArticleLinkHolder).apply {
                footer.applyLink(LinkBehavior.SystemBrowser, value as String, this)
                onClick(footer)
            }

            // A null wrapper skips the whole branch, leaving the attributes untouched.
            6 -> (value as ResultWrapper?)?.let { wrapper ->
                (receiver as AppAttrViewModel).apply {
                    // The list is cleared first, so null data leaves the attributes empty rather
                    // than holding the previous list.
                    attributes.postValue(listOf())
                    ((wrapper.value() as ApiResult).data as List<Nothing>?)?.let {
                        attributes.postValue(it)
                    }
                }
            }

            // The safe cast means an adapter of another type, or none, silently ignores the list.
            7 -> {
                (receiver as DeviceSetupEntryFragment)
                    .addDeviceTypeMenu
                    .adapter
                    .let { it as? AddDeviceTypeAdapter }
                    ?.submitList(value as List<Nothing>?)
            }

            // finish is skipped when the fragment is no longer attached to an activity.
            8 -> {
                (receiver as DeviceSetupFinishFragment)
                    .activity
                    ?.finish()
            }

            else -> {
                // Only the refresh state is inspected, so append and prepend loading never change
                // the views.
                val pagingState = value as CombinedLoadStates
                val refreshState = pagingState.refresh
                // Each case leaves exactly one of the empty view, list and progress bar visible.
                when {
                    refreshState is LoadState.Loading -> {
                        receiver as PostSearchResultFragment
                        receiver.binding.apply {
                            (emptyView as TextView).visibility = View.GONE
                            (recyclerView as RecyclerView).visibility = View.GONE
                            (progressBar as ProgressBar).visibility = View.VISIBLE
                        }
                    }

                    refreshState is LoadState.NotLoading -> {
                        receiver as PostSearchResultFragment
                        // For example, a finished refresh with 0 items shows the empty view, and
                        // one with 5 items shows the list.
                        if (receiver.adapter.value.itemCount > 0) {
                            receiver.binding.apply {
                                (emptyView as TextView).visibility = View.GONE
                                (recyclerView as RecyclerView).visibility = View.VISIBLE
                                (progressBar as ProgressBar).visibility = View.GONE
                            }
                        } else {
                            receiver.binding.apply {
                                (emptyView as TextView).visibility = View.VISIBLE
                                (recyclerView as RecyclerView).visibility = View.GONE
                                (progressBar as ProgressBar).visibility = View.GONE
                            }
                        }
                    }

                    // An error is shown the same way as an empty result: the empty view is visible
                    // and the list is hidden.
                    refreshState is LoadState.Error -> {
                        receiver as PostSearchResultFragment
                        receiver.binding.apply {
                            (emptyView as TextView).visibility = View.VISIBLE
                            (recyclerView as RecyclerView).visibility = View.GONE
                            (progressBar as ProgressBar).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}

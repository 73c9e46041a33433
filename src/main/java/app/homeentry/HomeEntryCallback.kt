/*
 * Serves a HomeEntryFragment as a callback whose branch picks the input. Branch 0 handles menu
 * items, and branch 1 turns paging load states into the pull-to-refresh spinner. Any other branch
 * handles latest-event API results by submitting them to the fragment's adapter and passing the
 * first event, or null, to LatestEventNotifier.
 */
package app.homeentry

import android.view.MenuItem
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import apiresult.ApiResult
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.dalretia.ui.main.home.entry.HomeEntryFragment

class HomeEntryCallback(val receiver: HomeEntryFragment, val branch: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {

        when (branch) {
            0 -> onClick(value as MenuItem)
            1 -> (value as CombinedLoadStates).let {
                // The spinner shows only while the refresh load is in progress.
                receiver.binding.pullToRefresh.swipeRefresh.isRefreshing = it.refresh is LoadState.Loading
            }

            else -> {
                val result = value as ApiResult<*>
                val list = result.data as List<LatestEvent>?
                // Branches follow the position of the status within Status
                when (result.status.ordinal) {
                    // For ordinal 3, a null list counts as empty, and the notifier is shown only
                    // when there is a first item.
                    3 -> {
                        val items = list ?: listOf()
                        if (items.isNotEmpty()) {
                            LatestEventNotifier.show(receiver, items[0])
                        }
                        receiver.adapter.value.submitList(items)
                    }

                    // Ordinal 0 delegates to event, which also handles the empty case.
                    0 -> event(list)

                    1 -> {
                        // Ordinal 1 clears the list, and every other ordinal leaves the screen
                        // unchanged.
                        receiver.adapter.value.submitList(listOf())
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun onClick(item: MenuItem) {
        // Only the action_top item reacts, by smooth-scrolling the list back to position 0.
        if (item.itemId == R.id.action_top) {
            this.receiver.recycler().smoothScrollToPosition(0)
        }
    }

    /**
     * With a non-empty list, it submits the list and shows its first element. Otherwise takeIf
     * yields null and the lambda after ?: is invoked at once, which ends loading, submits an empty
     * list and shows null.
     */
    private fun event(list: List<LatestEvent>?) {
        (list?.size ?: 0).takeIf {
            it > 0
        }?.also {
            receiver.adapter.value.submitList(
                list ?: listOf()
            )
            LatestEventNotifier.show(
                receiver,
                list?.get(0)
            )
        } ?: {
            receiver.setLoading(false)
            receiver.adapter.value.submitList(listOf())
            LatestEventNotifier.show(receiver, null)
        }()
    }
}

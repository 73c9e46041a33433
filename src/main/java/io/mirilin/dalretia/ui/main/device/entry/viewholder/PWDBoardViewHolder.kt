/*
 * Renders a PWDBoard accessory card with sold and used tabs, a value label and an image. bind and
 * onDataBound both reach bindAccessory, which runs the base binding, attaches
 * PWDBoardClickListener to the tabs with indexes 0 and 1, and launches a dashboard refresh.
 * refreshDashboard launches the same refresh. switchContentView enables only the selected tab and
 * then launches switchContentViewInfo. computeDifference formats the difference of two numeric
 * strings to one decimal place.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import card.CardData
import extension.setAutoSizeTextRange
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.PWDBoardCardCacheData
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import kotlinx.coroutines.launch
import numberformat.NumberFormatter

class PWDBoardViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    companion object {
        private const val NO_POSITION = 0

        /**
         * Gives value1 minus value2 through NumberFormatter at precision 1. If toDoubleOrNull maps them to
         * 12.5 and 4.2, 8.3 is formatted. Returns "--" if either string is null or toDoubleOrNull yields
         * null for it.
         */
        fun computeDifference(
            viewHolder: PWDBoardViewHolder,
            value1: String?,
            value2: String?
        ): String {
            val num2: Double? = value2?.toDoubleOrNull()
            val num1 = value1?.toDoubleOrNull()
            if (num1 != null && num2 != null) {
                return NumberFormatter.format(num1 - num2, 1)
            }
            return "--"
        }
    }

    /**
     * soldTab and usedTab are the views listed as leftBottomLeftImageButton and
     * rightBottomLeftImageButton in getVisibleIds.
     */
    val soldTab: AppCompatTextView = cardView.findViewById(R.id.leftBottomLeftImageButton)
    val usedTab: AppCompatTextView = cardView.findViewById(R.id.rightBottomLeftImageButton)
    val valueText: AppCompatTextView = cardView.findViewById(R.id.leftBottomLeftLabel)
    val pwdImage: ImageView = cardView.findViewById(R.id.rightBottomLeftImage)

    init {
        soldTab.setAutoSizeTextRange(
            R.dimen.card_content_min_text_size,
            R.dimen.card_tab_max_text_size
        )
        usedTab.setAutoSizeTextRange(
            R.dimen.card_content_min_text_size,
            R.dimen.card_tab_max_text_size
        )
        // The tabs use the tab size range, while valueText uses the separate value minimum and
        // maximum dimens, so the number scales within its own bounds.
        valueText.setAutoSizeTextRange(
            R.dimen.card_content_value_min_text_size,
            R.dimen.card_content_value_max_text_size
        )
    }

    /**
     * A null value passes the cast; a CardData that is not an AccessoryInfo throws
     * ClassCastException.
     */
    override fun bind(data: CardData?) = bindAccessory(data as AccessoryInfo?)

    /**
     * Offline and Connecting/Error return the same 18 ids, only in a different order; Setting and
     * every other state return null.
     */
    override fun getVisibleIds(state: DeviceCardView.State): List<Int>? {
        val visibleIds = when (state) {
            DeviceCardView.State.Offline -> listOf(
                R.id.image,
                R.id.action,
                R.id.textTime,
                R.id.status,
                R.id.label,
                R.id.chartTab,
                R.id.subTitle2,
                R.id.progressTab,
                R.id.rightBottomLeftImage,
                R.id.leftBottomLeftImageText,
                R.id.leftBottomLeftLabel,
                R.id.leftBottomLeftTitle,
                R.id.chart,
                R.id.textStatus,
                R.id.leftBottomLeftImageButton,
                R.id.rightBottomLeftImageButton,
                R.id.message,
                R.id.overlay
            )
            DeviceCardView.State.Connecting, DeviceCardView.State.Error -> listOf(
                R.id.image,
                R.id.action,
                R.id.textTime,
                R.id.status,
                R.id.label,
                R.id.chartTab,
                R.id.subTitle2,
                R.id.progressTab,
                R.id.rightBottomLeftImage,
                R.id.leftBottomLeftImageText,
                R.id.leftBottomLeftLabel,
                R.id.leftBottomLeftTitle,
                R.id.textStatus,
                R.id.leftBottomLeftImageButton,
                R.id.rightBottomLeftImageButton,
                R.id.chart,
                R.id.message,
                R.id.overlay
            )
            else -> null
        }
        return visibleIds
    }

    /**
     * bindAccessory calls super.onDataBound, which keeps this delegation from recursing.
     */
    override fun onDataBound(info: AccessoryInfo?) = bindAccessory(info)

    override fun refreshDashboard(info: AccessoryInfo) {
        // The refresh runs in a coroutine and finishes after this method returns.
        launch {
            refreshDashboardInfo(info, this@PWDBoardViewHolder)
        }
    }

    /**
     * Unlike the battery holders, binding here launches only the dashboard refresh. The tab
     * listeners are attached even when info is null.
     */
    fun bindAccessory(info: AccessoryInfo?) {
        super.onDataBound(info)

        soldTab.setOnClickListener(PWDBoardClickListener(this, info, NO_POSITION))
        usedTab.setOnClickListener(PWDBoardClickListener(this, info, NO_POSITION + 1))

        info?.let {
            launch {
                refreshDashboardInfo(info, this@PWDBoardViewHolder)
            }
        }
    }

    fun switchContentView(tab: PWDBoardCardCacheData.SelectedTab) {
        // Exactly one tab stays enabled: SOLD enables soldTab and disables usedTab, and USED does
        // the reverse. This happens before the launch, so the tabs change at once while the
        // content switch completes later.
        soldTab.isEnabled = (tab == PWDBoardCardCacheData.SelectedTab.SOLD)
        usedTab.isEnabled = (tab == PWDBoardCardCacheData.SelectedTab.USED)

        launch {
            switchContentViewInfo(this@PWDBoardViewHolder, tab)
        }
    }
}

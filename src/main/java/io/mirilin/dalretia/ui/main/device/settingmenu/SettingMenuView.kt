package io.mirilin.dalretia.ui.main.device.settingmenu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ui.click.ActionClickListener

/** A device-settings menu row that opens a help page at [url]. */
class SettingMenuView(parent: ViewGroup, title: String, val url: String) {
    val root: TextView = (LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView).apply {
        text = title
        setOnClickListener(ActionClickListener(17, this@SettingMenuView, url))
    }
}

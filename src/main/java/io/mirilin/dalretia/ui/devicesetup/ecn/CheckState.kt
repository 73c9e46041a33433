/*
 * Names three selection states: checked, unchecked, and an indeterminate one that is neither.
 */
package io.mirilin.dalretia.ui.devicesetup.ecn

enum class CheckState {
    CHECKED,
    UNCHECKED,
    INDETERMINATE
}

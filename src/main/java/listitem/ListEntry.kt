package listitem

/** A row of a grouped list: its group. */
open class ListEntry(val groupId: String)

/** The header of a group, which shows or hides the group's rows. */
class ExpandableHeaderItem(groupId: String, val title: String, var expanded: Boolean = false) : ListEntry(groupId)

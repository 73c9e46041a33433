// Stand-in for Google Play's in-app update check (Play Core), which cannot be had here: it answers
// "up to date" unless a test sets another status.
package playupdate

import io.mirilin.dalretia.ui.splash.AppUpdateStatus

object PlayAppUpdate {
    var status = AppUpdateStatus.UP_TO_DATE
}

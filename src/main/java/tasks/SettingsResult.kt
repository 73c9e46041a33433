package tasks

/** A finished task's outcome. */
interface SettingsResult {
    fun isSuccessful(): Boolean
    fun getException(): Exception?
}

/** Runs when a settings task finishes; its value is the next task's input. */
fun interface ResourceSource {
    fun onSettingsFetched(result: SettingsResult): Any?
}

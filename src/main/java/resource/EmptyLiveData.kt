package resource

import androidx.lifecycle.LiveData

/** A LiveData that never emits. */
class EmptyLiveData : LiveData<Any?>()

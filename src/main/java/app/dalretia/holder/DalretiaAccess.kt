package app.dalretia.holder

import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.NDDalretiaNotInitException

class DalretiaAccess {

    /**
     * Re-reads the instance inside a lock shared by every access object, so a caller that lost the
     * race reuses the stored instance instead of constructing another.
     */
    fun getOrCreate(config: NDDalretiaConfig): NDDalretia =
        NDDalretia.mInstance
            ?: synchronized(NDDalretia::class.java) {
                NDDalretia.mInstance ?: NDDalretia(config).also { NDDalretia.mInstance = it }
            }

    companion object {
        @JvmStatic
        fun requireInstance(): NDDalretia {
            return NDDalretia.mInstance
                ?: throw NDDalretiaNotInitException()
        }
    }
}

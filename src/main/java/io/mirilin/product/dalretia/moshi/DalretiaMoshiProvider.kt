/*
 * Builds one Moshi at the object's first use and shares it.
 */
package io.mirilin.product.dalretia.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.mirilin.product.dalretia.services.post.model.v2.FeeReport
import io.mirilin.product.dalretia.services.post.model.v2.GeneralPost
import io.mirilin.product.dalretia.services.post.model.v2.MultipleArticlePost
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport

/** The SDK's one Moshi, for its models; a post is read as the kind its format names. */
object DalretiaMoshiProvider {
    /**
     * The "format" field picks the Post subtype. TYPE_D and TYPE_D_V2 both read as FeeReport, and
     * because no default is set, an unknown label throws JsonDataException.
     * KotlinJsonAdapterFactory goes last, so the adapters above take precedence.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(Post::class.java, "format")
            .withSubtype(GeneralPost::class.java, "TYPE_AB").withSubtype(MultipleArticlePost::class.java, "TYPE_C")
            .withSubtype(FeeReport::class.java, "TYPE_D").withSubtype(FeeReport::class.java, "TYPE_D_V2")
            .withSubtype(UsageReport::class.java, "TYPE_E"))
        .addLast(KotlinJsonAdapterFactory()).build()
}

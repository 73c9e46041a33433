package io.mirilin.product.dalretia.services.post

import com.squareup.moshi.Types
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.moshi.DalretiaMoshiProvider
import io.mirilin.product.dalretia.services.post.model.v2.Post
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** The cloud's post REST service: the home feed and the post search. Calls block; run them off the main thread. */
class PostService(private val config: NDDalretiaConfig) {

    private val client = OkHttpClient()
    private val adapter = DalretiaMoshiProvider.moshi.adapter<List<Post>>(Types.newParameterizedType(List::class.java, Post::class.java))

    /** The home feed's posts. */
    fun getPosts(): List<Post> = get(config.baseUrl + "v1/posts")

    /** The posts found for [query]. */
    fun searchPosts(query: String): List<Post> =
        get(config.baseUrl.toHttpUrl().newBuilder().addPathSegments("v1/posts/search").addPathSegment(query).build().toString())

    private fun get(url: String): List<Post> = client.newCall(Request.Builder().url(url).build()).execute().use {
        check(it.isSuccessful) { "GET posts: ${it.code}" }
        adapter.fromJson(it.body!!.string())!!
    }
}

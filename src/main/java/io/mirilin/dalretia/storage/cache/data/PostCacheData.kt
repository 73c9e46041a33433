package io.mirilin.dalretia.storage.cache.data

import io.mirilin.product.dalretia.services.post.model.v2.Post

// A row of the cached "home_post" table.
data class HomePostCacheInfo(val postId: Long, val content: Post)

// A home post as read back.
data class PostInfo(val postId: Int, val post: Post)

// A row of the cached "search_post" table.
data class SearchPost(val id: Int, val post: Post)

// A row of the cached "device_card" table: what a device's card last showed, as JSON.
data class DeviceCardCacheInfo(val deviceUuid: String, val content: String)

// A row of the cached "gateway_key" table: the key exchanged with a gateway.
data class GatewayExchangedKey(val gatewayUuid: String, val key: String)

// A row of the cached "gateway_status" table: a gateway's last network status.
data class GatewayNetworkStatus(val gatewayUuid: String, val status: String)

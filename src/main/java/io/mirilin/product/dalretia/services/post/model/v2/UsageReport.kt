package io.mirilin.product.dalretia.services.post.model.v2

import java.io.Serializable

/** A post that reports the home's power usage. */
class UsageReport : Post(format = PostFormat.TYPE_E), Serializable

package io.mirilin.product.dalretia.services.post.model.v2

/** A post of the home's feed; its format names its kind. */
open class Post(val format: PostFormat)

enum class PostFormat { TYPE_AB, TYPE_C, TYPE_D, TYPE_D_V2, TYPE_E }

/** A general post: a text and an image. */
class GeneralPost : Post(PostFormat.TYPE_AB)

/** A post of several articles. */
class MultipleArticlePost : Post(PostFormat.TYPE_C)

/** A post that reports the home's power fees. */
class FeeReport : Post(PostFormat.TYPE_D)

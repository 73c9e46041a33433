package io.mirilin.product.dalretia.services.post.model.v2

/** A post of the home feed or a search; its format names its kind, its footer links to its report. */
open class Post(var id: Long = 0, var title: String? = null, var footer: ReportFooter? = null, var format: PostFormat = PostFormat.TYPE_AB)

data class ReportFooter(val url: String?)

enum class PostFormat { TYPE_AB, TYPE_C, TYPE_D, TYPE_D_V2, TYPE_E }

/** A general post: a text and an image. */
class GeneralPost : Post(format = PostFormat.TYPE_AB)

/** A post of several articles, each a link. */
class MultipleArticlePost(var articleUrls: List<String> = emptyList()) : Post(format = PostFormat.TYPE_C)

/** A post that reports the home's power fees. */
class FeeReport : Post(format = PostFormat.TYPE_D)

package io.mirilin.product.dalretia.services.post.model.v2

/** A post of the home feed or a search, with the footer that links to its report. */
data class Post(val id: Long, val title: String?, val footer: ReportFooter? = null)

data class ReportFooter(val url: String?)

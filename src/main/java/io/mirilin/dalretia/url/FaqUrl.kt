package io.mirilin.dalretia.url

/** The FAQ page of an entry: the site's page for [section] and the product SKU, anchored at the entry. */
fun getSortedURLPreFixIfNeedDependsOnSKU(section: String, page: LinkPageURL, skuPlaceholder: String): String =
    "$FAQ_SITE/$skuPlaceholder/$section#${page.name.lowercase()}".replace(skuPlaceholder, PRODUCT_SKU)

const val FAQ_SITE = "https://faq.mirilin.example"
const val PRODUCT_SKU = "dalretia"

package io.mirilin.dalretia.url

import java.util.Locale

/**
 * The help page of [page] on the product site, under the page group [key]. [sku] is the token the
 * site replaces with the product's SKU for pages that differ per SKU.
 */
fun getSortedURLPreFixIfNeedDependsOnSKU(key: String, page: LinkPageURL, sku: String): String {
    val locale = Locale.getDefault()
    return "https://api.vendor.example/api/v1/pages?group=$key&pageId=${page.ordinal}&sku=$sku" +
        "&lang=${locale.language}_${locale.country}"
}

package io.mirilin.product.dalretia.services.device.model.v1.enums

/** The length of one page of a device's history. */
enum class HistoricalPeriodType { DAY }

package chart

/** The chart data of an Enerezza battery card. */
class EnerezzaDataHelper

/** The chart data of an Enerezza Plus battery card. */
class EnerezzaPlusDataHelper

package channels

/** A channel row of the PWD channel list. */
class ChannelEntry(val channelNumber: Int)

package playback

/** The recorded videos a camera plays back. */
class CameraPlaybackRepository

package heartbeat;

/** The component that publishes heartbeats; the controller's factory asks the container for it. */
public interface HeartBeatPublisher {}

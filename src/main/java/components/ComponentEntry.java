package components;

/** A component registrar that is already instantiated. */
public interface ComponentEntry {}

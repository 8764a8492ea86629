package app.iptv.model;

/**
 * Abstract base that adds nothing to CastDevice.
 */
public abstract class BaseChannelSource implements CastDevice {
}

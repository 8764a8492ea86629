package app.iptv.model;

/**
 * Abstract base that adds nothing to RowHolder.
 */
public abstract class BaseChannelSource implements RowHolder {
}

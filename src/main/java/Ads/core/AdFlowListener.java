package Ads.core;

/**
 * Marks a provider that follows the ad flow through its own handlers; nothing calls through it.
 */
public interface AdFlowListener {
}

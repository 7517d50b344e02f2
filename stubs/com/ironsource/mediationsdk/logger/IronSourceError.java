package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource SDK's error (the ad service is not rebuilt here). */
public class IronSourceError {
}

package com.ironsource.mediationsdk.sdk;

/** Stand-in for the IronSource SDK's init callback (the ad service is not rebuilt here). */
public interface InitializationListener {
	void onInitializationComplete();
}

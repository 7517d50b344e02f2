package com.ironsource.mediationsdk.model;

/** Stand-in for the IronSource SDK's ad placement (the ad service is not rebuilt here). */
public class Placement {
}

package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network {@code Ad} type: the ad a listener callback is about.
 */
public interface Ad {
}

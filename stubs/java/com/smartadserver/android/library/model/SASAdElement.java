package com.smartadserver.android.library.model;

/**
 * Stand-in for the ad SDK's model of a served ad (the ad service is not served here).
 */
public class SASAdElement {
}

package com.valtezo.model;

/**
 * Element type of the tracking list kept by DashboardActivity; nothing reads or fills it.
 */
public class TrackingModel {
}

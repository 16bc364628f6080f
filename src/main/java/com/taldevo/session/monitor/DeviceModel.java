/*
 * Device models this code tells apart; UNKNOWN covers any other model.
 */
package com.taldevo.session.monitor;

public enum DeviceModel {
    UNKNOWN,
    WR0157
}

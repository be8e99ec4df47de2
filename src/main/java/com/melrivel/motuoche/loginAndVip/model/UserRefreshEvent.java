package com.melrivel.motuoche.loginAndVip.model;

/**
 * Posted after UserEvent when a user refresh has been saved.
 */
public class UserRefreshEvent {
}

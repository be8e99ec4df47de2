package com.melrivel.motuoche.loginAndVip.model;

/**
 * Posted once the user has been refreshed from the server.
 */
public class UserEvent {
}

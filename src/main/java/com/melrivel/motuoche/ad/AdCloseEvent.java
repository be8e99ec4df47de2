/*
 * Field-less marker type; AdActivity and AdFragment run adClose on receiving it.
 */
package com.melrivel.motuoche.ad;

public class AdCloseEvent {
}

package com.melrivel.motuoche.entity.event

/**
 * An EventBus message told apart by its tag (see EventTagConfig).
 */
class EventBusBean(val tag: Int)

package com.melrivel.motuoche.loginAndVip.model

/** A coupon of the leaving offer: retUrl is its picture. */
class ActivityCouponModel(var retUrl: String? = null)

package com.melrivel.motuoche.loginAndVip.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A product in VipSubjectDialog's list; itemType 0 is the wide 科一科四 card, 1 the others. */
class VipDialogModel(override val itemType: Int, val vipModel: VipGoodsModel) : MultiItemEntity

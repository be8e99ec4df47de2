/*
 * Caches the VIP dialog content for three subject groups, built from a goods list supplied through
 * setVipGoods. Each getter builds its VipSubjectModel on its first call by picking the goods whose
 * accNum is in its own list of codes, then returns that same object afterwards. setVipGoods must
 * therefore run before the first getter call; goods set later never reach models that are already
 * built.
 */
package com.melrivel.motuoche.util

import com.melrivel.motuoche.loginAndVip.model.VipDialogModel
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel
import com.melrivel.motuoche.loginAndVip.model.VipSubjectModel
import tai.motorbike.driver.R

/**
 * VIP 对话框数据构造工具
 * - 缓存 VIP 套餐与各科目的展示数据
 * - 集中维护权益图片、标题等常量
 */
object VipDialogData {

    /**
     * Shared pool read by buildVipDialogs; setVipGoods replaces its whole contents.
     */
    private val vipGoodsList = ArrayList<VipGoodsModel>()

    private lateinit var vipSubject1: VipSubjectModel
    private lateinit var vipSubject23: VipSubjectModel
    private lateinit var vipSubject4: VipSubjectModel

    @JvmStatic
    fun setVipGoods(vipList: List<VipGoodsModel>) {
        // Clears even when the new list is empty, so passing an empty list empties the pool.
        vipGoodsList.clear()
        if (vipList.isNotEmpty()) {
            vipGoodsList.addAll(vipList)
        }
    }

    @JvmStatic
    fun getVipSubject1(): VipSubjectModel {
        // Built once; if the pool is empty at that moment, an empty vipList is cached and reused.
        if (!::vipSubject1.isInitialized) {
            vipSubject1 = VipSubjectModel().apply {
                title = "开通全科高效学，助你快速拿证！"
                imgList = arrayListOf(
                    R.mipmap.login_vip_dialog_privilege14,
                    R.mipmap.login_vip_dialog_privilege14,
                    R.mipmap.login_vip_dialog_privilege_all
                )
                // The code order sets the entry order: every goods item with "5" comes first, then
                // those with "1", then "4".
                vipList = buildVipDialogs(arrayOf("5", "1", "4"))
            }
        }
        return vipSubject1
    }

    @JvmStatic
    fun getVipSubject23(): VipSubjectModel {
        if (!::vipSubject23.isInitialized) {
            vipSubject23 = VipSubjectModel().apply {
                title = "开通科二科三会员，视频学技巧！"
                imgList = arrayListOf(
                    R.mipmap.login_vip_dialog_privilege23,
                    R.mipmap.login_vip_dialog_privilege_all
                )
                vipList = buildVipDialogs(arrayOf("2", "4"))
            }
        }
        return vipSubject23
    }

    @JvmStatic
    fun getVipSubject4(): VipSubjectModel {
        if (!::vipSubject4.isInitialized) {
            vipSubject4 = VipSubjectModel().apply {
                title = "开通全科高效学，助你快速拿证"
                imgList = arrayListOf(
                    R.mipmap.login_vip_dialog_privilege14,
                    R.mipmap.login_vip_dialog_privilege14,
                    R.mipmap.login_vip_dialog_privilege_all
                )
                vipList = buildVipDialogs(arrayOf("5", "3", "4"))
            }
        }
        return vipSubject4
    }

    /**
     * Loops over codes first and goods second, so the output is grouped by code. Each matching
     * goods item adds one entry, duplicates included, and a code with no match adds nothing.
     */
    private fun buildVipDialogs(accNums: Array<String>): ArrayList<VipDialogModel> {
        val dialogs = ArrayList<VipDialogModel>()
        for (accNum in accNums) {
            for (goods in vipGoodsList) {
                if (goods.accNum == accNum) {
                    // Code "5" gets index 0 and every other code gets 1; for example, codes ["2",
                    // "4"] produce only index-1 entries.
                    val index = if (accNum == "5") 0 else 1
                    dialogs.add(VipDialogModel(index, goods))
                }
            }
        }
        return dialogs
    }
}

/*
 * Top-level helpers that are exposed to Java as a class named AppHelper: they check the package
 * name, supply the subject entry list, pick which payment buttons show, and restyle a MsgView into
 * a VIP icon. None of them keep state, and subjectList builds a new list on each read.
 */
@file:JvmName("AppHelper")

package com.melrivel.motuoche.util

import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.flyco.tablayout.widget.MsgView
import com.melrivel.motuoche.App
import com.melrivel.motuoche.entity.SwitchSetData
import com.melrivel.motuoche.view.FuncSwitchUtils
import tai.motorbike.driver.R

// 应用级辅助方法：包名判断、功能入口与 UI 装饰

/** 判断当前包名是否为 tai.motorbike.driver */
val isOfficialPackage: Boolean
    get() = "tai.motorbike.driver" == App.getContext().packageName

/** 获取科目入口列表（图标资源 + 标题 + 标记） */
val subjectList: ArrayList<Triple<Int, String, Boolean>>
    get() = arrayListOf(
        Triple(R.mipmap.ic_subject_sprint, "考前冲刺", false),
        Triple(R.mipmap.ic_subject_imitate, "模拟考试", false),
        Triple(R.mipmap.ic_subject_recite, "新规题库", false),
        Triple(R.mipmap.ic_subject_real, "真实考场模拟", false),
        Triple(R.mipmap.ic_subject_icon, "图标技巧", false),
        Triple(R.mipmap.ic_subject_chapter, "章节练习", false),
        Triple(R.mipmap.ic_subject_special, "专项练习", false),
        Triple(R.mipmap.ic_subject_achievement, "成绩单", false)
    )

/** 为支付方式按钮设置显示状态与默认选中 */
fun setupPayMethodButtons(viewPayWechat: RadioButton, viewPayAlipay: RadioButton) {
    // Alipay-only hides WeChat and checks Alipay, and WeChat-only does the reverse. Any other
    // value shows both buttons with WeChat checked.
    when (FuncSwitchUtils.getPayMethod()) {
        SwitchSetData.PAY_METHOD_ALIPAY -> {
            viewPayWechat.visibility = View.GONE
            viewPayAlipay.visibility = View.VISIBLE
            viewPayAlipay.isChecked = true
        }
        SwitchSetData.PAY_METHOD_WECHAT -> {
            viewPayAlipay.visibility = View.GONE
            viewPayWechat.visibility = View.VISIBLE
            viewPayWechat.isChecked = true
        }
        else -> {
            viewPayWechat.visibility = View.VISIBLE
            viewPayAlipay.visibility = View.VISIBLE
            viewPayWechat.isChecked = true
        }
    }
}

/** 给 MsgView 提示位追加 VIP 图标与布局样式 */
fun decorateVipTip(tipView: MsgView) {
    // Returns without changing the view if the drawable can't be loaded.
    val drawable = ContextCompat.getDrawable(tipView.context, R.mipmap.ic_icon_type_vip)
        ?: return
    // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
    // would have zero size.
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    tipView.setCompoundDrawables(null, drawable, null, null)
    // 0x00 is a fully transparent color, so only the icon stays visible.
    tipView.setBackgroundColor(0x00)

    // The cast requires the view's parent to be a RelativeLayout; any other parent throws
    // ClassCastException.
    val layoutParams = tipView.layoutParams as RelativeLayout.LayoutParams
    layoutParams.width = drawable.minimumWidth
    layoutParams.height = drawable.minimumHeight
    // Keeps the existing left margin and zeroes the top, right and bottom margins.
    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, 0)
    // Assigning the params back makes the view pick up the new size.
    tipView.layoutParams = layoutParams
}

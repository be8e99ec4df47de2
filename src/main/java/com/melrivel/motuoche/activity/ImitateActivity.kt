/*
 * Shows the intro screen before a mock exam for the subject in the "subject" extra, with 1 as the
 * default. The back button and the start button share the same 200 ms tap filter. Start opens the
 * timed question screen and closes this one.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.util.lastClickTime
import kotlinx.android.synthetic.main.activity_imitate.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 模拟考试界面
 */
class ImitateActivity : BaseActivity() {
    private var subject: Int = 1

    override fun getLayoutId(): Int = R.layout.activity_imitate

    override fun init() {
        subject = intent.getIntExtra("subject", subject)
        // A subject of 1 gives 科目一, and any other value, including 4, gives 科目四.
        topBar.setTitle("${if (subject == 1) "科目一" else "科目四"}模拟考试")
        val backButton: View = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        val startButton: View = qib_start
        startButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Same filter as the back button: only a tap more than 200 ms after the last accepted
            // one, or any tap on a Checkable view, goes through.
            if (currentTimeMillis - startButton.lastClickTime > 200L || startButton is Checkable) {
                startButton.lastClickTime = currentTimeMillis
                QuestionTimeActivity.start(mContext, subject)
                // Finishing here means backing out of the timed exam skips this intro and returns
                // to the screen that opened it.
                finish()
            }
        }
    }

    companion object {
        /**
         * Puts the "subject" extra that init reads.
         */
        fun start(context: Context, subject: Int) {
            context.startActivity<ImitateActivity>("subject" to subject)
        }
    }
}

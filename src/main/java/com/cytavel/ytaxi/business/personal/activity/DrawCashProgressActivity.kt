/*
 * Shows the progress of a cash withdrawal as a three-step tracker. A caller opens it through the
 * companion start, which puts period, card name, amount and timestamp into intent extras under
 * fixed keys. setupViews then calls loadIntentExtras, which reads the same keys back, fills the
 * card, amount and expected-arrival texts, and passes period to updateProgress. updateProgress
 * restyles the step labels, the two connecting lines and the three dots so that step period is
 * drawn as the current one. Both the finish button and the title bar's left button close the
 * screen.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.widget.TitleBar
import org.jetbrains.anko.startActivity

class DrawCashProgressActivity : YBaseAnimActivity() {
    /**
     * These fields are filled only from intent extras in loadIntentExtras. timestamp goes to
     * DateUtils.getTomorrowDate and period selects the highlighted step; their initial values
     * match the defaults used when an extra is missing.
     */
    private var timestamp: Long = 0
    private var period = 2
    private var card4Name: String = ""
    private var amount: String = ""

    override fun getLayoutId(): Int {
        return AppResources.LayoutRes.ytaxi_activity_draw_cash_progress
    }

    override fun getThemeRes(): Int {
        return AppResources.StyleRes2.driver_theme_dark
    }

    override fun getTitleBar(): TitleBar {
        return findViewById(AppResources.IdRes.titleBar)
    }

    override fun setupViews() {
        super.setupViews()

        // load intent extras
        loadIntentExtras()
        // bind event listeners
        bindListeners()
    }

    private fun loadIntentExtras() {
        // These keys must match the ones written by start in the companion object. A missing
        // period falls back to step 2 and a missing timestamp to 0.
        period = intent.getIntExtra("period", 2)
        card4Name = intent.getStringExtra("card4name")
        amount = intent.getStringExtra("amount")
        timestamp = intent.getLongExtra("timestamp", 0)

        findViewById<TextView>(AppResources.IdRes.tvBankCardName).text = card4Name
        // The amount string is shown as it arrives with the driver_yuan string appended, so "100"
        // becomes "100" followed by that suffix; the number is not formatted.
        findViewById<TextView>(AppResources.IdRes.tvAmountValue).text =
                StringBuffer(amount).append(getString(AppResources.StringRes2.driver_yuan))
        // The text is "预计" plus the date DateUtils.getTomorrowDate returns for timestamp, then "
        // 24:00前到账".
        findViewById<TextView>(AppResources.IdRes.tvTimeToReceive).text =
                StringBuffer("预计")
                        .append(DateUtils.getTomorrowDate(timestamp) + " 24:00前到账").toString()
        // This runs after the texts are set and uses the period just read, so the tracker follows
        // the intent rather than the field's initial value.
        updateProgress(period)
    }

    /**
     * 更新进度状态
     */
    private fun updateProgress(i: Int) {
        // Branches 1, 2 and 3 each restyle all three labels, both lines and all three dots, so the
        // result depends only on i and not on any earlier call. Label i gets size 21 and the
        // others 15 (setTextSize with a float is in sp). Lines before step i take the 013F87
        // colour and the rest the C2C2C2 colour. Dots before step i get the finish icon, dot i the
        // progressing icon, and later dots the ready icon. Any other value leaves the views as the
        // layout defines them.
        when (i) {
            1 -> {
                // change size of texts
                findViewById<TextView>(AppResources.IdRes.tvPeriod1).setTextSize(21f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod2).setTextSize(15f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod3).setTextSize(15f)

                // change color of horizontal lines
                findViewById<View>(AppResources.IdRes.line1).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_C2C2C2))
                findViewById<View>(AppResources.IdRes.line2).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_C2C2C2))

                // change icon of dots
                findViewById<ImageView>(AppResources.IdRes.ivDot1).setImageResource(AppResources.DrawableRes.ytaxi_dot_progressing)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_ready)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_ready)

                // change size and margins of dots
                val imageInstepLayoutParam1 = findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams as RelativeLayout.LayoutParams
                // The current dot is 20dp square with a 30dp left margin and the others are 10dp
                // with 35dp, so all horizontal centres sit at the same offset: 30 + 20/2 = 40 and
                // 35 + 10/2 = 40. getDimension returns pixels as a float, which toInt truncates.
                // The cast needs the dot's parent to be a RelativeLayout, or it throws
                // ClassCastException.
                imageInstepLayoutParam1.height = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam1.width = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam1.setMargins(resources.getDimension(AppResources.Dimen.driver_30dp).toInt(), resources.getDimension(AppResources.Dimen.driver_50dp).toInt(), 0, 0)
                // Assigning the edited params back applies the new size and margins to the view.
                findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams = imageInstepLayoutParam1

                // Top margins stay the same in every step: 50dp for dot 1 and 70dp for dots 2 and
                // 3. Only size and left margin change.
                val imageInstepLayoutParam2 = findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam2.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam2.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam2.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams = imageInstepLayoutParam2

                val imageInstepLayoutParam3 = findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam3.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam3.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam3.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams = imageInstepLayoutParam3

                // This asks for a fresh layout pass so the changed sizes and margins are measured
                // again.
                findViewById<ImageView>(AppResources.IdRes.ivDot1).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot2).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot3).requestLayout()
            }
            2 -> {
                // change size of texts
                findViewById<TextView>(AppResources.IdRes.tvPeriod1).setTextSize(15f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod2).setTextSize(21f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod3).setTextSize(15f)

                // change color of horizontal lines
                findViewById<View>(AppResources.IdRes.line1).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_013F87))
                findViewById<View>(AppResources.IdRes.line2).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_C2C2C2))

                // change icon of dots
                findViewById<ImageView>(AppResources.IdRes.ivDot1).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_finish)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).setImageResource(AppResources.DrawableRes.ytaxi_dot_progressing)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_ready)

                // change size and margins of dots
                val imageInstepLayoutParam1 = findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam1.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam1.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam1.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_50dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams = imageInstepLayoutParam1

                val imageInstepLayoutParam2 = findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam2.height = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam2.width = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam2.setMargins(resources.getDimension(AppResources.Dimen.driver_30dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams = imageInstepLayoutParam2

                val imageInstepLayoutParam3 = findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam3.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam3.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam3.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams = imageInstepLayoutParam3

                findViewById<ImageView>(AppResources.IdRes.ivDot1).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot2).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot3).requestLayout()
            }
            // With step 3 current, both lines take the completed colour, dots 1 and 2 show the
            // finish icon, and only dot 3 is enlarged.
            3 -> {
                // change size of texts
                findViewById<TextView>(AppResources.IdRes.tvPeriod1).setTextSize(15f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod2).setTextSize(15f)
                findViewById<TextView>(AppResources.IdRes.tvPeriod3).setTextSize(21f)

                // change color of horizontal lines
                findViewById<View>(AppResources.IdRes.line1).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_013F87))
                findViewById<View>(AppResources.IdRes.line2).setBackgroundColor(ContextCompat.getColor(this, AppResources.StyleRes2.driver_color_013F87))

                // change icon of dots
                findViewById<ImageView>(AppResources.IdRes.ivDot1).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_finish)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).setImageResource(AppResources.DrawableRes.ytaxi_dot_progress_finish)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).setImageResource(AppResources.DrawableRes.ytaxi_dot_progressing)

                // change size and margins of dots
                val imageInstepLayoutParam1 = findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam1.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam1.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam1.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_50dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot1).layoutParams = imageInstepLayoutParam1

                val imageInstepLayoutParam2 = findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam2.height = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam2.width = resources.getDimension(AppResources.Dimen.driver_10dp).toInt()
                imageInstepLayoutParam2.setMargins(resources.getDimension(AppResources.Dimen.driver_35dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot2).layoutParams = imageInstepLayoutParam2

                val imageInstepLayoutParam3 = findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams as RelativeLayout.LayoutParams
                imageInstepLayoutParam3.height = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam3.width = resources.getDimension(AppResources.Dimen.driver_20dp).toInt()
                imageInstepLayoutParam3.setMargins(resources.getDimension(AppResources.Dimen.driver_30dp).toInt(), resources.getDimension(AppResources.Dimen.driver_70dp).toInt(), 0, 0)
                findViewById<ImageView>(AppResources.IdRes.ivDot3).layoutParams = imageInstepLayoutParam3

                findViewById<ImageView>(AppResources.IdRes.ivDot1).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot2).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot3).requestLayout()
            }
            else -> {
                // For an unknown step only a relayout is requested; no icon, size, colour or
                // margin changes.
                findViewById<ImageView>(AppResources.IdRes.ivDot1).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot2).requestLayout()
                findViewById<ImageView>(AppResources.IdRes.ivDot3).requestLayout()
            }
        }
    }

    private fun bindListeners() {
        // This closes the screen, the same as the title bar's left button in
        // onYTaxiTitleBarLeftBtnClick.
        findViewById<TextView>(AppResources.IdRes.btnFinish).setOnClickListener { finish() }
    }

    companion object {
        /**
         * This is the way to open the screen. The keys paired here are exactly the ones
         * loadIntentExtras reads, so renaming one side means changing the other. period selects
         * the highlighted step (1 to 3), card4Name and amount are shown as text, and timestamp
         * feeds the expected arrival date.
         */
        fun start(context: Context, period: Int, card4Name: String, amount: String, timestamp: Long) {
            context.startActivity<DrawCashProgressActivity>(
                    "period" to period,
                    "card4name" to card4Name,
                    "amount" to amount,
                    "timestamp" to timestamp
            )
        }
    }

    /**
     * The left title bar button closes the screen without setting a result.
     */
    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }
}

package com.cytavel.ytaxi

/**
 * The resource groups the ytaxi code reads, each member pointing at R.
 * StringRes2 and StyleRes2 are the same groups under the second names some callers use.
 */
object AppResources {

    object Anim {
        const val fade_in_anim = R.anim.fade_in_anim
        const val fade_out_anim = R.anim.fade_out_anim
    }

    object BankIconResource {
        const val icon_abc_ytaxi = R.drawable.icon_abc_ytaxi
        const val icon_avatar_ytaxi = R.drawable.icon_avatar_ytaxi
        const val icon_boc_ytaxi = R.drawable.icon_boc_ytaxi
        const val icon_bocom_ytaxi = R.drawable.icon_bocom_ytaxi
        const val icon_ccb_ytaxi = R.drawable.icon_ccb_ytaxi
        const val icon_cmbc_ytaxi = R.drawable.icon_cmbc_ytaxi
        const val icon_default_bank_ytaxi = R.drawable.icon_default_bank_ytaxi
        const val icon_icbc_ytaxi = R.drawable.icon_icbc_ytaxi
        const val icon_psbc_ytaxi = R.drawable.icon_psbc_ytaxi
        const val ytaxi_icon_right = R.drawable.ytaxi_icon_right
    }

    object Dimen {
        const val driver_18dp = R.dimen.driver_18dp
        const val driver_22dp = R.dimen.driver_22dp
        const val driver_60dp = R.dimen.driver_60dp
    }

    object LayoutRes {
        const val ytaxi_fragment_verification = R.layout.ytaxi_fragment_verification
    }

    object StringRes {
        const val login_timer = R.string.login_timer
        const val login_timer_resend = R.string.login_timer_resend
        const val login_verification_hint_sub = R.string.login_verification_hint_sub
    }

    val StringRes2 = StringRes

    object StyleRes {
        const val driver_color_333333 = R.color.driver_color_333333
        const val driver_color_999999 = R.color.driver_color_999999
        const val driver_color_blue = R.color.driver_color_blue
        const val driver_color_white = R.color.driver_color_white
    }

    val StyleRes2 = StyleRes

    object Styleable {
        @JvmField val YTaxiSlideView = R.styleable.YTaxiSlideView
        const val YTaxiSlideView_android_text = R.styleable.YTaxiSlideView_android_text
        const val YTaxiSlideView_android_textColor = R.styleable.YTaxiSlideView_android_textColor
        const val YTaxiSlideView_android_textSize = R.styleable.YTaxiSlideView_android_textSize
        const val YTaxiSlideView_slide_background = R.styleable.YTaxiSlideView_slide_background
        const val YTaxiSlideView_slide_button = R.styleable.YTaxiSlideView_slide_button
        const val YTaxiSlideView_slide_move_background = R.styleable.YTaxiSlideView_slide_move_background
        const val YTaxiSlideView_slide_textStyle = R.styleable.YTaxiSlideView_slide_textStyle
    }

    object drawable {
        const val ytaxi_shape_img_load_bg = R.drawable.ytaxi_shape_img_load_bg
    }

    object string {
        const val user_not_login = R.string.user_not_login
    }
}

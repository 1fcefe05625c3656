/*
 * Holds compile-time constants, each equal to one R resource id and grouped in nested objects by
 * kind, so every value is fixed when the app is built and nothing is computed at run time. Kotlin
 * callers get the integer inlined, and Java callers read it as a static field such as
 * AppResources.Anim.fade_in_anim. A reader passes the id to the Android call for its kind: inflate
 * for a layout, findViewById for a view id, getString for a string. Renaming or deleting a
 * resource breaks the matching line here at build time, before any caller runs.
 */
package com.cytavel.ytaxi

/**
 * The resource groups the ytaxi code reads, each member pointing at R.
 * StringRes2 and StyleRes2 are the same groups under the second names some callers use.
 */
object AppResources {

    /**
     * Both values are R.anim entries, so they go where Android expects an animation resource, not
     * a drawable.
     */
    object Anim {
        const val fade_in_anim = R.anim.fade_in_anim
        const val fade_out_anim = R.anim.fade_out_anim
    }

    /**
     * These are R.drawable ids, the same R class as DrawableRes and drawable below, so an id from
     * any of the three groups can be handed to setImageResource.
     */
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

    /**
     * These are dimension ids, not sizes. A caller turns one into pixels through Resources, for
     * example getDimensionPixelSize, and the size comes from the dimension resource, not from the
     * member's name.
     */
    object Dimen {
        const val driver_215dp = R.dimen.driver_215dp
        const val driver_cash_password_dialog_width = R.dimen.driver_cash_password_dialog_width
        const val driver_18dp = R.dimen.driver_18dp
        const val driver_22dp = R.dimen.driver_22dp
        const val driver_60dp = R.dimen.driver_60dp
        const val driver_10dp = R.dimen.driver_10dp
        const val driver_20dp = R.dimen.driver_20dp
        const val driver_30dp = R.dimen.driver_30dp
        const val driver_35dp = R.dimen.driver_35dp
        const val driver_50dp = R.dimen.driver_50dp
        const val driver_70dp = R.dimen.driver_70dp
    }

    /**
     * These are layout ids for inflate or setContentView. A layout's views are reached through the
     * ids in IdRes only when that layout declares them.
     */
    object LayoutRes {
        const val ytaxi_driver_main_maptest = R.layout.ytaxi_driver_main_maptest
        const val ytaxi_activity_ensure_order = R.layout.ytaxi_activity_ensure_order
        const val ytaxi_activity_finish_travel_bill = R.layout.ytaxi_activity_finish_travel_bill
        const val ytaxi_activity_finish_travel_route = R.layout.ytaxi_activity_finish_travel_route
        const val ytaxi_activity_navi_layout = R.layout.ytaxi_activity_navi_layout
        const val ytaxi_fragment_verification = R.layout.ytaxi_fragment_verification
        const val ytaxi_activity_draw_cash_progress = R.layout.ytaxi_activity_draw_cash_progress
        const val ytaxi_activity_personal = R.layout.ytaxi_activity_personal
        const val ytaxi_activity_personal_info = R.layout.ytaxi_activity_personal_info
        const val ytaxi_dialog_image = R.layout.ytaxi_dialog_image
        const val ytaxi_dialog_password = R.layout.ytaxi_dialog_password
        const val ytaxi_dialog_car_brand = R.layout.ytaxi_dialog_car_brand
        const val ytaxi_item_car_brand = R.layout.ytaxi_item_car_brand
        const val ytaxi_dialog_photo = R.layout.ytaxi_dialog_photo
        const val ytaxi_pickerview_custom_time = R.layout.ytaxi_pickerview_custom_time
        const val ytaxi_pickerview_custom_options = R.layout.ytaxi_pickerview_custom_options
    }

    /**
     * These are string ids, not text. Callers need getString, or a format overload, to get the
     * text, which comes from whichever string resources the device's configuration selects.
     */
    object StringRes {
        const val bill_has_paid = R.string.bill_has_paid
        const val ensure_valid_amount_prompt = R.string.ensure_valid_amount_prompt
        const val personal_zero_value = R.string.personal_zero_value
        const val ytaxi_driver_cancel_order = R.string.ytaxi_driver_cancel_order
        const val ytaxi_navi_drive_type = R.string.ytaxi_navi_drive_type
        const val ytaxi_navi_reach_target_pos = R.string.ytaxi_navi_reach_target_pos
        const val ytaxi_passenger_cancel_order = R.string.ytaxi_passenger_cancel_order
        const val ytaxi_service_cancel_order = R.string.ytaxi_service_cancel_order
        const val login_timer = R.string.login_timer
        const val login_timer_resend = R.string.login_timer_resend
        const val login_verification_hint_sub = R.string.login_verification_hint_sub
        const val error_msg_bankcard_number = R.string.error_msg_bankcard_number
        const val lev_main_no_bill = R.string.lev_main_no_bill
        const val lev_main_no_wifi = R.string.lev_main_no_wifi
        const val lev_sub_no_wifi = R.string.lev_sub_no_wifi
        const val msg_bankcard_replace_ok = R.string.msg_bankcard_replace_ok
        const val msg_bankcard_save_ok = R.string.msg_bankcard_save_ok
        const val driver_call_customer_service = R.string.driver_call_customer_service
        const val driver_ensure = R.string.driver_ensure
        const val driver_yuan = R.string.driver_yuan
        const val login_out_hint = R.string.login_out_hint
    }

    /**
     * StringRes2 is the StringRes object itself under another property name, not a copy, so
     * AppResources.StringRes2.bill_has_paid equals StringRes.bill_has_paid. It is a plain val
     * rather than a nested object, so Java reaches it through
     * AppResources.INSTANCE.getStringRes2().
     */
    val StringRes2 = StringRes

    /**
     * Three R.style ids (NormalDialogStyle, ImageDialogStyle, PasswordDialogStyle) sit with ten
     * R.color ids. A member's R class decides its use: a style serves as a Dialog theme, and a
     * color is read through getColor. Passing one kind where the other is expected still compiles,
     * so the build does not catch it.
     */
    object StyleRes {
        const val NormalDialogStyle = R.style.NormalDialogStyle
        const val driver_color_333333 = R.color.driver_color_333333
        const val driver_color_999999 = R.color.driver_color_999999
        const val driver_color_blue = R.color.driver_color_blue
        const val driver_color_white = R.color.driver_color_white
        const val driver_color_013F87 = R.color.driver_color_013F87
        const val driver_color_C2C2C2 = R.color.driver_color_C2C2C2
        const val driver_color_CCCCCC = R.color.driver_color_CCCCCC
        const val driver_color_black = R.color.driver_color_black
        const val driver_color_red = R.color.driver_color_red
        const val driver_theme_dark = R.color.driver_theme_dark
        const val ImageDialogStyle = R.style.ImageDialogStyle
        const val PasswordDialogStyle = R.style.PasswordDialogStyle
    }

    /**
     * StyleRes2 is the same object as StyleRes, reached from Java through
     * AppResources.INSTANCE.getStyleRes2().
     */
    val StyleRes2 = StyleRes

    /**
     * These are view ids for findViewById, which returns a view only from a layout that declares
     * the id and null otherwise. slideSwitchView and slide_switch_view are two distinct R.id
     * entries, not one id under two names.
     */
    object IdRes {
        const val btn_read = R.id.btn_read
        const val btn_startnavi = R.id.btn_startnavi
        const val editText = R.id.editText
        const val map_root = R.id.map_root
        const val clParkAmount = R.id.clParkAmount
        const val etBridgeAmount = R.id.etBridgeAmount
        const val etHighwayAmount = R.id.etHighwayAmount
        const val etMeterAmount = R.id.etMeterAmount
        const val etParkAmount = R.id.etParkAmount
        const val navi_client_address = R.id.navi_client_address
        const val navi_client_type = R.id.navi_client_type
        const val navi_icon_close = R.id.navi_icon_close
        const val navi_view = R.id.navi_view
        const val reach_clientinfobar_line = R.id.reach_clientinfobar_line
        const val scrollView = R.id.scrollView
        const val slideSwitchView = R.id.slideSwitchView
        const val slide_switch_view = R.id.slide_switch_view
        const val tvSumAmount = R.id.tvSumAmount
        const val ytaxi_navi_tel_group = R.id.ytaxi_navi_tel_group
        const val tvAmountDesc = R.id.tvAmountDesc
        const val btnKnowIdentify = R.id.btnKnowIdentify
        const val carBrandRv = R.id.carBrandRv
        const val tvItemBrand = R.id.tvItemBrand
        const val tv_cancel = R.id.tv_cancel
        const val tv_sure = R.id.tv_sure
        const val tv_finish = R.id.tv_finish
        const val tv_desc = R.id.tv_desc
        const val cancel = R.id.cancel
        const val tvContent = R.id.tvContent
        const val tvMessageTitle = R.id.tvMessageTitle
        const val tv_show_info = R.id.tv_show_info
        const val btnFinish = R.id.btnFinish
        const val itemCarType = R.id.itemCarType
        const val itemCity = R.id.itemCity
        const val itemLicense = R.id.itemLicense
        const val itemName = R.id.itemName
        const val itemVehicleTravelLicense = R.id.itemVehicleTravelLicense
        const val ivAvatar = R.id.ivAvatar
        const val ivDot1 = R.id.ivDot1
        const val ivDot2 = R.id.ivDot2
        const val ivDot3 = R.id.ivDot3
        const val ivImage = R.id.ivImage
        const val line1 = R.id.line1
        const val line2 = R.id.line2
        const val llDriverAuth = R.id.llDriverAuth
        const val llRoute = R.id.llRoute
        const val llWallet = R.id.llWallet
        const val loginOut = R.id.loginOut
        const val passwordView = R.id.passwordView
        const val rlPersonalHeader = R.id.rlPersonalHeader
        const val titleBar = R.id.titleBar
        const val travelView = R.id.travelView
        const val tvAmountValue = R.id.tvAmountValue
        const val tvAppVersion = R.id.tvAppVersion
        const val tvBankCardName = R.id.tvBankCardName
        const val tvCustomerService = R.id.tvCustomerService
        const val tvDesc = R.id.tvDesc
        const val tvNickName = R.id.tvNickName
        const val tvOffline = R.id.tvOffline
        const val tvPeriod1 = R.id.tvPeriod1
        const val tvPeriod2 = R.id.tvPeriod2
        const val tvPeriod3 = R.id.tvPeriod3
        const val tvPrice = R.id.tvPrice
        const val tvProgress = R.id.tvProgress
        const val tvStatus = R.id.tvStatus
        const val tvTime = R.id.tvTime
        const val tvTimeToReceive = R.id.tvTimeToReceive
        const val tvValue = R.id.tvValue
        const val tvYuan = R.id.tvYuan
    }

    /**
     * These are more R.drawable ids, set apart from BankIconResource only by grouping. They share
     * one id space with every other drawable member here.
     */
    object DrawableRes {
        const val icon_pay_status_ok = R.drawable.icon_pay_status_ok
        const val ytaxi_shape_no_pay = R.drawable.ytaxi_shape_no_pay
        const val ytaxi_shape_paid = R.drawable.ytaxi_shape_paid
        const val icon_no_bill = R.drawable.icon_no_bill
        const val icon_no_wifi = R.drawable.icon_no_wifi
        const val ytaxi_dot_progress_finish = R.drawable.ytaxi_dot_progress_finish
        const val ytaxi_dot_progress_ready = R.drawable.ytaxi_dot_progress_ready
        const val ytaxi_dot_progressing = R.drawable.ytaxi_dot_progressing
        const val ytaxi_brand_select_bg = R.drawable.ytaxi_brand_select_bg
        const val ytaxi_brand_unselect_bg = R.drawable.ytaxi_brand_unselect_bg
    }

    /**
     * These are the attributes of the YTaxiSlideView custom view, read from a TypedArray.
     */
    object Styleable {
        @JvmField val YTaxiSlideView = R.styleable.YTaxiSlideView
        /**
         * Each index constant is a position in YTaxiSlideView. It is used with the TypedArray that
         * obtainStyledAttributes returns for that array, for example
         * getString(YTaxiSlideView_android_text).
         */
        const val YTaxiSlideView_android_text = R.styleable.YTaxiSlideView_android_text
        const val YTaxiSlideView_android_textColor = R.styleable.YTaxiSlideView_android_textColor
        const val YTaxiSlideView_android_textSize = R.styleable.YTaxiSlideView_android_textSize
        const val YTaxiSlideView_slide_background = R.styleable.YTaxiSlideView_slide_background
        const val YTaxiSlideView_slide_button = R.styleable.YTaxiSlideView_slide_button
        const val YTaxiSlideView_slide_move_background = R.styleable.YTaxiSlideView_slide_move_background
        const val YTaxiSlideView_slide_textStyle = R.styleable.YTaxiSlideView_slide_textStyle
    }

    /**
     * These lower-case objects are named like R's own nested classes, and each holds one id that
     * the capitalised groups above do not contain.
     */
    object drawable {
        const val ytaxi_shape_img_load_bg = R.drawable.ytaxi_shape_img_load_bg
    }

    /**
     * This holds the same kind of id as StringRes and is read with getString.
     */
    object string {
        const val user_not_login = R.string.user_not_login
    }
}

/*
 * Runs the driver certification flow inside one fragment container. It reads the car type from the
 * JSON "query" extra, shows a matching notice dialog, and starts on CertIdentityFragment with that
 * type in a Bundle under "AUTH_TYPE". The steps go identity, employment, taxi. currentFragmentName
 * records which step is shown, so that the system back key and the title bar's left button can
 * step back one fragment, or close the activity from the first step.
 */
package com.cytavel.ytaxi.business.certification.activity

import android.os.Bundle
import android.view.View
import com.cytavel.bundlelibrary.util.FragmentSwitcher
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.certification.dialog.CertificationDialog
import com.cytavel.ytaxi.business.certification.fragment.CertEmployFragment
import com.cytavel.ytaxi.business.certification.fragment.CertIdentityFragment
import com.cytavel.ytaxi.business.certification.fragment.CertTaxiFragment
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.foundation.YBaseAnimFragment
import com.cytavel.ytaxi.widget.TitleBar
import org.json.JSONObject

class CertificationActivity : YBaseAnimActivity() {
    companion object
    /**
     * Holds the simple class name of the fragment now shown. showIdentityFragment sets it first
     * during init, and both back handlers read it.
     */
    private lateinit var currentFragmentName: String//当前的Fragment名字
    /**
     * Created lazily on the first lookup. A view id that resolves to null is stored as null, but
     * it still counts as a miss, so findViewById runs again for it next time.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    private lateinit var bundle: Bundle//记录auth类型，传递给CertIdentityFragment

    override fun getLayoutId() = R.layout.ytaxi_activity_certification

    override fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun init() {
        super.init()
        // Order matters here. showCarTypeDialog assigns the lateinit bundle, and
        // showIdentityFragment passes it on, so swapping these calls would read bundle before it
        // is set.
        showCarTypeDialog()
        showIdentityFragment()
    }

    override fun getBackgroundColor() = R.color.color_white_bg//白色背景

    private fun showCarTypeDialog() {
        // getInt throws JSONException when "carType" is absent or not a number, and nothing here
        // catches it.
        val carType = JSONObject(intent.getStringExtra("query")).getInt("carType")
        bundle = Bundle().apply { putInt("AUTH_TYPE", carType) }

        // Only carType 1 gets the no-car layout. Any other value, for example 0 or 2, gets the
        // has-car layout with an explicit width and a second size taken from dimension resources.
        val dialog = if (carType == 1) {
            //无车认证弹窗
            CertificationDialog(this@CertificationActivity, R.layout.ytaxi_dialog_no_car_certification)
        } else {
            //有车认证弹窗
            CertificationDialog(this@CertificationActivity, R.layout.ytaxi_dialog_has_car_certification,
                    resources.getDimension(R.dimen.driver_cash_password_dialog_width).toInt(),
                    resources.getDimension(R.dimen.driver_password_view_width).toInt())
        }
        dialog.show()
    }

    /**
     * Swaps the container to targetFragment and then records its simple name, so back navigation
     * knows which step is current.
     */
    fun switchFragment(bundle: Bundle?, targetFragment: Class<out YBaseAnimFragment>, toTag: String) {
        FragmentSwitcher.switchFragment(this,
                supportFragmentManager,
                R.id.fragment_container,
                targetFragment,
                toTag,
                bundle,
                true,
                true,
                false,
                -1,
                -1,
                null)
        // Set only after the swap call returns, so the recorded name always matches the fragment
        // just requested.
        currentFragmentName = targetFragment.simpleName
    }

    private fun showIdentityFragment() {
        FragmentSwitcher.switchFragment(this, supportFragmentManager,
                R.id.fragment_container,
                CertIdentityFragment::class.java, "IDENTIFY_FRAGMENT_TAG",
                bundle, true, false, null)
        currentFragmentName = CertIdentityFragment::class.java.simpleName
    }

    override fun getTitleBar(): TitleBar = getViewById(R.id.titleBar) as TitleBar

    override fun onBackPressed() {
        // Steps back one stage: taxi goes to employment, and employment goes to identity. Identity
        // or any unknown name closes the activity. The fragment is re-shown with a null bundle, so
        // "AUTH_TYPE" is not passed again on the way back.
        when (currentFragmentName) {
            CertIdentityFragment::class.java.simpleName -> finish()
            CertEmployFragment::class.java.simpleName -> switchFragment(null, CertIdentityFragment::class.java, "IDENTIFY_FRAGMENT_TAG")
            CertTaxiFragment::class.java.simpleName -> switchFragment(null, CertEmployFragment::class.java, "EMPLOY_FRAGMENT_TAG")
            else -> finish()
        }
    }

    /**
     * Uses the same mapping as onBackPressed, so the title bar's back button and the system back
     * key behave alike.
     */
    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        when (currentFragmentName) {
            CertIdentityFragment::class.java.simpleName -> finish()
            CertEmployFragment::class.java.simpleName -> switchFragment(null, CertIdentityFragment::class.java, "IDENTIFY_FRAGMENT_TAG")
            CertTaxiFragment::class.java.simpleName -> switchFragment(null, CertEmployFragment::class.java, "EMPLOY_FRAGMENT_TAG")
            else -> finish()
        }
    }
}

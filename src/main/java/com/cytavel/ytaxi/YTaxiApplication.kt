/*
 * Runs the app's start-up once per process in onCreate, where the order of calls matters. The
 * global context and the key-value cache come first, because building the environment reads both.
 * Then comes the environment, whose addresses feed TCP and UBT. The rest follows, with the modules
 * dispatched last, after the data sources.
 */
package com.cytavel.ytaxi

import android.app.Application
import android.text.TextUtils
import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.basebundle.YTaxiGlobal
import com.cytavel.corebundle.cache.KeyValueCache
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.corebundle.kernal.ModuleDispatcher
import com.cytavel.main.AppModule
import com.cytavel.corebundle.net.NetworkHelper
import com.cytavel.corebundle.net.model.data.InitData
import com.cytavel.taxi.ytaxitts.TtsManager
import com.cytavel.ytaxi.foundation.YActivitiesRecorder
import com.cytavel.ytaxi.network.TcpConnector
import com.cytavel.ytaxi.receiver.YTaxiDriverOrderReceiver
import com.cytavel.ytaxi.utils.getChannelId
import com.raizlabs.android.dbflow.config.FlowManager
import com.talrelia.ckubt.UBTEventRecorder
import com.talrelia.ckubt.UBTPostScheduler

/**
 * Start-up: global context, the key-value cache, the server environment (the tag that
 * SplashPresenter stores, "pro" until then), the long connection's address, UBT (its address
 * beside the API's), networking, speech, the order pushes' receiver, the data sources and the
 * modules.
 */
class YTaxiApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        YTaxiGlobal.instance.init(this)
        KeyValueCache.INSTANCE.init(this)

        // A null or empty stored tag falls back to "pro", and any other value is passed through as
        // stored.
        val tag: String? = KeyValueCache.INSTANCE.get("KEY_ENV_BUILD_TYPE")
        // AppEnvironment's profiles read resources through YTaxiGlobal's context, so
        // YTaxiGlobal.init above must already have run.
        EnvironmentManager.instance.setEnvironment(AppEnvironment(packageName, if (TextUtils.isEmpty(tag)) "pro" else tag))
        val environment = EnvironmentManager.instance.appEnvironment
        TcpConnector.setTcpServer(environment.tcpServer)
        TcpConnector.setTcpPort(environment.tcpPort)

        FlowManager.init(this)
        UBTEventRecorder.getInstance().init(this)
        // A URL ending in /api has that suffix replaced, so .../api becomes .../ubt. A URL without
        // the suffix gets /ubt appended to the whole string.
        UBTPostScheduler.getInstance().init(environment.apiUrl.removeSuffix("/api") + "/ubt", this)
        // start is called only after init has given the scheduler its address.
        UBTPostScheduler.getInstance().start()

        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        NetworkHelper.init2(this, InitData()
                .setSystemCode("92")
                .setChannel(getChannelId(this))
                .setVersionCode(packageInfo.versionCode)
                .setVersionName(packageInfo.versionName))

        TtsManager.init(this)
        YActivitiesRecorder.register(this)
        YTaxiDriverOrderReceiver().register(this)
        DataSourceFactory.initialize(this)
        ModuleDispatcher.dispatchCreate(this, AppModule(), null)
    }
}

/*
 * Builds data sources by reflection from a fully qualified class name, runs their init hook with
 * the global application context and returns them typed as the caller expects. Separately,
 * initialize starts an APM manager by reflection, at most once per process.
 */
package com.cytavel.corebundle.datasource

import android.app.Application
import com.cytavel.basebundle.YTaxiGlobal

/**
 *  数据源工厂，从这里拿数据源，创建后会调用init进行初始化工作
 */
internal object DataSourceFactory {
    /**
     * Set before initApm runs, so later initialize calls return at once, even if the APM start
     * failed.
     */
    private var initialized = false

    /**
     * Callers also reach the factory as DataSourceFactory.instance.
     */
    val instance get() = this

    private fun createDataSource(className: String): AbstractYTaxiDataSource? {
        return try {
            val clazzType = Class.forName(className)
            // newInstance needs a no-argument constructor. Any failure is printed and turned into
            // null: a missing class, a class that is not an AbstractYTaxiDataSource, or a
            // constructor that throws.
            val instance = clazzType.newInstance()
            instance as AbstractYTaxiDataSource
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 采用反射的方式调用YTaxiApmMgr的initApm初始化方法
     */
    private fun initApm(application: Application) {
        try {
            val c = Class.forName("com.cytavel.ytaxi.driver.apm.YTaxiApmMgr")
            val method = c.getMethod("initApm",Application::class.java)
            // Exceptions are swallowed, so startup goes on without APM when that class or method
            // is absent.
            method.invoke(c,application)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T> getDataSource(key: String): T {
        val source = createDataSource(key)
        source?.init(YTaxiGlobal.instance.applicationContext)
        // This is an unchecked cast to T, so a failed creation is handed back as null.
        return source as T
    }

    fun initialize(context: Application) {
        if (initialized) {
            return
        }
        initialized = true

        initApm(context)
    }
}

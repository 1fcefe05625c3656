/*
 * Tracks the API commands a data source has in flight, so they can be cancelled together. A
 * request registers its command when the command is built and removes it when the command is
 * cancelled, fails or is interrupted. clear cancels every command still listed and empties the
 * list. The three list methods synchronize on the data source instance.
 */
package com.cytavel.corebundle.datasource

import android.content.Context
import com.cytavel.basebundle.logger.Logger
import com.cytavel.corebundle.net.command.impl.ApiCommandImpl

abstract class AbstractYTaxiDataSource {
    var requestList = ArrayList<Any>()

    @Synchronized
    fun attachApiCommand(apicommand: ApiCommandImpl<Any>) {
        // Duplicates are found with ==, so equals() decides; a command already present is logged
        // and not added a second time.
        requestList.forEach { item ->
            if (item == apicommand) {
                Logger.debug("AbstractYTaxiDataSource -- attachApiRequest--- item = $item is already exist")
                return
            }
        }
        requestList.add(apicommand)
        Logger.debug("AbstractYTaxiDataSource -- attachApiRequest is ok, current size = ${requestList.size}")
    }


    @Synchronized
    fun onApiRequestCallback(apicommand: ApiCommandImpl<Any>) {
        requestList.remove(apicommand)
        Logger.debug("AbstractYTaxiDataSource - onApiRequestCallback is ok, current size = ${requestList.size}")
    }

    @Synchronized
    fun clear() {
        Logger.debug("AbstractYTaxiDataSource - clear start, current size = ${requestList.size}")
        // The cast works because attachApiCommand only ever adds ApiCommandImpl instances.
        requestList.forEach { command ->
            (command as ApiCommandImpl<*>).cancel()
        }
        requestList.clear()
        Logger.debug("AbstractYTaxiDataSource - clear finish, current size = ${requestList.size}")
    }

    /**
     * Subclass hook; DataSourceFactory.getDataSource calls it once, right after creating the
     * instance.
     */
    open fun init(appContext: Context) {

    }
}

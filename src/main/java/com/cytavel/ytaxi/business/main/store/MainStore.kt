/*
 * Holds one process-wide mutable string, currentValue, which starts empty and is shared by every
 * caller.
 */
package com.cytavel.ytaxi.business.main.store

object MainStore {

    var currentValue = ""
}

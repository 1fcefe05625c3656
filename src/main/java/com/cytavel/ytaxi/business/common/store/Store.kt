/*
 * Holds one mutable, process-wide text value that is empty until assigned.
 */
package com.cytavel.ytaxi.business.common.store

object Store {
    var text: String = ""
}

/*
 * Marks classes in source code only; it is dropped at compile time, so reflection cannot read it.
 */
package com.cytavel.taxi.driver

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class YTaxiDataSource()

/*
 * Holds one process-wide, mutable set of driver certification fields that callers fill in and read
 * through a shared instance. These cover the identity card, driver licence, qualification
 * certificate, supervisory card, vehicle licence and vehicle. getInstance creates the instance
 * lazily, and reset drops it so the next call starts with every string blank and every number
 * zero.
 */
package com.cytavel.ytaxi.business.certification.model

class DriverAuthInfoModel {
    /**
     * Private so that the companion's getInstance is the only way to obtain an instance.
     */
    private constructor()

    var applyType: Int = 0
    var mobile: String = ""
    var idCardName: String = ""
    var idCardNum: String = ""
    var idCardStartDate: String = ""
    var idCardEndDate: String = ""
    var idCardFaceUrl: String = ""
    var idCardBackUrl: String = ""
    var opCityCode: String = ""
    var driverLicNum: String = ""
    var driverLicStartDate: String = ""
    var driverLicEndDate: String = ""
    var driverLicIssueDate: String = ""
    var driverLicUrl: String = ""
    var qualCertNo: String = ""
    var qualCertEndDate: String = ""
    var qualCertUrl: String = ""
    var supervisoryCardUrl: String = ""
    var supervisoryCardNum: String = ""
    var drivingLicUrl: String = ""
    var handoverLocation: String = ""
    var plateNum: String = ""
    var vehicleUrl: String = ""

    var idCardAddr: String = ""
    var idCardAuthority: String = ""
    var nationality: String = ""

    var driverLicName: String = ""
    var quasiDrivingModel: String = ""
    var driverLicAddr: String = ""

    var qualCertName: String = ""

    var supervisoryCardName: String = ""
    var supervisoryCardPlateNum: String = ""

    var drivingLicPlateNum: String = ""
    var drivingLicOwner: String = ""
    var drivingLicVin: String = ""
    var drivingLicEngineNum: String = ""
    var drivingLicRegisterDate: String = ""
    var drivingLicIssueDate: String = ""
    var drivingLicModel: String = ""
    var drivingLicVehicleType: String = ""
    var drivingLicUseCharacter: String = ""
    var drivingLicAddr: String = ""

    var color: Int = 0
    var brand: Int = 0

    companion object {

        private var model: DriverAuthInfoModel? = null

        fun getInstance(): DriverAuthInfoModel? {

            // The outer check skips locking once the instance exists, and the inner check, made
            // under the lock, keeps two threads that both passed the first check from creating two
            // instances.
            if (model == null) {
                synchronized(DriverAuthInfoModel::class.java) {
                    if (model == null) {
                        model = DriverAuthInfoModel()
                    }
                }
            }
            return model
        }

        /**
         * Anyone still holding the earlier reference keeps that old object; only later getInstance
         * calls get the fresh one.
         */
        fun reset() {
            model = null
        }
    }


}

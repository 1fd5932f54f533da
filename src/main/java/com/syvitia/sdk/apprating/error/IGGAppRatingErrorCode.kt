/*
 * Holds three fixed app rating error codes as strings, each exposed through a read-only companion
 * getter over a private constant.
 */
package com.syvitia.sdk.apprating.error

interface IGGAppRatingErrorCode {
    companion object {


        private val unknownErrorCode = "310101"

        private val systemNetworkErrorCode = "310102"

        private val remoteDataErrorCode = "310103"

        /**
         * The getters return strings, so compare codes with string equality rather than as
         * numbers.
         */
        val APPRATING_ERROR_FOR_UNKNOW: String
            get() = unknownErrorCode

        val APPRATING_ERROR_FOR_SYSTEM_NETWORK: String
            get() = systemNetworkErrorCode

        val APPRATING_ERROR_FOR_REMOTE_DATA: String
            get() = remoteDataErrorCode
    }
}

/*
 * Groups a nested DeviceType enum separating phone from tablet devices.
 */
package com.velderex.mad.configurations

interface DfpConfigurationApi {

    enum class DeviceType { PHONE, TABLET }
}

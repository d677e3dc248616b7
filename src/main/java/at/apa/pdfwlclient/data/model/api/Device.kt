/*
 * Room entity describing one registered device, keyed by a non-null id, with every other property
 * nullable so records with partial data can be stored; each property also carries a c_2 key giving
 * its external field name.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Date
import r6.c_2

@Entity
data class Device(

    @PrimaryKey
    @c_2("id")
    var id: String,

    @c_2("aboId")
    var aboId: String?,

    @c_2("adminDevice")
    var isAdminDevice: Boolean?,

    @c_2("alwaysAuthorized")
    var isAlwaysAuthorized: Boolean?,

    @c_2("clientVersion")
    var clientVersion: String?,

    @c_2("deviceLog")
    var isDeviceLog: Boolean?,

    @c_2("deviceType")
    var deviceType: String?,

    @c_2("locale")
    var locale: String?,

    @c_2("pushToken")
    var pushToken: String?,

    @c_2("region")
    var region: String?,

    @c_2("registrationTime")
    var registrationTime: Date?,

    @c_2("freedaysExpiredTime")
    var freedaysExpiredTime: Date?,

    @c_2("osVersion")
    var osVersion: String?,

    @c_2("deviceModel")
    var deviceModel: String?,

    @c_2("aboLoggedIn")
    var aboLoggedIn: Boolean?

) {

    @Ignore
    constructor(id: String) : this(id,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null)

}

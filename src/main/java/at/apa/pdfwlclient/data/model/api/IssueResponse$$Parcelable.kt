/*
 * Wraps one IssueResponse, which may be null, so it can be written into a Parcel; getParcel hands
 * it back. writeToParcel writes exactly one Serializable and CREATOR reads exactly one back, so
 * the two must keep the same form.
 */
package at.apa.pdfwlclient.data.model.api

import android.os.Parcel
import android.os.Parcelable
import org.parceler.ParcelWrapper

/**
 * Parcel wrapper that Parcels.wrap/unwrap find by name for IssueResponse; the issue travels as a
 * Serializable.
 */
@Suppress("ClassName")
class `IssueResponse$$Parcelable`(private val issueResponse: IssueResponse?) : Parcelable, ParcelWrapper<IssueResponse?> {

    override fun getParcel(): IssueResponse? = issueResponse

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(issueResponse)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`IssueResponse$$Parcelable`> = object : Parcelable.Creator<`IssueResponse$$Parcelable`> {
            // readSerializable without a class loader is deprecated, hence the suppression; a
            // written null comes back as null through the nullable cast.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) = `IssueResponse$$Parcelable`(source.readSerializable() as IssueResponse?)
            override fun newArray(size: Int) = arrayOfNulls<`IssueResponse$$Parcelable`>(size)
        }
    }
}

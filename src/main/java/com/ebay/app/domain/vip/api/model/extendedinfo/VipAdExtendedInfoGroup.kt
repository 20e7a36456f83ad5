/*
 * Holds a named group of extended-info items and flattens it into an Android Parcel: the name,
 * then the item count, then each item's own parcel data in list order. The nested creator reads
 * the same sequence back, so the write and read order must stay in step.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import android.os.Parcel
import android.os.Parcelable

data class VipAdExtendedInfoGroup(
        val groupName: String,
        val itemList: List<VipExtendedInfoSubItem>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupName)
        dest.writeInt(itemList.size)
        itemList.forEach { it.writeToParcel(dest, flags) }
    }

    class VipAdExtendedInfoGroupCreator : Parcelable.Creator<VipAdExtendedInfoGroup> {
        override fun createFromParcel(parcel: Parcel): VipAdExtendedInfoGroup? {
            // A null string read here throws NullPointerException, because groupName cannot be
            // null.
            val groupName = parcel.readString()!!
            val listSize = parcel.readInt()
            val itemList = ArrayList<VipExtendedInfoSubItem>(listSize)
            repeat(listSize) { itemList.add(VipExtendedInfoSubItem.CREATOR.createFromParcel(parcel)) }
            return VipAdExtendedInfoGroup(groupName, itemList)
        }

        override fun newArray(size: Int): Array<VipAdExtendedInfoGroup?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VipAdExtendedInfoGroup> = VipAdExtendedInfoGroupCreator()
    }
}

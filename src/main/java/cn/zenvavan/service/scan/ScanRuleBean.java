/*
 * Parcelable filter rule handed to Scanner.scanFilter. It has no fields, so writeToParcel writes
 * nothing and CREATOR returns a new empty instance for every parcel.
 */
package cn.zenvavan.service.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码过滤规则
 */
public class ScanRuleBean implements Parcelable {

	public static final Parcelable.Creator<ScanRuleBean> CREATOR = new Parcelable.Creator<ScanRuleBean>() {
		@Override
		public ScanRuleBean createFromParcel(Parcel source) {
			return new ScanRuleBean();
		}

		@Override
		public ScanRuleBean[] newArray(int size) {
			return new ScanRuleBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

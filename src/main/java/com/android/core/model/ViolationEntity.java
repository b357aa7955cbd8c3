/*
 * Holds a violation record of fourteen string fields with getters and setters, and makes it
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order. The two lists must
 * therefore always match one for one. Null fields survive the round trip, because a string written
 * as null reads back as null.
 */
package com.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ViolationEntity implements Parcelable {
	/** 号牌号码 **/
	private String hphm;
	/** 号牌种类 **/
	private String hpzl;
	/** 违法行为 **/
	private String vioAction;
	/** 违法地点 **/
	private String vioAddress;
	/** 违法时间 **/
	private String vioTime;
	/** 决定单位 **/
	private String selectionDepart;
	/** 状态 **/
	private String state;
	/** 处理 **/
	private String dealMark;
	/** 扣留分 **/
	private String vioPoints;
	// 罚款金额
	private String penalSum;
	// 决定书编号
	private String jdsbh;
	private String xh;
	// 驾驶证证号
	private String jszh;
	// 当事人
	private String dsr;

	public String getDsr() {
		return dsr;
	}

	public void setDsr(String dsr) {
		this.dsr = dsr;
	}

	public String getJszh() {
		return jszh;
	}

	public void setJszh(String jszh) {
		this.jszh = jszh;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getPenalSum() {
		return penalSum;
	}

	public void setPenalSum(String penalSum) {
		this.penalSum = penalSum;
	}

	public String getVioPoints() {
		return vioPoints;
	}

	public void setVioPoints(String vioPoints) {
		this.vioPoints = vioPoints;
	}

	public String getDealMark() {
		return dealMark;
	}

	public void setDealMark(String dealMark) {
		this.dealMark = dealMark;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getVioTime() {
		return vioTime;
	}

	public void setVioTime(String vioTime) {
		this.vioTime = vioTime;
	}

	public String getVioAddress() {
		return vioAddress;
	}

	public void setVioAddress(String vioAddress) {
		this.vioAddress = vioAddress;
	}

	public String getVioAction() {
		return vioAction;
	}

	public void setVioAction(String vioAction) {
		this.vioAction = vioAction;
	}

	public String getSelectionDepart() {
		return selectionDepart;
	}

	public void setSelectionDepart(String selectionDepart) {
		this.selectionDepart = selectionDepart;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Zero marks the parcel as carrying no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format. A new field needs a write and a matching read at the
		// same place in createFromParcel. Otherwise every later field shifts, for example hpzl
		// would land in hphm.
		dest.writeString(this.hphm);
		dest.writeString(this.hpzl);
		dest.writeString(this.vioAction);
		dest.writeString(this.vioAddress);
		dest.writeString(this.vioTime);
		dest.writeString(this.selectionDepart);
		dest.writeString(this.state);
		dest.writeString(this.dealMark);
		dest.writeString(this.vioPoints);
		dest.writeString(this.penalSum);
		dest.writeString(this.jdsbh);
		dest.writeString(this.xh);
		dest.writeString(this.jszh);
		dest.writeString(this.dsr);

	}
	/**
	 * Android finds this public static field by name when rebuilding the object from a parcel.
	 */
	public static final Creator<ViolationEntity> CREATOR = new Creator<ViolationEntity>() {

		@Override
		public ViolationEntity createFromParcel(Parcel source) {
			// Starts from the default constructor and assigns the private fields directly, which
			// is allowed because the creator is nested in the class.
			ViolationEntity violation = new ViolationEntity();
			violation.hphm = source.readString();
			violation.hpzl = source.readString();
			violation.vioAction = source.readString();
			violation.vioAddress = source.readString();
			violation.vioTime = source.readString();
			violation.selectionDepart = source.readString();
			violation.state = source.readString();
			violation.dealMark = source.readString();
			violation.vioPoints = source.readString();
			violation.penalSum = source.readString();
			violation.jdsbh = source.readString();
			violation.xh = source.readString();
			violation.jszh = source.readString();
			violation.dsr = source.readString();
			return violation;
		}

		// Returns an array of the requested size with every slot null.
		@Override
		public ViolationEntity[] newArray(int size) {
			return new ViolationEntity[size];
		}

	};

}

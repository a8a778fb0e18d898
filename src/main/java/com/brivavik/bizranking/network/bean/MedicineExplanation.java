/*
 * Medicine explanation texts made Parcelable so they can be passed between Android components.
 * writeToParcel writes the fields in a fixed order, and the protected constructor, reached through
 * CREATOR, reads them back in that same order. The two nullable Integers, id and seq, each go out
 * as a presence byte followed by the int only when present.
 */
package com.brivavik.bizranking.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicineExplanation implements Parcelable {
	private String adverseReactions;
	private String contraindications;
	private String dosage;
	private Integer id;
	private String indications;
	private String precautions;
	private String rankingId;
	private Integer seq;
	private String title;

	/**
	 * Must read exactly the sequence writeToParcel emits, because reordering either side shifts
	 * every later field. For example, id null and seq 5 arrive as byte 0, rankingId, byte 1, int
	 * 5, then indications, dosage, contraindications, adverseReactions, precautions and title.
	 */
	protected MedicineExplanation(Parcel in) {
		if (in.readByte() == 0) {
			id = null;
		} else {
			id = in.readInt();
		}
		rankingId = in.readString();
		if (in.readByte() == 0) {
			seq = null;
		} else {
			seq = in.readInt();
		}
		indications = in.readString();
		dosage = in.readString();
		contraindications = in.readString();
		adverseReactions = in.readString();
		precautions = in.readString();
		title = in.readString();
	}

	public String getAdverseReactions() {
		return adverseReactions;
	}

	public String getContraindications() {
		return contraindications;
	}

	public String getDosage() {
		return dosage;
	}

	public Integer getId() {
		return id;
	}

	public String getIndications() {
		return indications;
	}

	public String getPrecautions() {
		return precautions;
	}

	public String getRankingId() {
		return rankingId;
	}

	public Integer getSeq() {
		return seq;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Byte 0 marks null with no int following, and byte 1 is followed by the value, which
		// keeps null distinct from 0 after unparceling.
		if (id == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(id);
		}
		dest.writeString(rankingId);
		if (seq == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(seq);
		}
		dest.writeString(indications);
		dest.writeString(dosage);
		dest.writeString(contraindications);
		dest.writeString(adverseReactions);
		dest.writeString(precautions);
		dest.writeString(title);
	}

	@Override
	public int describeContents() {
		// 0 declares no special contents such as file descriptors.
		return 0;
	}

	/**
	 * Parcelable lookup point the platform uses to rebuild single instances through the protected
	 * constructor and to allocate typed arrays.
	 */
	public static final Creator<MedicineExplanation> CREATOR = new Creator<MedicineExplanation>() {
		@Override
		public MedicineExplanation createFromParcel(Parcel in) {
			return new MedicineExplanation(in);
		}

		@Override
		public MedicineExplanation[] newArray(int size) {
			return new MedicineExplanation[size];
		}
	};

}

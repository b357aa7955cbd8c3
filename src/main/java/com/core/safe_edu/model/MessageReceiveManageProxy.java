/*
 * Models a paged list of received messages and the detail of a single message. The outer reply
 * carries paging counters and a PagingData array of message summaries. MessageDetail is a separate
 * reply type that can also be passed between Android components through a Parcel or Java
 * serialization. It writes and reads its eight fields in one fixed order.
 */
package com.core.safe_edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageReceiveManageProxy extends
		EduModel<MessageReceiveManageProxy> {


	public int CurrentRecordCount;
	public int RecordCount;
	public int PageCount;
	public int CurrentPage;
	public String OrderField;
	public int Direction;
	public int PagingSize;
	public int Skip;
	public MessageReceiveManage[] PagingData;


	public static class MessageReceiveManage {
		public String ReceiveTime;
		public String ReceiverId;
		public String Title;
		public String MessageId;
		public int Status;
		public int IsReply;
		public long SenderId;
		public String SenderName;
		public int IsRead;
		public int ReceiverType;
	}

	public static class MessageDetail extends EduModel<MessageDetail>
			implements Parcelable, Serializable {
		/**
		 * A fixed id keeps serialized instances readable while the field layout stays compatible.
		 */
		private static final long serialVersionUID = -2261637428331886804L;
		public String ID;
		public String Title;
		public String Content;
		public int MessageType;
		public String CreateTime;
		public long SenderId;
		public String SenderName;
		public int SenderType;
		public static final int MODE_NOTIFICATION = 1;
		public static final int MODE_CHAT = 2;

		/**
		 * Only MessageType 1 counts as a notification and only 2 as a chat, so any other value
		 * makes both checks false.
		 */
		public boolean isNotification() {
			return this.MessageType == MODE_NOTIFICATION;

		}

		public boolean isChat() {
			return this.MessageType == MODE_CHAT;

		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator<MessageDetail> CREATOR = new Parcelable.Creator<MessageDetail>() {

			@Override
			public MessageDetail createFromParcel(Parcel source) {

				// Reads the fields in exactly the order writeToParcel writes them; reordering one
				// side without the other would put values into the wrong fields or misread the
				// types.
				MessageDetail proj = new MessageDetail();
				proj.ID = source.readString();
				proj.Title = source.readString();
				proj.Content = source.readString();
				proj.MessageType = source.readInt();
				proj.CreateTime = source.readString();
				proj.SenderId = source.readLong();
				proj.SenderName  = source.readString();
				proj.SenderType = source.readInt();

				return proj;
			}

			@Override
			public MessageDetail[] newArray(int size) {
				return new MessageDetail[size];
			}
		};

		/**
		 * This order is the parcel layout CREATOR reads back: three strings, an int, a string, a
		 * long, a string, an int.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ID);
			dest.writeString(Title);
			dest.writeString(Content);
			dest.writeInt(MessageType);
			dest.writeString(CreateTime);
			dest.writeLong(SenderId);
			dest.writeString(SenderName);
			dest.writeInt(SenderType);
		}
	}
}

/*
 * Describes one call event as a Parcelable value. A Builder collects the number and data type and
 * supplies defaults for the other fields. build hands the builder to the private constructor,
 * which copies its fields and stamps the creation time. The Parcel constructor and writeToParcel
 * move all fields in one fixed order, and CREATOR uses that constructor to rebuild records.
 * primaryPhone and shopId get values only through a parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.PhoneNumbers;

/**
 * Equality rests on num and dataType: two records are equal when both are ENTER or both are EXIT
 * with the same num, as hashCode mixes in the type.
 */
public class CallRecord implements Parcelable {

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        if(o == null || getClass()!=o.getClass()){
            return false;
        }
        CallRecord other = (CallRecord) o;
        if (dataType != other.dataType) {
            return false;
        }
        // num must be non-null here, or this call throws; records built without setNum hold a null
        // num.
        return num.equals(other.num);
    }

    @Override
    public int hashCode() {
        // Hash values for a num hash h: ENTER gives h*31+2 and EXIT gives (h*31+1)*31+2. For h=1
        // that is 33 and 994, so equal numbers of different type usually land in different
        // buckets.
        int hash = num.hashCode();
        //if CallRecord dataType is DATA_TYPE_EXIT mix in an extra 1
        if (dataType == Builder.DATA_TYPE_EXIT) {
            hash *= 31;
            hash++;
        }
        return hash * 31 + 2;
    }

    private CallRecord(Builder builder) {
        num = builder.num;
        dataType = builder.dataType;
        operationType = builder.operationType;
        duration = builder.duration;
        msgBody = builder.msgBody;
        timeout = builder.timeout;
        networkAccessible = builder.networkAccessible;
        ratioA = builder.ratioA;
        ratioB = builder.ratioB;
        ringTime = builder.ringTime;
        recordTime = builder.recordTime;
        // createTime comes from the wall clock when build runs, not from the builder, so two
        // builds from one Builder can differ in createTime.
        createTime = System.currentTimeMillis();
        ringTime = builder.ringTime;
        recordTime = builder.recordTime;
    }

    /**
     * Every field starts with a default except num and ringTime. Only num and dataType have
     * setters, so the other defaults are what build passes on.
     */
    public static class Builder {
        private int dataType = DATA_TYPE_ENTER;
        private int operationType = CALL_OPERATION_DIAL;
        private String num;
        private int duration = 0;
        private long recordTime;
        private String msgBody = "";
        private long timeout = 5 * 1000;
        private boolean networkAccessible = true;
        private float ratioA = 0f;
        private float ratioB = 0f;
        private int ringTime;

        public Builder() {
            super();
        }

        public Builder setNum(String num) {
            // Stores the value returned by PhoneNumbers.formatNumber, so equals and hashCode
            // compare that value rather than the raw input.
            this.num = PhoneNumbers.formatNumber(num);
            return this;
        }

        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values, so one Builder can
         * produce several records.
         */
        public CallRecord build() {
            return new CallRecord(this);
        }

        public static final int DATA_TYPE_ENTER = 0;
        public static final int DATA_TYPE_EXIT = 1;
    }
    public static final int CALL_OPERATION_DIAL = 1;
    private int dataType;

    private int operationType;

    private String num;

    private int duration;

    private long recordTime;

    private String msgBody;

    private long timeout;

    private boolean networkAccessible = true;

    private long createTime;
    private float ratioA = 0f;
    private float ratioB = 0f;

    private String primaryPhone;

    private String shopId;

    private int ringTime;

    @Override
    public String toString() {
        return "num:" + num
                + "|dataType:" + dataType
                + "|operationType:" + operationType
                + "|duration:" + duration
                + "|msgBody:" + msgBody
                + "|timeout:" + timeout
                + "|isNetworkAccessible:" + networkAccessible
                + "|primaryPhone:" + primaryPhone
                + "|shopId:" + shopId
                + "|ringTime:"+ ringTime
                + "|recordTime:"+ recordTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read.
     */
    protected CallRecord(Parcel in) {
        num = in.readString();
        dataType = in.readInt();
        operationType = in.readInt();
        duration = in.readInt();
        msgBody = in.readString();
        timeout = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        networkAccessible = in.readByte() != 0;
        createTime = in.readLong();
        ratioA = in.readFloat();
        ratioB = in.readFloat();
        primaryPhone = in.readString();
        shopId = in.readString();
        ringTime = in.readInt();
        recordTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(num);
        dest.writeInt(dataType);
        dest.writeInt(operationType);
        dest.writeInt(duration);
        dest.writeString(msgBody);
        dest.writeLong(timeout);
        dest.writeByte((byte) (networkAccessible ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeFloat(ratioA);
        dest.writeFloat(ratioB);
        dest.writeString(primaryPhone);
        dest.writeString(shopId);
        dest.writeInt(ringTime);
        dest.writeLong(recordTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds records through the Parcel constructor, so the creation time comes from the parcel
     * instead of a new clock reading.
     */
    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };
}

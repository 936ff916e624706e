package com.melrovel.play.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class PbShowActivityResultNotification {
    private static final Descriptors.Descriptor internal_static_ShowActivityResultNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ShowActivityResultNotification_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private PbShowActivityResultNotification() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    static {
        String[] descriptorData = {"\n'show_activity_result_notification.proto\"\u0080\u0001\n\u001eShowActivityResultNotification\u0012\u0012\n\nactivityId\u0018\u0001 \u0001(\u0003\u0012\u0013\n\u000bwinnerCount\u0018\u0002 \u0001(\u0005\u0012\u000e\n\u0006amount\u0018\u0003 \u0001(\t\u0012\u0012\n\navatarUrls\u0018\u0004 \u0003(\t\u0012\u0011\n\tnickNames\u0018\u0005 \u0003(\tB;\n\u0017com.biyao.play.protocolB PbShowActivityResultNotificationb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PbShowActivityResultNotification.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_ShowActivityResultNotification_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_ShowActivityResultNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ShowActivityResultNotification_descriptor, new String[]{"ActivityId", "WinnerCount", "Amount", "AvatarUrls", "NickNames"});
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface ShowActivityResultNotificationOrBuilder extends MessageOrBuilder {
        long getActivityId();

        int getWinnerCount();

        String getAmount();

        ByteString getAmountBytes();

        List<String> getAvatarUrlsList();

        int getAvatarUrlsCount();

        String getAvatarUrls(int i);

        ByteString getAvatarUrlsBytes(int i);

        List<String> getNickNamesList();

        int getNickNamesCount();

        String getNickNames(int i);

        ByteString getNickNamesBytes(int i);
    }

    public static final class ShowActivityResultNotification extends GeneratedMessageV3 implements ShowActivityResultNotificationOrBuilder {
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        public static final int WINNERCOUNT_FIELD_NUMBER = 2;
        public static final int AMOUNT_FIELD_NUMBER = 3;
        public static final int AVATARURLS_FIELD_NUMBER = 4;
        public static final int NICKNAMES_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0;
        private static final ShowActivityResultNotification DEFAULT_INSTANCE = new ShowActivityResultNotification();
        private static final Parser<ShowActivityResultNotification> PARSER = new AbstractParser<ShowActivityResultNotification>() {
            public ShowActivityResultNotification parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ShowActivityResultNotification(input, extensionRegistry);
            }
        };
        private volatile Object amount_;
        private LazyStringList avatarUrls_;
        private int bitField0_;
        private long activityId_;
        private LazyStringList nickNames_;
        private int winnerCount_;
        private byte memoizedIsInitialized;

        private ShowActivityResultNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private ShowActivityResultNotification() {
            this.memoizedIsInitialized = -1;
            this.activityId_ = 0;
            this.winnerCount_ = 0;
            this.amount_ = "";
            this.avatarUrls_ = LazyStringArrayList.EMPTY;
            this.nickNames_ = LazyStringArrayList.EMPTY;
        }

        private ShowActivityResultNotification(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 8:
                                this.activityId_ = input.readInt64();
                                break;
                            case 16:
                                this.winnerCount_ = input.readInt32();
                                break;
                            case 26:
                                this.amount_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                String s = input.readStringRequireUtf8();
                                if ((mutable_bitField0_ & 8) != 8) {
                                    this.avatarUrls_ = new LazyStringArrayList();
                                    mutable_bitField0_ |= 8;
                                }
                                this.avatarUrls_.add(s);
                                break;
                            case 42:
                                String s2 = input.readStringRequireUtf8();
                                if ((mutable_bitField0_ & 16) != 16) {
                                    this.nickNames_ = new LazyStringArrayList();
                                    mutable_bitField0_ |= 16;
                                }
                                this.nickNames_.add(s2);
                                break;
                            default:
                                if (parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    continue;
                                } else {
                                    done = true;
                                    continue;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutable_bitField0_ & 8) == 8) {
                        this.avatarUrls_ = this.avatarUrls_.getUnmodifiableView();
                    }
                    if ((mutable_bitField0_ & 16) == 16) {
                        this.nickNames_ = this.nickNames_.getUnmodifiableView();
                    }
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutable_bitField0_ & 8) == 8) {
                this.avatarUrls_ = this.avatarUrls_.getUnmodifiableView();
            }
            if ((mutable_bitField0_ & 16) == 16) {
                this.nickNames_ = this.nickNames_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PbShowActivityResultNotification.internal_static_ShowActivityResultNotification_descriptor;
        }

        public static ShowActivityResultNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ShowActivityResultNotification> parser() {
            return PARSER;
        }

        public static ShowActivityResultNotification parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ShowActivityResultNotification parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ShowActivityResultNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ShowActivityResultNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ShowActivityResultNotification parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ShowActivityResultNotification parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ShowActivityResultNotification parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ShowActivityResultNotification parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ShowActivityResultNotification parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ShowActivityResultNotification parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ShowActivityResultNotification prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbShowActivityResultNotification.internal_static_ShowActivityResultNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ShowActivityResultNotification.class, Builder.class);
        }

        public long getActivityId() {
            return this.activityId_;
        }

        public int getWinnerCount() {
            return this.winnerCount_;
        }

        public String getAmount() {
            Object ref = this.amount_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.amount_ = s;
            return s;
        }

        public ByteString getAmountBytes() {
            Object ref = this.amount_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
            this.amount_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public ProtocolStringList getAvatarUrlsList() {
            return this.avatarUrls_;
        }

        public int getAvatarUrlsCount() {
            return this.avatarUrls_.size();
        }

        public String getAvatarUrls(int index) {
            return this.avatarUrls_.get(index);
        }

        public ByteString getAvatarUrlsBytes(int index) {
            return this.avatarUrls_.getByteString(index);
        }

        public ProtocolStringList getNickNamesList() {
            return this.nickNames_;
        }

        public int getNickNamesCount() {
            return this.nickNames_.size();
        }

        public String getNickNames(int index) {
            return this.nickNames_.get(index);
        }

        public ByteString getNickNamesBytes(int index) {
            return this.nickNames_.getByteString(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.activityId_ != 0) {
                output.writeInt64(1, this.activityId_);
            }
            if (this.winnerCount_ != 0) {
                output.writeInt32(2, this.winnerCount_);
            }
            if (!getAmountBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.amount_);
            }
            for (int i = 0; i < this.avatarUrls_.size(); i++) {
                GeneratedMessageV3.writeString(output, 4, this.avatarUrls_.getRaw(i));
            }
            for (int i2 = 0; i2 < this.nickNames_.size(); i2++) {
                GeneratedMessageV3.writeString(output, 5, this.nickNames_.getRaw(i2));
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.activityId_ != 0) {
                size2 = 0 + CodedOutputStream.computeInt64Size(1, this.activityId_);
            }
            if (this.winnerCount_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, this.winnerCount_);
            }
            if (!getAmountBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.amount_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.avatarUrls_.size(); i++) {
                dataSize += computeStringSizeNoTag(this.avatarUrls_.getRaw(i));
            }
            int size3 = size2 + dataSize + (1 * getAvatarUrlsList().size());
            int dataSize2 = 0;
            for (int i2 = 0; i2 < this.nickNames_.size(); i2++) {
                dataSize2 += computeStringSizeNoTag(this.nickNames_.getRaw(i2));
            }
            int size4 = size3 + dataSize2 + (1 * getNickNamesList().size()) + this.unknownFields.getSerializedSize();
            this.memoizedSize = size4;
            return size4;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ShowActivityResultNotification)) {
                return super.equals(obj);
            }
            ShowActivityResultNotification other = (ShowActivityResultNotification) obj;
            if (getActivityId() != other.getActivityId() || getWinnerCount() != other.getWinnerCount() || !getAmount().equals(other.getAmount()) || !getAvatarUrlsList().equals(other.getAvatarUrlsList()) || !getNickNamesList().equals(other.getNickNamesList()) || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int hash;
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash2 = ((((((((((((((41 * 19) + getDescriptor().hashCode()) * 37) + 1) * 53) + Internal.hashLong(getActivityId())) * 37) + 2) * 53) + getWinnerCount()) * 37) + 3) * 53) + getAmount().hashCode());
            if (getAvatarUrlsCount() > 0) {
                hash2 = (((hash2 * 37) + 4) * 53) + getAvatarUrlsList().hashCode();
            }
            if (getNickNamesCount() > 0) {
                hash = (((hash2 * 37) + 5) * 53) + getNickNamesList().hashCode();
            } else {
                hash = hash2;
            }
            int hashCode = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public ShowActivityResultNotification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<ShowActivityResultNotification> getParserForType() {
            return PARSER;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ShowActivityResultNotificationOrBuilder {
            private int bitField0_;
            private long activityId_;
            private int winnerCount_;
            private Object amount_;
            private LazyStringList avatarUrls_;
            private LazyStringList nickNames_;

            private Builder() {
                this.amount_ = "";
                this.avatarUrls_ = LazyStringArrayList.EMPTY;
                this.nickNames_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.amount_ = "";
                this.avatarUrls_ = LazyStringArrayList.EMPTY;
                this.nickNames_ = LazyStringArrayList.EMPTY;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return PbShowActivityResultNotification.internal_static_ShowActivityResultNotification_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbShowActivityResultNotification.internal_static_ShowActivityResultNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ShowActivityResultNotification.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.activityId_ = 0;
                this.winnerCount_ = 0;
                this.amount_ = "";
                this.avatarUrls_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -9;
                this.nickNames_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -17;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PbShowActivityResultNotification.internal_static_ShowActivityResultNotification_descriptor;
            }

            public ShowActivityResultNotification getDefaultInstanceForType() {
                return ShowActivityResultNotification.getDefaultInstance();
            }

            public ShowActivityResultNotification build() {
                ShowActivityResultNotification result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public ShowActivityResultNotification buildPartial() {
                ShowActivityResultNotification result = new ShowActivityResultNotification(this);
                int from_bitField0_ = this.bitField0_;
                result.activityId_ = this.activityId_;
                result.winnerCount_ = this.winnerCount_;
                result.amount_ = this.amount_;
                if ((this.bitField0_ & 8) == 8) {
                    this.avatarUrls_ = this.avatarUrls_.getUnmodifiableView();
                    this.bitField0_ &= -9;
                }
                result.avatarUrls_ = this.avatarUrls_;
                if ((this.bitField0_ & 16) == 16) {
                    this.nickNames_ = this.nickNames_.getUnmodifiableView();
                    this.bitField0_ &= -17;
                }
                result.nickNames_ = this.nickNames_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ShowActivityResultNotification) {
                    return mergeFrom((ShowActivityResultNotification) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ShowActivityResultNotification other) {
                if (other == ShowActivityResultNotification.getDefaultInstance()) {
                    return this;
                }
                if (other.getActivityId() != 0) {
                    setActivityId(other.getActivityId());
                }
                if (other.getWinnerCount() != 0) {
                    setWinnerCount(other.getWinnerCount());
                }
                if (!other.getAmount().isEmpty()) {
                    this.amount_ = other.amount_;
                    onChanged();
                }
                if (!other.avatarUrls_.isEmpty()) {
                    if (this.avatarUrls_.isEmpty()) {
                        this.avatarUrls_ = other.avatarUrls_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureAvatarUrlsIsMutable();
                        this.avatarUrls_.addAll(other.avatarUrls_);
                    }
                    onChanged();
                }
                if (!other.nickNames_.isEmpty()) {
                    if (this.nickNames_.isEmpty()) {
                        this.nickNames_ = other.nickNames_;
                        this.bitField0_ &= -17;
                    } else {
                        ensureNickNamesIsMutable();
                        this.nickNames_.addAll(other.nickNames_);
                    }
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ShowActivityResultNotification parsedMessage = null;
                try {
                    parsedMessage = (ShowActivityResultNotification) ShowActivityResultNotification.PARSER.parsePartialFrom(input, extensionRegistry);
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShowActivityResultNotification) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
            }

            public long getActivityId() {
                return this.activityId_;
            }

            public Builder setActivityId(long value) {
                this.activityId_ = value;
                onChanged();
                return this;
            }

            public Builder clearActivityId() {
                this.activityId_ = 0;
                onChanged();
                return this;
            }

            public int getWinnerCount() {
                return this.winnerCount_;
            }

            public Builder setWinnerCount(int value) {
                this.winnerCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearWinnerCount() {
                this.winnerCount_ = 0;
                onChanged();
                return this;
            }

            public String getAmount() {
                Object ref = this.amount_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.amount_ = s;
                return s;
            }

            public ByteString getAmountBytes() {
                Object ref = this.amount_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
                this.amount_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setAmount(String value) {
                if (value != null) {
                    this.amount_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAmount() {
                this.amount_ = ShowActivityResultNotification.getDefaultInstance().getAmount();
                onChanged();
                return this;
            }

            public Builder setAmountBytes(ByteString value) {
                if (value != null) {
                    ShowActivityResultNotification.checkByteStringIsUtf8(value);
                    this.amount_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensureAvatarUrlsIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.avatarUrls_ = new LazyStringArrayList(this.avatarUrls_);
                    this.bitField0_ |= 8;
                }
            }

            public ProtocolStringList getAvatarUrlsList() {
                return this.avatarUrls_.getUnmodifiableView();
            }

            public int getAvatarUrlsCount() {
                return this.avatarUrls_.size();
            }

            public String getAvatarUrls(int index) {
                return this.avatarUrls_.get(index);
            }

            public ByteString getAvatarUrlsBytes(int index) {
                return this.avatarUrls_.getByteString(index);
            }

            public Builder setAvatarUrls(int index, String value) {
                if (value != null) {
                    ensureAvatarUrlsIsMutable();
                    this.avatarUrls_.set(index, value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAvatarUrls(String value) {
                if (value != null) {
                    ensureAvatarUrlsIsMutable();
                    this.avatarUrls_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAllAvatarUrls(Iterable<String> values) {
                ensureAvatarUrlsIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.avatarUrls_);
                onChanged();
                return this;
            }

            public Builder clearAvatarUrls() {
                this.avatarUrls_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            public Builder addAvatarUrlsBytes(ByteString value) {
                if (value != null) {
                    ShowActivityResultNotification.checkByteStringIsUtf8(value);
                    ensureAvatarUrlsIsMutable();
                    this.avatarUrls_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensureNickNamesIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.nickNames_ = new LazyStringArrayList(this.nickNames_);
                    this.bitField0_ |= 16;
                }
            }

            public ProtocolStringList getNickNamesList() {
                return this.nickNames_.getUnmodifiableView();
            }

            public int getNickNamesCount() {
                return this.nickNames_.size();
            }

            public String getNickNames(int index) {
                return this.nickNames_.get(index);
            }

            public ByteString getNickNamesBytes(int index) {
                return this.nickNames_.getByteString(index);
            }

            public Builder setNickNames(int index, String value) {
                if (value != null) {
                    ensureNickNamesIsMutable();
                    this.nickNames_.set(index, value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addNickNames(String value) {
                if (value != null) {
                    ensureNickNamesIsMutable();
                    this.nickNames_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAllNickNames(Iterable<String> values) {
                ensureNickNamesIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.nickNames_);
                onChanged();
                return this;
            }

            public Builder clearNickNames() {
                this.nickNames_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            public Builder addNickNamesBytes(ByteString value) {
                if (value != null) {
                    ShowActivityResultNotification.checkByteStringIsUtf8(value);
                    ensureNickNamesIsMutable();
                    this.nickNames_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }
        }

        public static ShowActivityResultNotification parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ShowActivityResultNotification parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
    }
}

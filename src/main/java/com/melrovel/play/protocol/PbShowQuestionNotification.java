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

public final class PbShowQuestionNotification {
    private PbShowQuestionNotification() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface ShowQuestionNotificationOrBuilder extends MessageOrBuilder {
        long getActivityId();

        long getQuestionId();

        int getQuestionNumber();

        String getQuestion();

        ByteString getQuestionBytes();

        List<String> getAnswerItemsList();

        int getAnswerItemsCount();

        String getAnswerItems(int index);

        ByteString getAnswerItemsBytes(int index);

        int getCountdownSeconds();
    }

    public static final class ShowQuestionNotification extends GeneratedMessageV3 implements ShowQuestionNotificationOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        private long activityId_;
        public static final int QUESTIONID_FIELD_NUMBER = 2;
        private long questionId_;
        public static final int QUESTIONNUMBER_FIELD_NUMBER = 3;
        private int questionNumber_;
        public static final int QUESTION_FIELD_NUMBER = 4;
        private volatile Object question_;
        public static final int ANSWERITEMS_FIELD_NUMBER = 5;
        private LazyStringList answerItems_;
        public static final int COUNTDOWNSECONDS_FIELD_NUMBER = 6;
        private int countdownSeconds_;
        private byte memoizedIsInitialized = -1;

        private ShowQuestionNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ShowQuestionNotification() {
            this.activityId_ = 0L;
            this.questionId_ = 0L;
            this.questionNumber_ = 0;
            this.question_ = "";
            this.answerItems_ = LazyStringArrayList.EMPTY;
            this.countdownSeconds_ = 0;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PbShowQuestionNotification.internal_static_ShowQuestionNotification_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbShowQuestionNotification.internal_static_ShowQuestionNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ShowQuestionNotification.class, Builder.class);
        }

        @Override
        public long getActivityId() {
            return this.activityId_;
        }

        @Override
        public long getQuestionId() {
            return this.questionId_;
        }

        @Override
        public int getQuestionNumber() {
            return this.questionNumber_;
        }

        @Override
        public String getQuestion() {
            Object ref = this.question_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.question_ = s;
                return s;
            }
        }

        @Override
        public ByteString getQuestionBytes() {
            Object ref = this.question_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.question_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public ProtocolStringList getAnswerItemsList() {
            return this.answerItems_;
        }

        @Override
        public int getAnswerItemsCount() {
            return this.answerItems_.size();
        }

        @Override
        public String getAnswerItems(int index) {
            return this.answerItems_.get(index);
        }

        @Override
        public ByteString getAnswerItemsBytes(int index) {
            return this.answerItems_.getByteString(index);
        }

        @Override
        public int getCountdownSeconds() {
            return this.countdownSeconds_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            if (this.activityId_ != 0L) {
                output.writeInt64(1, this.activityId_);
            }

            if (this.questionId_ != 0L) {
                output.writeInt64(2, this.questionId_);
            }

            if (this.questionNumber_ != 0) {
                output.writeInt32(3, this.questionNumber_);
            }

            if (!getQuestionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.question_);
            }

            for (int i = 0; i < this.answerItems_.size(); i++) {
                GeneratedMessageV3.writeString(output, 5, this.answerItems_.getRaw(i));
            }

            if (this.countdownSeconds_ != 0) {
                output.writeInt32(6, this.countdownSeconds_);
            }

            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.activityId_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(1, this.activityId_);
                }

                if (this.questionId_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(2, this.questionId_);
                }

                if (this.questionNumber_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.questionNumber_);
                }

                if (!getQuestionBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, this.question_);
                }

                int dataSize = 0;

                for (int i = 0; i < this.answerItems_.size(); i++) {
                    dataSize += computeStringSizeNoTag(this.answerItems_.getRaw(i));
                }

                size += dataSize;
                size += 1 * getAnswerItemsList().size();
                if (this.countdownSeconds_ != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.countdownSeconds_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ShowQuestionNotification)) {
                return super.equals(obj);
            } else {
                ShowQuestionNotification other = (ShowQuestionNotification) obj;
                if (this.getActivityId() != other.getActivityId()) {
                    return false;
                } else if (this.getQuestionId() != other.getQuestionId()) {
                    return false;
                } else if (this.getQuestionNumber() != other.getQuestionNumber()) {
                    return false;
                } else if (!this.getQuestion().equals(other.getQuestion())) {
                    return false;
                } else if (!this.getAnswerItemsList().equals(other.getAnswerItemsList())) {
                    return false;
                } else if (this.getCountdownSeconds() != other.getCountdownSeconds()) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + Internal.hashLong(this.getActivityId());
                hash = 37 * hash + 2;
                hash = 53 * hash + Internal.hashLong(this.getQuestionId());
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getQuestionNumber();
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getQuestion().hashCode();
                if (this.getAnswerItemsCount() > 0) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.getAnswerItemsList().hashCode();
                }

                hash = 37 * hash + 6;
                hash = 53 * hash + this.getCountdownSeconds();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ShowQuestionNotification parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data);
        }

        public static ShowQuestionNotification parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data, extensionRegistry);
        }

        public static ShowQuestionNotification parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data);
        }

        public static ShowQuestionNotification parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data, extensionRegistry);
        }

        public static ShowQuestionNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data);
        }

        public static ShowQuestionNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ShowQuestionNotification) PARSER.parseFrom(data, extensionRegistry);
        }

        public static ShowQuestionNotification parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ShowQuestionNotification parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ShowQuestionNotification parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ShowQuestionNotification parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ShowQuestionNotification parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ShowQuestionNotification parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ShowQuestionNotification prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static ShowQuestionNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ShowQuestionNotification> parser() {
            return PARSER;
        }

        public Parser<ShowQuestionNotification> getParserForType() {
            return PARSER;
        }

        public ShowQuestionNotification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private static final ShowQuestionNotification DEFAULT_INSTANCE;
        private static final Parser<ShowQuestionNotification> PARSER;

        static {
            DEFAULT_INSTANCE = new ShowQuestionNotification();
            PARSER = new AbstractParser<ShowQuestionNotification>() {
                public ShowQuestionNotification parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new ShowQuestionNotification(input, extensionRegistry);
                }
            };
        }

        private ShowQuestionNotification(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.activityId_ = input.readInt64();
                                break;
                            case 16:
                                this.questionId_ = input.readInt64();
                                break;
                            case 24:
                                this.questionNumber_ = input.readInt32();
                                break;
                            case 34:
                                this.question_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                String s = input.readStringRequireUtf8();
                                if ((mutable_bitField0_ & 0x00000010) != 16) {
                                    this.answerItems_ = new LazyStringArrayList();
                                    mutable_bitField0_ |= 0x00000010;
                                }

                                this.answerItems_.add(s);
                                break;
                            case 48:
                                this.countdownSeconds_ = input.readInt32();
                                break;
                            default:
                                if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 0x00000010) == 16) {
                        this.answerItems_ = this.answerItems_.getUnmodifiableView();
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PbShowQuestionNotification.ShowQuestionNotificationOrBuilder {
            private int bitField0_;
            private long activityId_;
            private long questionId_;
            private int questionNumber_;
            private Object question_ = "";
            private LazyStringList answerItems_ = LazyStringArrayList.EMPTY;
            private int countdownSeconds_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PbShowQuestionNotification.internal_static_ShowQuestionNotification_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbShowQuestionNotification.internal_static_ShowQuestionNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(PbShowQuestionNotification.ShowQuestionNotification.class, PbShowQuestionNotification.ShowQuestionNotification.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (PbShowQuestionNotification.ShowQuestionNotification.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.activityId_ = 0L;
                this.questionId_ = 0L;
                this.questionNumber_ = 0;
                this.question_ = "";
                this.answerItems_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -17;
                this.countdownSeconds_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PbShowQuestionNotification.internal_static_ShowQuestionNotification_descriptor;
            }

            public PbShowQuestionNotification.ShowQuestionNotification getDefaultInstanceForType() {
                return PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance();
            }

            public PbShowQuestionNotification.ShowQuestionNotification build() {
                PbShowQuestionNotification.ShowQuestionNotification result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public PbShowQuestionNotification.ShowQuestionNotification buildPartial() {
                PbShowQuestionNotification.ShowQuestionNotification result = new PbShowQuestionNotification.ShowQuestionNotification(this);
                int from_bitField0_ = this.bitField0_;
                result.activityId_ = this.activityId_;
                result.questionId_ = this.questionId_;
                result.questionNumber_ = this.questionNumber_;
                result.question_ = this.question_;
                if ((this.bitField0_ & 0x00000010) == 16) {
                    this.answerItems_ = this.answerItems_.getUnmodifiableView();
                    this.bitField0_ &= -17;
                }

                result.answerItems_ = this.answerItems_;
                result.countdownSeconds_ = this.countdownSeconds_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof PbShowQuestionNotification.ShowQuestionNotification) {
                    return this.mergeFrom((PbShowQuestionNotification.ShowQuestionNotification) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PbShowQuestionNotification.ShowQuestionNotification other) {
                if (other == PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getActivityId() != 0L) {
                        this.setActivityId(other.getActivityId());
                    }

                    if (other.getQuestionId() != 0L) {
                        this.setQuestionId(other.getQuestionId());
                    }

                    if (other.getQuestionNumber() != 0) {
                        this.setQuestionNumber(other.getQuestionNumber());
                    }

                    if (!other.getQuestion().isEmpty()) {
                        this.question_ = other.question_;
                        this.onChanged();
                    }

                    if (!other.answerItems_.isEmpty()) {
                        if (this.answerItems_.isEmpty()) {
                            this.answerItems_ = other.answerItems_;
                            this.bitField0_ &= -17;
                        } else {
                            this.ensureAnswerItemsIsMutable();
                            this.answerItems_.addAll(other.answerItems_);
                        }

                        this.onChanged();
                    }

                    if (other.getCountdownSeconds() != 0) {
                        this.setCountdownSeconds(other.getCountdownSeconds());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PbShowQuestionNotification.ShowQuestionNotification parsedMessage = null;

                try {
                    parsedMessage = (PbShowQuestionNotification.ShowQuestionNotification) PbShowQuestionNotification.ShowQuestionNotification.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PbShowQuestionNotification.ShowQuestionNotification) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public long getActivityId() {
                return this.activityId_;
            }

            public Builder setActivityId(long value) {
                this.activityId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearActivityId() {
                this.activityId_ = 0L;
                this.onChanged();
                return this;
            }

            public long getQuestionId() {
                return this.questionId_;
            }

            public Builder setQuestionId(long value) {
                this.questionId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearQuestionId() {
                this.questionId_ = 0L;
                this.onChanged();
                return this;
            }

            public int getQuestionNumber() {
                return this.questionNumber_;
            }

            public Builder setQuestionNumber(int value) {
                this.questionNumber_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearQuestionNumber() {
                this.questionNumber_ = 0;
                this.onChanged();
                return this;
            }

            public String getQuestion() {
                Object ref = this.question_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.question_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getQuestionBytes() {
                Object ref = this.question_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.question_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setQuestion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.question_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearQuestion() {
                this.question_ = PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance().getQuestion();
                this.onChanged();
                return this;
            }

            public Builder setQuestionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    PbShowQuestionNotification.ShowQuestionNotification.checkByteStringIsUtf8(value);
                    this.question_ = value;
                    this.onChanged();
                    return this;
                }
            }

            private void ensureAnswerItemsIsMutable() {
                if ((this.bitField0_ & 0x00000010) != 16) {
                    this.answerItems_ = new LazyStringArrayList(this.answerItems_);
                    this.bitField0_ |= 0x00000010;
                }

            }

            public ProtocolStringList getAnswerItemsList() {
                return this.answerItems_.getUnmodifiableView();
            }

            public int getAnswerItemsCount() {
                return this.answerItems_.size();
            }

            public String getAnswerItems(int index) {
                return this.answerItems_.get(index);
            }

            public ByteString getAnswerItemsBytes(int index) {
                return this.answerItems_.getByteString(index);
            }

            public Builder setAnswerItems(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureAnswerItemsIsMutable();
                    this.answerItems_.set(index, value);
                    this.onChanged();
                    return this;
                }
            }

            public Builder addAnswerItems(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.ensureAnswerItemsIsMutable();
                    this.answerItems_.add(value);
                    this.onChanged();
                    return this;
                }
            }

            public Builder addAllAnswerItems(Iterable<String> values) {
                this.ensureAnswerItemsIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.answerItems_);
                this.onChanged();
                return this;
            }

            public Builder clearAnswerItems() {
                this.answerItems_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -17;
                this.onChanged();
                return this;
            }

            public Builder addAnswerItemsBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    PbShowQuestionNotification.ShowQuestionNotification.checkByteStringIsUtf8(value);
                    this.ensureAnswerItemsIsMutable();
                    this.answerItems_.add(value);
                    this.onChanged();
                    return this;
                }
            }

            public int getCountdownSeconds() {
                return this.countdownSeconds_;
            }

            public Builder setCountdownSeconds(int value) {
                this.countdownSeconds_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearCountdownSeconds() {
                this.countdownSeconds_ = 0;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return this.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    private static final Descriptors.Descriptor internal_static_ShowQuestionNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ShowQuestionNotification_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n show_question_notification.proto\"\u009b\u0001\n\u0018ShowQuestionNotification\u0012\u0012\n\nactivityId\u0018\u0001 \u0001(\u0003\u0012\u0012\n\nquestionId\u0018\u0002 \u0001(\u0003\u0012\u0016\n\u000equestionNumber\u0018\u0003 \u0001(\u0005\u0012\u0010\n\bquestion\u0018\u0004 \u0001(\t\u0012\u0013\n\u000banswerItems\u0018\u0005 \u0003(\t\u0012\u0018\n\u0010countdownSeconds\u0018\u0006 \u0001(\u0005B5\n\u0017com.biyao.play.protocolB\u001aPbShowQuestionNotificationb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PbShowQuestionNotification.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, assigner);
        internal_static_ShowQuestionNotification_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_ShowQuestionNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ShowQuestionNotification_descriptor, new String[]{"ActivityId", "QuestionId", "QuestionNumber", "Question", "AnswerItems", "CountdownSeconds"});
    }
}

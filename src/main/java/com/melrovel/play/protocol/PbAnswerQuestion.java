package com.melrovel.play.protocol;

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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PbAnswerQuestion {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_AnswerQuestionRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AnswerQuestionRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_AnswerQuestionResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_AnswerQuestionResponse_fieldAccessorTable;

    static {
        final String[] descriptorData = {
                "\n\u0015answer_question.proto\u001a\u0016live_ro" +
                        "om_status.proto\"j\n\u0015AnswerQuestionReque" +
                        "st\u0012\u0012\n\nactivityId\u0018\u0001 \u0001(\u0003\u0012\u0012\n" +
                        "\nquestionId\u0018\u0002 \u0001(\u0003\u0012\u000b\n\u0003uid\u0018" +
                        "\u0003 \u0001(\t\u0012\u001c\n\u0014selectedAnswerNumber\u0018\u0004" +
                        " \u0001(\u0003\"\u007f\n\u0016AnswerQuestionRespons" +
                        "e\u0012\u0012\n\nactivityId\u0018\u0001 \u0001(\u0003\u0012\u0012\n" +
                        "\nquestionId\u0018\u0002 \u0001(\u0003\u0012\'\n\u000eliveR" +
                        "oomStatus\u0018\u0003 \u0001(\u000e2\u000f.LiveRoomStatus" +
                        "\u0012\u0014\n\fencryptedStr\u0018\u0004 \u0001(\tB.\n\u001aco" +
                        "m.melrovel.play.protocolB\u0010PbAnswerQuestio" +
                        "nb\u0006proto3"
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[]{
                        PbLiveRoomStatus.getDescriptor(),
                }, new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        PbAnswerQuestion.descriptor = root;
                        return null;
                    }
                });
        internal_static_AnswerQuestionRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_AnswerQuestionRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_AnswerQuestionRequest_descriptor,
                new String[]{"ActivityId", "QuestionId", "Uid", "SelectedAnswerNumber",});
        internal_static_AnswerQuestionResponse_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_AnswerQuestionResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_AnswerQuestionResponse_descriptor,
                new String[]{"ActivityId", "QuestionId", "LiveRoomStatus",
                        "EncryptedStr",});
        PbLiveRoomStatus.getDescriptor();
    }


    private PbAnswerQuestion() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return PbAnswerQuestion.descriptor;
    }

    public static void registerAllExtensions(final ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(final ExtensionRegistryLite extensionRegistry) {
    }

    public interface AnswerQuestionRequestOrBuilder extends MessageOrBuilder {
        long getActivityId();

        long getQuestionId();

        String getUid();

        ByteString getUidBytes();

        long getSelectedAnswerNumber();
    }

    public interface AnswerQuestionResponseOrBuilder extends MessageOrBuilder {
        long getActivityId();

        long getQuestionId();

        int getLiveRoomStatusValue();

        PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus();

        String getEncryptedStr();

        ByteString getEncryptedStrBytes();
    }

    public static final class AnswerQuestionRequest extends
            GeneratedMessageV3 implements
            AnswerQuestionRequestOrBuilder {
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        public static final int QUESTIONID_FIELD_NUMBER = 2;
        public static final int UID_FIELD_NUMBER = 3;
        public static final int SELECTEDANSWERNUMBER_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        private static final AnswerQuestionRequest DEFAULT_INSTANCE;
        private static final Parser<AnswerQuestionRequest> PARSER;

        static {
            DEFAULT_INSTANCE = new AnswerQuestionRequest();
            PARSER = new AbstractParser<AnswerQuestionRequest>() {
                public AnswerQuestionRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new AnswerQuestionRequest(input, extensionRegistry);
                }
            };
        }

        private long activityId_;
        private long questionId_;
        private volatile Object uid_;
        private long selectedAnswerNumber_;
        private byte memoizedIsInitialized;

        private AnswerQuestionRequest() {
            this.memoizedIsInitialized = -1;
            this.activityId_ = 0L;
            this.questionId_ = 0L;
            this.uid_ = "";
            this.selectedAnswerNumber_ = 0L;
        }

        private AnswerQuestionRequest(final CodedInputStream input,
                                      final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            continue;
                        }
                        case 8: {
                            this.activityId_ = input.readInt64();
                            continue;
                        }
                        case 16: {
                            this.questionId_ = input.readInt64();
                            continue;
                        }
                        case 26: {
                            this.uid_ = input.readStringRequireUtf8();
                            continue;
                        }
                        case 32: {
                            this.selectedAnswerNumber_ = input.readInt64();
                            continue;
                        }
                        default: {
                            if (!this.parseUnknownFieldProto3(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2)
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        private AnswerQuestionRequest(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static AnswerQuestionRequest getDefaultInstance() {
            return AnswerQuestionRequest.DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PbAnswerQuestion.internal_static_AnswerQuestionRequest_descriptor;
        }

        public static Builder newBuilder() {
            return AnswerQuestionRequest.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(final AnswerQuestionRequest prototype) {
            return AnswerQuestionRequest.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static AnswerQuestionRequest parseDelimitedFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(AnswerQuestionRequest.PARSER, input);
        }

        public static AnswerQuestionRequest parseDelimitedFrom(final InputStream input,
                                                               final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(AnswerQuestionRequest.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data);
        }

        public static AnswerQuestionRequest parseFrom(final ByteString data,
                                                      final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static AnswerQuestionRequest parseFrom(final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionRequest.PARSER, input);
        }

        public static AnswerQuestionRequest parseFrom(final CodedInputStream input,
                                                      final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionRequest.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionRequest parseFrom(final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionRequest.PARSER, input);
        }

        public static AnswerQuestionRequest parseFrom(final InputStream input,
                                                      final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionRequest.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionRequest parseFrom(final ByteBuffer data)
                throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data);
        }

        public static AnswerQuestionRequest parseFrom(final ByteBuffer data,
                                                      final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static AnswerQuestionRequest parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data);
        }

        public static AnswerQuestionRequest parseFrom(final byte[] data,
                                                      final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return AnswerQuestionRequest.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<AnswerQuestionRequest> parser() {
            return AnswerQuestionRequest.PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public long getActivityId() {
            return this.activityId_;
        }

        public long getQuestionId() {
            return this.questionId_;
        }

        public String getUid() {
            final Object ref = this.uid_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            this.uid_ = s;
            return s;
        }

        public ByteString getUidBytes() {
            final Object ref = this.uid_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                return (ByteString) (this.uid_ = b);
            }
            return (ByteString) ref;
        }

        public long getSelectedAnswerNumber() {
            return this.selectedAnswerNumber_;
        }

        public Parser<AnswerQuestionRequest> getParserForType() {
            return AnswerQuestionRequest.PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.activityId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, this.activityId_);
            }
            if (this.questionId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.questionId_);
            }
            if (!this.getUidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.uid_);
            }
            if (this.selectedAnswerNumber_ != 0L) {
                size += CodedOutputStream.computeInt64Size(4,
                        this.selectedAnswerNumber_);
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(
                final BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder toBuilder() {
            return (this == AnswerQuestionRequest.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.activityId_ != 0L) {
                output.writeInt64(1, this.activityId_);
            }
            if (this.questionId_ != 0L) {
                output.writeInt64(2, this.questionId_);
            }
            if (!this.getUidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.uid_);
            }
            if (this.selectedAnswerNumber_ != 0L) {
                output.writeInt64(4, this.selectedAnswerNumber_);
            }
            this.unknownFields.writeTo(output);
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AnswerQuestionRequest)) {
                return super.equals(obj);
            }
            final AnswerQuestionRequest other = (AnswerQuestionRequest) obj;
            return this.getActivityId() == other.getActivityId() && this.getQuestionId() == other.getQuestionId() && this.getUid().equals(other.getUid()) && this.getSelectedAnswerNumber() == other.getSelectedAnswerNumber() && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + Internal.hashLong(this.getActivityId());
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(this.getQuestionId());
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getUid().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + Internal.hashLong(this.getSelectedAnswerNumber());
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbAnswerQuestion.internal_static_AnswerQuestionRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AnswerQuestionRequest.class, AnswerQuestionRequest.Builder.class);
        }

        public AnswerQuestionRequest getDefaultInstanceForType() {
            return AnswerQuestionRequest.DEFAULT_INSTANCE;
        }

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                AnswerQuestionRequestOrBuilder {
            private long activityId_;
            private long questionId_;
            private Object uid_;
            private long selectedAnswerNumber_;

            private Builder() {
                this.uid_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.uid_ = "";
                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return PbAnswerQuestion.internal_static_AnswerQuestionRequest_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (AnswerQuestionRequest.alwaysUseFieldBuilders) {
                }
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbAnswerQuestion.internal_static_AnswerQuestionRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(AnswerQuestionRequest.class, AnswerQuestionRequest.Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.activityId_ = 0L;
                this.questionId_ = 0L;
                this.uid_ = "";
                this.selectedAnswerNumber_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PbAnswerQuestion.internal_static_AnswerQuestionRequest_descriptor;
            }

            public AnswerQuestionRequest getDefaultInstanceForType() {
                return AnswerQuestionRequest.getDefaultInstance();
            }

            public AnswerQuestionRequest build() {
                final AnswerQuestionRequest result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AnswerQuestionRequest buildPartial() {
                final AnswerQuestionRequest result = new AnswerQuestionRequest(this);
                result.activityId_ = this.activityId_;
                result.questionId_ = this.questionId_;
                result.uid_ = this.uid_;
                result.selectedAnswerNumber_ = this.selectedAnswerNumber_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(final Descriptors.FieldDescriptor field,
                                    final Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(final Descriptors.FieldDescriptor field,
                                            final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(final Descriptors.FieldDescriptor field,
                                            final Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof AnswerQuestionRequest) {
                    return this.mergeFrom((AnswerQuestionRequest) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final AnswerQuestionRequest other) {
                if (other == AnswerQuestionRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.getActivityId() != 0L) {
                    this.setActivityId(other.getActivityId());
                }
                if (other.getQuestionId() != 0L) {
                    this.setQuestionId(other.getQuestionId());
                }
                if (!other.getUid().isEmpty()) {
                    this.uid_ = other.uid_;
                    this.onChanged();
                }
                if (other.getSelectedAnswerNumber() != 0L) {
                    this.setSelectedAnswerNumber(other.getSelectedAnswerNumber());
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(final CodedInputStream input,
                                     final ExtensionRegistryLite extensionRegistry) throws IOException {
                AnswerQuestionRequest parsedMessage = null;
                try {
                    parsedMessage = (AnswerQuestionRequest) AnswerQuestionRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AnswerQuestionRequest) e.getUnfinishedMessage();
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

            public Builder setActivityId(final long value) {
                this.activityId_ = value;
                this.onChanged();
                return this;
            }

            public long getQuestionId() {
                return this.questionId_;
            }

            public Builder setQuestionId(final long value) {
                this.questionId_ = value;
                this.onChanged();
                return this;
            }

            public String getUid() {
                final Object ref = this.uid_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.uid_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getUidBytes() {
                final Object ref = this.uid_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    return (ByteString) (this.uid_ = b);
                }
                return (ByteString) ref;
            }

            public Builder setUid(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.uid_ = value;
                this.onChanged();
                return this;
            }


            public Builder setUidBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                this.uid_ = value;
                this.onChanged();
                return this;
            }


            public long getSelectedAnswerNumber() {
                return this.selectedAnswerNumber_;
            }

            public Builder setSelectedAnswerNumber(final long value) {
                this.selectedAnswerNumber_ = value;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder clearActivityId() {
                this.activityId_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearQuestionId() {
                this.questionId_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearUid() {
                this.uid_ = getDefaultInstance().getUid();
                this.onChanged();
                return this;
            }


            public Builder clearSelectedAnswerNumber() {
                this.selectedAnswerNumber_ = 0L;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class AnswerQuestionResponse extends
            GeneratedMessageV3 implements
            AnswerQuestionResponseOrBuilder {
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        public static final int QUESTIONID_FIELD_NUMBER = 2;
        public static final int LIVEROOMSTATUS_FIELD_NUMBER = 3;
        public static final int ENCRYPTEDSTR_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        private static final AnswerQuestionResponse DEFAULT_INSTANCE;
        private static final Parser<AnswerQuestionResponse> PARSER;

        static {
            DEFAULT_INSTANCE = new AnswerQuestionResponse();
            PARSER = new AbstractParser<AnswerQuestionResponse>() {
                public AnswerQuestionResponse parsePartialFrom(
                        final CodedInputStream input,
                        final ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new AnswerQuestionResponse(input, extensionRegistry);
                }
            };
        }

        private long activityId_;
        private long questionId_;
        private int liveRoomStatus_;
        private volatile Object encryptedStr_;
        private byte memoizedIsInitialized;

        private AnswerQuestionResponse() {
            this.memoizedIsInitialized = -1;
            this.activityId_ = 0L;
            this.questionId_ = 0L;
            this.liveRoomStatus_ = 0;
            this.encryptedStr_ = "";
        }

        private AnswerQuestionResponse(final CodedInputStream input,
                                       final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            continue;
                        }
                        case 8: {
                            this.activityId_ = input.readInt64();
                            continue;
                        }
                        case 16: {
                            this.questionId_ = input.readInt64();
                            continue;
                        }
                        case 24: {
                            this.liveRoomStatus_ = input.readEnum();
                            continue;
                        }
                        case 34: {
                            this.encryptedStr_ = input.readStringRequireUtf8();
                            continue;
                        }
                        default: {
                            if (!this.parseUnknownFieldProto3(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2)
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        private AnswerQuestionResponse(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        public static AnswerQuestionResponse getDefaultInstance() {
            return AnswerQuestionResponse.DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PbAnswerQuestion.internal_static_AnswerQuestionResponse_descriptor;
        }

        public static Builder newBuilder() {
            return AnswerQuestionResponse.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
                final AnswerQuestionResponse prototype) {
            return AnswerQuestionResponse.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static AnswerQuestionResponse parseDelimitedFrom(
                final InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(AnswerQuestionResponse.PARSER, input);
        }

        public static AnswerQuestionResponse parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(AnswerQuestionResponse.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionResponse parseFrom(
                final ByteString data) throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data);
        }

        public static AnswerQuestionResponse parseFrom(
                final ByteString data,
                final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static AnswerQuestionResponse parseFrom(
                final CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionResponse.PARSER, input);
        }

        public static AnswerQuestionResponse parseFrom(
                final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionResponse.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionResponse parseFrom(
                final InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionResponse.PARSER, input);
        }

        public static AnswerQuestionResponse parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(AnswerQuestionResponse.PARSER, input, extensionRegistry);
        }

        public static AnswerQuestionResponse parseFrom(final ByteBuffer data)
                throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data);
        }

        public static AnswerQuestionResponse parseFrom(final ByteBuffer data,
                                                       final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static AnswerQuestionResponse parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data);
        }

        public static AnswerQuestionResponse parseFrom(final byte[] data,
                                                       final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return AnswerQuestionResponse.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<AnswerQuestionResponse> parser() {
            return AnswerQuestionResponse.PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public long getActivityId() {
            return this.activityId_;
        }

        public long getQuestionId() {
            return this.questionId_;
        }

        public int getLiveRoomStatusValue() {
            return this.liveRoomStatus_;
        }

        public PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus() {
            PbLiveRoomStatus.LiveRoomStatus result = PbLiveRoomStatus.LiveRoomStatus.valueOf(this.liveRoomStatus_);
            if (result == null) {
                result = PbLiveRoomStatus.LiveRoomStatus.UNRECOGNIZED;
            }
            return result;
        }

        public String getEncryptedStr() {
            final Object ref = this.encryptedStr_;
            if (ref instanceof String) {
                return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            this.encryptedStr_ = s;
            return s;
        }

        public ByteString getEncryptedStrBytes() {
            final Object ref = this.encryptedStr_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                return (ByteString) (this.encryptedStr_ = b);
            }
            return (ByteString) ref;
        }

        public Parser<AnswerQuestionResponse> getParserForType() {
            return AnswerQuestionResponse.PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.activityId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, this.activityId_);
            }
            if (this.questionId_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.questionId_);
            }
            if (this.liveRoomStatus_ != PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, this.liveRoomStatus_);
            }
            if (!this.getEncryptedStrBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, this.encryptedStr_);
            }
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSize = size;
        }

        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(
                final BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder toBuilder() {
            return (this == AnswerQuestionResponse.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }

        public void writeTo(final CodedOutputStream output) throws IOException {
            if (this.activityId_ != 0L) {
                output.writeInt64(1, this.activityId_);
            }
            if (this.questionId_ != 0L) {
                output.writeInt64(2, this.questionId_);
            }
            if (this.liveRoomStatus_ != PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED.getNumber()) {
                output.writeEnum(3, this.liveRoomStatus_);
            }
            if (!this.getEncryptedStrBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.encryptedStr_);
            }
            this.unknownFields.writeTo(output);
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AnswerQuestionResponse)) {
                return super.equals(obj);
            }
            final AnswerQuestionResponse other = (AnswerQuestionResponse) obj;
            return this.getActivityId() == other.getActivityId() && this.getQuestionId() == other.getQuestionId() && this.liveRoomStatus_ == other.liveRoomStatus_ && this.getEncryptedStr().equals(other.getEncryptedStr()) && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + Internal.hashLong(this.getActivityId());
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(this.getQuestionId());
            hash = 37 * hash + 3;
            hash = 53 * hash + this.liveRoomStatus_;
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getEncryptedStr().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            return this.memoizedHashCode = hash;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbAnswerQuestion.internal_static_AnswerQuestionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AnswerQuestionResponse.class, AnswerQuestionResponse.Builder.class);
        }

        public AnswerQuestionResponse getDefaultInstanceForType() {
            return AnswerQuestionResponse.DEFAULT_INSTANCE;
        }

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                AnswerQuestionResponseOrBuilder {
            private long activityId_;
            private long questionId_;
            private int liveRoomStatus_;
            private Object encryptedStr_;

            private Builder() {
                this.liveRoomStatus_ = 0;
                this.encryptedStr_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final BuilderParent parent) {
                super(parent);
                this.liveRoomStatus_ = 0;
                this.encryptedStr_ = "";
                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return PbAnswerQuestion.internal_static_AnswerQuestionResponse_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (AnswerQuestionResponse.alwaysUseFieldBuilders) {
                }
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbAnswerQuestion.internal_static_AnswerQuestionResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(AnswerQuestionResponse.class, AnswerQuestionResponse.Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.activityId_ = 0L;
                this.questionId_ = 0L;
                this.liveRoomStatus_ = 0;
                this.encryptedStr_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PbAnswerQuestion.internal_static_AnswerQuestionResponse_descriptor;
            }

            public AnswerQuestionResponse getDefaultInstanceForType() {
                return AnswerQuestionResponse.getDefaultInstance();
            }

            public AnswerQuestionResponse build() {
                final AnswerQuestionResponse result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public AnswerQuestionResponse buildPartial() {
                final AnswerQuestionResponse result = new AnswerQuestionResponse(this);
                result.activityId_ = this.activityId_;
                result.questionId_ = this.questionId_;
                result.liveRoomStatus_ = this.liveRoomStatus_;
                result.encryptedStr_ = this.encryptedStr_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(final Descriptors.FieldDescriptor field,
                                    final Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(final Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(final Descriptors.FieldDescriptor field,
                                            final int index, final Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(final Descriptors.FieldDescriptor field,
                                            final Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(final Message other) {
                if (other instanceof AnswerQuestionResponse) {
                    return this.mergeFrom((AnswerQuestionResponse) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(final AnswerQuestionResponse other) {
                if (other == AnswerQuestionResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.getActivityId() != 0L) {
                    this.setActivityId(other.getActivityId());
                }
                if (other.getQuestionId() != 0L) {
                    this.setQuestionId(other.getQuestionId());
                }
                if (other.liveRoomStatus_ != 0) {
                    this.setLiveRoomStatusValue(other.getLiveRoomStatusValue());
                }
                if (!other.getEncryptedStr().isEmpty()) {
                    this.encryptedStr_ = other.encryptedStr_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(final CodedInputStream input,
                                     final ExtensionRegistryLite extensionRegistry) throws IOException {
                AnswerQuestionResponse parsedMessage = null;
                try {
                    parsedMessage = (AnswerQuestionResponse) AnswerQuestionResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AnswerQuestionResponse) e.getUnfinishedMessage();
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

            public Builder setActivityId(final long value) {
                this.activityId_ = value;
                this.onChanged();
                return this;
            }

            public long getQuestionId() {
                return this.questionId_;
            }

            public Builder setQuestionId(final long value) {
                this.questionId_ = value;
                this.onChanged();
                return this;
            }

            public int getLiveRoomStatusValue() {
                return this.liveRoomStatus_;
            }

            public Builder setLiveRoomStatusValue(final int value) {
                this.liveRoomStatus_ = value;
                this.onChanged();
                return this;
            }

            public PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus() {
                PbLiveRoomStatus.LiveRoomStatus result = PbLiveRoomStatus.LiveRoomStatus.valueOf(this.liveRoomStatus_);
                if (result == null) {
                    result = PbLiveRoomStatus.LiveRoomStatus.UNRECOGNIZED;
                }
                return result;
            }

            public Builder setLiveRoomStatus(
                    final PbLiveRoomStatus.LiveRoomStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.liveRoomStatus_ = value.getNumber();
                this.onChanged();
                return this;
            }

            public String getEncryptedStr() {
                final Object ref = this.encryptedStr_;
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    this.encryptedStr_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getEncryptedStrBytes() {
                final Object ref = this.encryptedStr_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    return (ByteString) (this.encryptedStr_ = b);
                }
                return (ByteString) ref;
            }

            public Builder setEncryptedStr(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.encryptedStr_ = value;
                this.onChanged();
                return this;
            }

            public Builder setEncryptedStrBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                this.encryptedStr_ = value;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder clearActivityId() {
                this.activityId_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearQuestionId() {
                this.questionId_ = 0L;
                this.onChanged();
                return this;
            }

            public Builder clearLiveRoomStatus() {
                this.liveRoomStatus_ = 0;
                this.onChanged();
                return this;
            }

            public Builder clearEncryptedStr() {
                this.encryptedStr_ = getDefaultInstance().getEncryptedStr();
                this.onChanged();
                return this;
            }

        }
    }
}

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

public final class PbSetCommentStatusNotification {
    private static final com.google.protobuf.Descriptors.Descriptor internal_static_SetCommentStatusNotification_descriptor;
    private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_SetCommentStatusNotification_fieldAccessorTable;
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = new String[]{"\n%set_comment_status_notification.proto\"8\n\u001cSetCommentStatusNotification\u0012\u0018\n\u0010isCommentEnabled\u0018\u0001 \u0001(\bB9\n\u0017com.biyao.play.protocolB\u001ePbSetCommentStatusNotificationb\u0006proto3"};
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[0], new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor fileDescriptor) {
                PbSetCommentStatusNotification.descriptor = fileDescriptor;
                return null;
            }
        });
        internal_static_SetCommentStatusNotification_descriptor = (com.google.protobuf.Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_SetCommentStatusNotification_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(internal_static_SetCommentStatusNotification_descriptor, new String[]{"IsCommentEnabled"});
    }

    private PbSetCommentStatusNotification() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public interface SetCommentStatusNotificationOrBuilder extends MessageOrBuilder {
        boolean getIsCommentEnabled();
    }

    public static final class SetCommentStatusNotification extends GeneratedMessageV3 implements SetCommentStatusNotificationOrBuilder {
        public static final int ISCOMMENTENABLED_FIELD_NUMBER = 1;
        private static final SetCommentStatusNotification DEFAULT_INSTANCE = new SetCommentStatusNotification();
        private static final Parser<SetCommentStatusNotification> PARSER = new AbstractParser<SetCommentStatusNotification>() {
            public SetCommentStatusNotification parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new SetCommentStatusNotification(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = (byte) -1;
        private boolean isCommentEnabled_;

        private SetCommentStatusNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private SetCommentStatusNotification() {
            this.isCommentEnabled_ = false;
        }

        private SetCommentStatusNotification(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag != 8) {
                                if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                    done = true;
                                }
                            } else {
                                this.isCommentEnabled_ = codedInputStream.readBool();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable error) {
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw error;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static SetCommentStatusNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PbSetCommentStatusNotification.internal_static_SetCommentStatusNotification_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SetCommentStatusNotification setCommentStatusNotification) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(setCommentStatusNotification);
        }

        public static SetCommentStatusNotification parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static SetCommentStatusNotification parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetCommentStatusNotification parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(byteString);
        }

        public static SetCommentStatusNotification parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static SetCommentStatusNotification parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static SetCommentStatusNotification parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static SetCommentStatusNotification parseFrom(InputStream inputStream) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static SetCommentStatusNotification parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (SetCommentStatusNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetCommentStatusNotification parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(byteBuffer);
        }

        public static SetCommentStatusNotification parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static SetCommentStatusNotification parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(bytes);
        }

        public static SetCommentStatusNotification parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (SetCommentStatusNotification) PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static Parser<SetCommentStatusNotification> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj != this) {
                if (!(obj instanceof SetCommentStatusNotification)) {
                    return super.equals(obj);
                }
                SetCommentStatusNotification setCommentStatusNotification = (SetCommentStatusNotification) obj;
                return getIsCommentEnabled() == setCommentStatusNotification.getIsCommentEnabled() && this.unknownFields.equals(setCommentStatusNotification.unknownFields);
            }
            return true;
        }

        public SetCommentStatusNotification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean getIsCommentEnabled() {
            return this.isCommentEnabled_;
        }

        public Parser<SetCommentStatusNotification> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int cachedSize = this.memoizedSize;
            if (cachedSize != -1) {
                return cachedSize;
            }
            boolean enabled = this.isCommentEnabled_;
            int fieldsSize = 0;
            if (enabled) {
                fieldsSize = 0 + CodedOutputStream.computeBoolSize(1, enabled);
            }
            int serializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public int hashCode() {
            int cachedHash = this.memoizedHashCode;
            if (cachedHash != 0) {
                return cachedHash;
            }
            int hashCode = ((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + Internal.hashBoolean(getIsCommentEnabled())) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbSetCommentStatusNotification.internal_static_SetCommentStatusNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(SetCommentStatusNotification.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            boolean enabled = this.isCommentEnabled_;
            if (enabled) {
                codedOutputStream.writeBool(1, enabled);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SetCommentStatusNotificationOrBuilder {
            private boolean isCommentEnabled_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PbSetCommentStatusNotification.internal_static_SetCommentStatusNotification_descriptor;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (SetCommentStatusNotification.alwaysUseFieldBuilders) {
                }
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public SetCommentStatusNotification build() {
                SetCommentStatusNotification buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException((Message) buildPartial);
            }

            public SetCommentStatusNotification buildPartial() {
                SetCommentStatusNotification setCommentStatusNotification = new SetCommentStatusNotification((GeneratedMessageV3.Builder<?>) this);
                setCommentStatusNotification.isCommentEnabled_ = this.isCommentEnabled_;
                onBuilt();
                return setCommentStatusNotification;
            }

            public Builder clear() {
                super.clear();
                this.isCommentEnabled_ = false;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearIsCommentEnabled() {
                this.isCommentEnabled_ = false;
                onChanged();
                return this;
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public SetCommentStatusNotification getDefaultInstanceForType() {
                return SetCommentStatusNotification.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PbSetCommentStatusNotification.internal_static_SetCommentStatusNotification_descriptor;
            }

            public boolean getIsCommentEnabled() {
                return this.isCommentEnabled_;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbSetCommentStatusNotification.internal_static_SetCommentStatusNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(SetCommentStatusNotification.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(SetCommentStatusNotification setCommentStatusNotification) {
                if (setCommentStatusNotification == SetCommentStatusNotification.getDefaultInstance()) {
                    return this;
                }
                if (setCommentStatusNotification.getIsCommentEnabled()) {
                    setIsCommentEnabled(setCommentStatusNotification.getIsCommentEnabled());
                }
                mergeUnknownFields(setCommentStatusNotification.unknownFields);
                onChanged();
                return this;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                SetCommentStatusNotification unfinished = null;
                SetCommentStatusNotification parsed;
                try {
                    try {
                        parsed = (SetCommentStatusNotification) SetCommentStatusNotification.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (SetCommentStatusNotification) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable error) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw error;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof SetCommentStatusNotification) {
                    return mergeFrom((SetCommentStatusNotification) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setIsCommentEnabled(boolean isCommentEnabled) {
                this.isCommentEnabled_ = isCommentEnabled;
                onChanged();
                return this;
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, index, obj);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }
        }
    }
}
